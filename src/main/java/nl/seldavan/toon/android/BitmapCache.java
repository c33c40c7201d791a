/*
 * Lets Volley's ImageLoader keep its bitmaps in the application's bitmapCache, keyed by request
 * URL, so reads and writes go straight to that shared cache.
 */
package nl.seldavan.toon.android;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;

/**
 * An image cache over the application's own small bitmap cache.
 */
class BitmapCache implements ImageLoader.ImageCache {
    final ToonApplication application;

    BitmapCache(ToonApplication application) {
        this.application = application;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return application.bitmapCache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        application.bitmapCache.put(url, bitmap);
    }
}
