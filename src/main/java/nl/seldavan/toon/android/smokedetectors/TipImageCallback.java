/*
 * Reveals a tip row's icon once its network image has loaded, hiding that row's progress bar. On
 * failure the progress bar stays and the icon stays invisible.
 */
package nl.seldavan.toon.android.smokedetectors;

import android.view.View;

import nl.seldavan.toon.android.utils.ImageResponseObserver;

class TipImageCallback implements ImageResponseObserver {
	final TipAdapter adapter;
	final TipViewHolder holder;

	TipImageCallback(TipAdapter adapter, TipViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onImageLoaded() {
		holder.progress.setVisibility(View.INVISIBLE);
		holder.icon.setVisibility(View.VISIBLE);
	}

	@Override
	public void onImageLoadFailed() { }
}
