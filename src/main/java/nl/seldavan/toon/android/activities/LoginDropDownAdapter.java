/*
 * Spinner adapter that treats a row as unavailable when BaseApiService returns an empty URL for
 * its position: such a row can't be selected and is drawn gray, and other rows are drawn black.
 */
package nl.seldavan.toon.android.activities;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import nl.seldavan.toon.android.newservice.BaseApiService;

class LoginDropDownAdapter extends ArrayAdapter<String>{

    final LoginActivity activity;

    LoginDropDownAdapter(LoginActivity activity, Context context, int resource, List objects){
        super(context, resource, objects);
        this.activity = activity;
    }

    @Override
    public boolean isEnabled(int position) {
        // The row position is used as the environment index, so the item order must match it.
        return !BaseApiService.getUrlForEnvironment(position).isEmpty();
    }
    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        TextView tv = (TextView) view;
        if (BaseApiService.getUrlForEnvironment(position).isEmpty()) {
            tv.setTextColor(Color.GRAY);
        }
        else {
            // Black is set explicitly because a recycled view may still be gray from a disabled
            // row.
            tv.setTextColor(Color.BLACK);
        }
        return view;
    }

}
