/*
 * Memory cache of bitmaps keyed by URL, which Volley's ImageLoader reads and fills through
 * getBitmap and putBitmap; entries are weighed in bytes, and getCacheSize supplies a byte budget.
 */
package nl.seldavan.toon.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.android.volley.toolbox.ImageLoader.ImageCache;

public class BitmapLruCache extends android.support.v4.util.LruCache<String,Bitmap> implements ImageCache {

    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Weighs each entry by its pixel bytes, so the maxSize given to the constructor is a byte
        // count, not an entry count.
        return value.getRowBytes() * value.getHeight();
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }

    public static int getCacheSize(Context ctx) {
        final DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
        final int screenWidth = displayMetrics.widthPixels;
        final int screenHeight = displayMetrics.heightPixels;
        // 4 bytes per pixel
        final int screenBytes = screenWidth * screenHeight * 4;

        // Budget of three full screens, e.g. 1080x1920 gives 8,294,400 bytes per screen and
        // 24,883,200 in total.
        return screenBytes * 3;
    }
}
