package nl.seldavan.toon.android.smokedetectors;

import android.view.View;
import android.widget.ProgressBar;

import nl.seldavan.toon.android.utils.ImageResponseObserver;
import nl.seldavan.toon.android.utils.NetworkImageViewWithProgressBar;

/**
 * Hides the header's progress bar and shows the image once loading succeeds. onImageLoadFailed leaves the
 * progress bar in place.
 */
class TipDetailImageCallback implements ImageResponseObserver {
	final TipDetailAdapter adapter;
	final ProgressBar progress;
	final NetworkImageViewWithProgressBar image;

	TipDetailImageCallback(
			TipDetailAdapter adapter,
			ProgressBar progress,
			NetworkImageViewWithProgressBar image) {

		this.adapter = adapter;
		this.progress = progress;
		this.image = image;
	}

	@Override
	public void onImageLoaded() {
		progress.setVisibility(View.INVISIBLE);
		image.setVisibility(View.VISIBLE);
	}

	@Override
	public void onImageLoadFailed() { }
}
