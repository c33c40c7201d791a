package nl.seldavan.toon.android.utils;

import com.a.a.a.t;

class RetryImageRunnable implements Runnable {
    final ImageLoadListener listener;
    final t response;

    RetryImageRunnable(ImageLoadListener parent,
                       t res) {
        listener = parent;
        response = res;
    }

    @Override
    public void run() {
        // Passing false for isImmediate keeps this call from being deferred again.
        listener.a(response, false);
    }
}
