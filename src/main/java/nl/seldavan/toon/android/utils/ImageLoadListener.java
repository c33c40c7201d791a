package nl.seldavan.toon.android.utils;

import com.a.a.a.t;
import com.a.a.a.u;
import com.a.a.af;

class ImageLoadListener implements u {
    final NetworkImageViewWithProgressBar view;
    final boolean isInLayoutPass;

    ImageLoadListener(NetworkImageViewWithProgressBar imageView,
                      boolean isInLayoutPass) {
        view = imageView;
        this.isInLayoutPass = isInLayoutPass;
    }

    @Override
    public void a(af error) {
        // Without an error image nothing changes, and the observer is not told of the failure.
        if (view.errorImageResId != 0) {
            view.setImageResource(view.errorImageResId);

            if (view.responseObserver != null) {
                view.responseObserver.onImageLoadFailed();
            }
        }
    }

    @Override
    public void a(final t response, boolean isImmediate) {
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

            if (response.b() != null) {
                view.setImageBitmap(response.b());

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
