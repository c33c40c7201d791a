package nl.seldavan.toon.android.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageContainer;

/**
 * Image view that loads a URL through the given loader, waits until it has a size before loading,
 * and reports results to an optional observer.
 */
public class NetworkImageViewWithProgressBar extends ImageView {

    private ImageContainer imageContainer;
    private ImageLoader imageLoader;
    private String url;

    /**
     * Package-private, like the two resource IDs below, because ImageLoadListener reads them
     * directly.
     */
    ImageResponseObserver responseObserver;

    public void setResponseObserver(ImageResponseObserver responseObserver) {
        this.responseObserver = responseObserver;
    }

    /**
     * Resource ID of the image to be used as a placeholder until the network image is loaded.
     */
    int defaultImageResId;

    /**
     * Resource ID of the image to be used if the network response fails.
     */
    int errorImageResId;

    public NetworkImageViewWithProgressBar(Context context) {
        this(context, null);
    }

    public NetworkImageViewWithProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetworkImageViewWithProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the URL of the image that should be loaded into this view and the loader to use,
     * then updates the image.
     */
    public void loadImage(String url, ImageLoader imageLoader) {
        this.url = url;
        this.imageLoader = imageLoader;
        // Nothing loads here while the view has no size; the next onLayout starts the request.
        updateImage(false);
    }

    /**
     * Sets the default image resource ID to be used for this view until the attempt to load it
     * completes.
     */
    public void setDefaultImageResId(int defaultImage) {
        this.defaultImageResId = defaultImage;
    }

    /**
     * Sets the error image resource ID to be used for this view in the event that the image
     * requested fails to load.
     */
    public void setErrorImageResId(int errorImage) {
        this.errorImageResId = errorImage;
    }

    /**
     * Loads the image for the view if it isn't already loaded.
     *
     * @param isInLayoutPass True if this was invoked from a layout pass, false otherwise.
     */
    private void updateImage(boolean isInLayoutPass) {
        int width = getWidth();
        int height = getHeight();

        boolean wrapWidth = false, wrapHeight = false;
        if (getLayoutParams() != null) {
            wrapWidth = getLayoutParams().height == LayoutParams.WRAP_CONTENT;
            wrapHeight = getLayoutParams().width == LayoutParams.WRAP_CONTENT;
        }

        // Hold off loading while the view has no size yet, unless it wraps its
        // content in both directions.
        final boolean isFullyWrapContent = wrapWidth && wrapHeight;
        if (width == 0 && height == 0 && !isFullyWrapContent) {
            return;
        }

        // if the URL to be loaded in this view is empty,
        // cancel any old requests and clear the currently loaded image.
        if (TextUtils.isEmpty(url)) {
            if (imageContainer != null) {
                imageContainer.cancelRequest();
                imageContainer = null;
            }
            showDefaultImage();
            return;
        }

        // If a request is already bound to this view, keep it when it is for the
        // same URL, otherwise cancel it
        if (imageContainer != null && imageContainer.getRequestUrl() != null) {
            if (imageContainer.getRequestUrl().equals(url)) {
                // Outside a layout pass the observer is told again for an already bound URL.
                // Layout passes stay silent, so repeated layouts do not repeat the notification.
                if (responseObserver != null && !isInLayoutPass) {
                    responseObserver.onImageLoaded();
                }
                return;
            } else {
                // The old request is cancelled and the placeholder shown; the field is overwritten
                // by the new request below.
                imageContainer.cancelRequest();
                showDefaultImage();
            }
        }

        // The pre-existing content of this view didn't match and we don't
        // already have an
        // existing request.
        imageContainer = imageLoader.get(url, new ImageLoadListener(this, isInLayoutPass));
    }

    /**
     * Displays the default image.
     */
    private void showDefaultImage() {
        // A resource ID of 0 means no placeholder, so the view is cleared instead.
        if (defaultImageResId != 0) {
            setImageResource(defaultImageResId);
        } else {
            setImageBitmap(null);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs on every layout, so a load skipped for lack of size starts here.
        updateImage(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (imageContainer != null) {
            // If the view was bound to an image request, cancel it and clear
            // out the image from the view.
            imageContainer.cancelRequest();
            setImageBitmap(null);
            // also clear out the container so we can reload the image if
            // necessary.
            imageContainer = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

}
