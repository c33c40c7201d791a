/*
 * Animates a view's layout height from fromHeight to toHeight in step with the interpolated time;
 * for example, 100 to 300 gives 200 at 0.5. At the end it sets the height back to WRAP_CONTENT so
 * later content changes can resize the view.
 */
package nl.seldavan.toon.android.smokedetectors;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class ExpandAnimation extends Animation {

	final TipAdapter adapter;
	final View view;
	final int fromHeight;
	final int toHeight;

	ExpandAnimation(TipAdapter adapter, View view, int fromHeight, int toHeight) {
		this.adapter = adapter;
		this.view = view;
		this.fromHeight = fromHeight;
		this.toHeight = toHeight;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		view.getLayoutParams().height = (interpolatedTime == 1) ?
				ViewGroup.LayoutParams.WRAP_CONTENT : (int) (fromHeight + (toHeight - fromHeight) * interpolatedTime);
		view.requestLayout();
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}
}
