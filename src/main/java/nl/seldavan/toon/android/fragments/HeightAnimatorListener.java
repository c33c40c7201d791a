/*
 * Animation step that writes each animated integer into the view's layout height, then clears the
 * fragment's animating flag when the end height is reached: 0 when collapsing, targetHeight when
 * expanding.
 */
package nl.seldavan.toon.android.fragments;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

class HeightAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
	final ThermostatFragment fragment;
	final View view;
	final boolean expanding;
	final int targetHeight;

	HeightAnimatorListener(final ThermostatFragment fragment,
			final View view, final boolean expanding,
			final int targetHeight) {
		this.fragment = fragment;
		this.view = view;
		this.expanding = expanding;
		this.targetHeight = targetHeight;
	}

	public void onAnimationUpdate(ValueAnimator valueAnimator) {
		int val = (Integer) valueAnimator.getAnimatedValue();
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.height = val;
		view.setLayoutParams(layoutParams);
		// The flag is cleared only on an exact match with the end value, so frames before the end
		// leave it set.
		if (!expanding && val == 0) {
			fragment.animating = false;
		} else if (expanding && val == targetHeight) {
			fragment.animating = false;
		}
	}
}
