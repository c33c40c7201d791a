package nl.seldavan.toon.android.utils;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;

class ImageLoadListener implements ImageListener {
    final NetworkImageViewWithProgressBar view;
    final boolean isInLayoutPass;

    ImageLoadListener(NetworkImageViewWithProgressBar imageView,
                      boolean isInLayoutPass) {
        view = imageView;
        this.isInLayoutPass = isInLayoutPass;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Without an error image nothing changes, and the observer is not told of the failure.
        if (view.errorImageResId != 0) {
            view.setImageResource(view.errorImageResId);

            if (view.responseObserver != null) {
                view.responseObserver.onImageLoadFailed();
            }
        }
    }

    @Override
    public void onResponse(final ImageContainer response, boolean isImmediate) {
        // If this was an immediate response that was delivered inside of a
        // layout pass do not set the image
        // immediately as it will trigger a requestLayout inside of a
        // layout. Instead, defer setting the image by posting back to
        // the main thread.
        if (isImmediate && isInLayoutPass) {
            // The retry passes isImmediate false, so it applies the result instead of posting
            // again.
            view.post(new RetryImageRunnable(this, response));
            return;
        }

            if (response.getBitmap() != null) {
                view.setImageBitmap(response.getBitmap());

                if (view.responseObserver != null) {
                    view.responseObserver.onImageLoaded();
                }
            } else {
                // An empty result shows the placeholder if one is set, and the observer is not
                // notified.
                if (view.defaultImageResId != 0) {
                    view.setImageResource(view.defaultImageResId);
                }
            }
    }
}
