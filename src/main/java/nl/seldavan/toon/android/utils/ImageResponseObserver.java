/*
 * Callback through which NetworkImageViewWithProgressBar reports whether an image was shown or
 * failed.
 */
package nl.seldavan.toon.android.utils;

public interface ImageResponseObserver {
	void onImageLoaded();
	void onImageLoadFailed();
}
