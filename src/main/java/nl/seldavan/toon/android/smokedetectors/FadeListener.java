/*
 * Finishes a fade started by TipAdapter, whether the animation ends or is cancelled. The view is
 * left VISIBLE or GONE according to show, and its alpha is reset to 1 so a later plain show is
 * fully opaque.
 */
package nl.seldavan.toon.android.smokedetectors;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class FadeListener extends AnimatorListenerAdapter {

	final TipAdapter adapter;
	final View view;
	final boolean show;

	FadeListener(TipAdapter adapter, View view, boolean show) {
		this.adapter = adapter;
		this.view = view;
		this.show = show;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		applyVisibility();
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		applyVisibility();
	}

	private void applyVisibility() {
		view.setVisibility(show ? View.VISIBLE : View.GONE);
		view.setAlpha(1);
	}
}
