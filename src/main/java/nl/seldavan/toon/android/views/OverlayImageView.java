/*
 * An image view that draws up to two overlay drawables over its image: a background overlay first
 * and then a front overlay. Both are stretched to the view width, with their height taken from the
 * front overlay's aspect ratio. When a clip coefficient is set, the front overlay shows only left
 * of the split point and the background overlay only right of it. Setting either overlay switches
 * the view to a software layer on API levels above Honeycomb.
 */
package nl.seldavan.toon.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class OverlayImageView extends ImageView {

    private Drawable overlayDrawable;
    private Drawable overlayBackgroundDrawable;
    private Rect clipRect;
    /**
     * Height divided by width of the front overlay. It stays 0 until setOverlayDrawable runs, and
     * both overlays are drawn with zero height in that case.
     */
    private float aspectRatio;
    /**
     * -1 means no clip. Any other value is the fraction of the width where the split lies: with
     * 0.25 on a 400 px view, the front covers x 0 to 100 and the background covers x 100 to 400.
     */
    private float clipCoeficient = -1f;

    public OverlayImageView(final Context context) {
	super(context);
    }

    public OverlayImageView(final Context context, final AttributeSet attrs) {
	super(context, attrs);
    }

    public OverlayImageView(final Context context, final AttributeSet attrs, final int defStyle) {
	super(context, attrs, defStyle);
    }

    public void setOverlayDrawable(final Drawable overlayDrawable) {
        this.overlayDrawable = overlayDrawable;

        // Example: a 200 by 100 drawable gives 0.5, so on a 400 px wide view it is drawn 400 by
        // 200.
        aspectRatio = (float)overlayDrawable.getIntrinsicHeight() / (float)overlayDrawable.getIntrinsicWidth();

        // Clipping with Region.Op.REPLACE in onDraw is not supported on hardware-accelerated
        // canvases, so the view renders in software instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
    	setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public void setOverlayBackgroundDrawable(final Drawable backgroundDrawable) {
    	overlayBackgroundDrawable = backgroundDrawable;

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
        	setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public Drawable getOverlayBackgroundDrawable() {
    	return overlayBackgroundDrawable;
    }

    public Drawable getOverlayDrawable() {
    	return overlayDrawable;
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        	if (overlayBackgroundDrawable != null) {
        		overlayBackgroundDrawable.setBounds(0, 0, getWidth(), (int)(getWidth() * aspectRatio));
        		// This is an exact compare against the -1 sentinel. Any other value, 0 or 1
        		// included, takes the clipped path.
        		if (clipCoeficient == -1f) {
        			overlayBackgroundDrawable.draw(canvas);
        		} else {
        			canvas.save(Canvas.CLIP_SAVE_FLAG);
        			// REPLACE drops any earlier clip, including the view bounds. The clip height
        			// is the view width. save and restore undo the clip before the front overlay
        			// is drawn.
        			canvas.clipRect(new Rect((int)(clipCoeficient * (float)getWidth()), 0, getWidth(), getWidth()), Region.Op.REPLACE);
        			overlayBackgroundDrawable.draw(canvas);
        			canvas.restore();
        		}
        	}

        // The front overlay is drawn after the background overlay, so it lies on top where the two
        // meet.
        if (overlayDrawable != null) {
            overlayDrawable.setBounds(0, 0, getWidth(), (int)(getWidth() * aspectRatio));
            if (clipCoeficient == -1f) {
                overlayDrawable.draw(canvas);
            } else {
                canvas.save(Canvas.CLIP_SAVE_FLAG);
                canvas.clipRect(new Rect(0, 0, (int)(clipCoeficient * (float)getWidth()), getWidth()), Region.Op.REPLACE);
                overlayDrawable.draw(canvas);
                canvas.restore();
            }
        }

    }

    public Rect getClipRect() {
        return clipRect;
    }

    public void setClipRect(final Rect clipRect) {
        this.clipRect = clipRect;
    }

    /**
     * This does not invalidate the view, so the new split appears at the next draw.
     */
    public void setClipCoeficient(final float clipCoeficient) {
	this.clipCoeficient = clipCoeficient;
    }

}
