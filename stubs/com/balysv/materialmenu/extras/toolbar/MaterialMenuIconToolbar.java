/*
 * Stand-in for material-menu's MaterialMenuIconToolbar (a fork whose constructor also takes the
 * badge typeface). It puts a MaterialMenuDrawable on the activity's toolbar and keeps its state.
 */
package com.balysv.materialmenu.extras.toolbar;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.balysv.materialmenu.MaterialMenuDrawable;

public abstract class MaterialMenuIconToolbar {
    private static final String STATE_KEY = "material_menu_icon_state";
    private final MaterialMenuDrawable drawable;
    private final Activity activity;

    /**
     * The color is used, but stroke and typeface are ignored here, while material-menu passes the
     * stroke on to set the drawable's line thickness.
     */
    public MaterialMenuIconToolbar(Activity activity, int color, MaterialMenuDrawable.Stroke stroke, Typeface typeface) {
        this.activity = activity;
        this.drawable = new MaterialMenuDrawable(color);
        syncState(null);
    }

    public abstract int getToolbarViewId();

    public MaterialMenuDrawable getDrawable() {
        return drawable;
    }

    public void setState(MaterialMenuDrawable.IconState state) {
        drawable.setIconState(state);
    }

    public void setTransformationOffset(MaterialMenuDrawable.AnimationState state, float offset) {
        drawable.setTransformationOffset(state, offset);
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putString(STATE_KEY, drawable.getIconState().name());
    }

    public void syncState(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.getString(STATE_KEY) != null) {
            drawable.setIconState(MaterialMenuDrawable.IconState.valueOf(savedInstanceState.getString(STATE_KEY)));
        }
        Toolbar toolbar = (Toolbar) activity.findViewById(getToolbarViewId());
        if (toolbar != null) {
            toolbar.setNavigationIcon(drawable);
        }
    }
}
