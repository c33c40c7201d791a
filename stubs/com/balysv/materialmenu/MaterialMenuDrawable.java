/*
 * Stand-in for material-menu's MaterialMenuDrawable (com.balysv.materialmenu), which no registry serves.
 * A plain drawable that holds the icon state, the animation offset and the badge (count and
 * visibility) that the app sets; it draws three bars and, when visible, a badge dot.
 */
package com.balysv.materialmenu;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class MaterialMenuDrawable extends Drawable {
    public enum Stroke { REGULAR, THIN, EXTRA_THIN }
    public enum IconState { BURGER, ARROW, X, CHECK }
    public enum AnimationState { BURGER_ARROW, BURGER_X, ARROW_X, ARROW_CHECK, BURGER_CHECK, X_CHECK }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private IconState iconState = IconState.BURGER;
    private AnimationState animationState = AnimationState.BURGER_ARROW;
    private float transformationOffset;
    private boolean badgeVisible = true;
    private int badgeCount;

    public MaterialMenuDrawable(int color) {
        paint.setColor(color);
        badgePaint.setColor(0xFFE2001A);
    }

    public IconState getIconState() {
        return iconState;
    }

    public void setIconState(IconState state) {
        iconState = state;
        invalidateSelf();
    }

    public AnimationState getAnimationState() {
        return animationState;
    }

    public float getTransformationOffset() {
        return transformationOffset;
    }

    public void setTransformationOffset(AnimationState state, float offset) {
        animationState = state;
        transformationOffset = offset;
        invalidateSelf();
    }

    /** Shows or hides the badge. */
    public void a(boolean visible) {
        badgeVisible = visible;
    }

    /** Whether the badge is shown. */
    public boolean a() {
        return badgeVisible;
    }

    /** Sets the badge count. */
    public void a(int count) {
        badgeCount = count;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    /**
     * Draws the same three bars whatever the icon state and offset are, unlike material-menu,
     * which draws the burger, arrow, X or check shape and the morph between them.
     */
    @Override
    public void draw(Canvas canvas) {
        int w = getBounds().width(), h = getBounds().height();
        for (int i = 1; i <= 3; i++) {
            canvas.drawRect(w * 0.2f, h * i / 4f - 1, w * 0.8f, h * i / 4f + 1, paint);
        }
        if (badgeVisible && badgeCount > 0) {
            canvas.drawCircle(w * 0.8f, h * 0.2f, Math.min(w, h) * 0.15f, badgePaint);
        }
    }

    /**
     * A fixed 48 pixels in this stub, while the library works out the icon size from the screen
     * density.
     */
    @Override
    public int getIntrinsicWidth() {
        return 48;
    }

    @Override
    public int getIntrinsicHeight() {
        return 48;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
