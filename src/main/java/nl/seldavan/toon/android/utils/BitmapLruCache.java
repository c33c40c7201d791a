package nl.seldavan.toon.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.a.a.a.s;

public class BitmapLruCache extends android.support.v4.g.g<String,Bitmap> implements s {

    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int b(String key, Bitmap value) {
        // Entries are weighed in bytes, so maxSize is a byte budget.
        return value.getRowBytes() * value.getHeight();
    }

    @Override
    public Bitmap a(String url) {
        // The cast picks the Object overload instead of recursing into this method.
        return a((Object) url);
    }

    @Override
    public void a(String url, Bitmap bitmap) {
        a((Object) url, (Object) bitmap);
    }

    public static int getCacheSize(Context ctx) {
        final DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
        final int screenWidth = displayMetrics.widthPixels;
        final int screenHeight = displayMetrics.heightPixels;
        // 4 bytes per pixel
        final int screenBytes = screenWidth * screenHeight * 4;

        // Three full screens of 4-byte pixels: 1080x1920 gives 8,294,400 bytes, times 3 is
        // 24,883,200.
        return screenBytes * 3;
    }
}
