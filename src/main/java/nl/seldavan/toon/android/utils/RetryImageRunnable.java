/*
 * Posted by ImageLoadListener when an immediate response arrives during layout; it replays that
 * response later with isImmediate false, so the image is applied outside layout.
 */
package nl.seldavan.toon.android.utils;

import com.android.volley.toolbox.ImageLoader.ImageContainer;

class RetryImageRunnable implements Runnable {
    final ImageLoadListener listener;
    final ImageContainer response;

    RetryImageRunnable(ImageLoadListener parent,
                       ImageContainer res) {
        listener = parent;
        response = res;
    }

    @Override
    public void run() {
        listener.onResponse(response, false);
    }
}
