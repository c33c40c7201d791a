/*
 * Waits for the day view's first layout pass to read measured sizes, then stores the layout height
 * and handle space and lays out the rows.
 */
package nl.seldavan.toon.android.fragments;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class HeightMeasureListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	final WPDetailDayFragment fragment;

	HeightMeasureListener(WPDetailDayFragment parentFragment)
	{
		this.fragment = parentFragment;
	}

	@Override public void onGlobalLayout()
	{
		// Removed at once so the measurement runs only on the first pass, not on every later
		// layout.
		fragment.layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		fragment.layoutHeight = fragment.layout.getHeight();

		// Only the first handle is measured; the handle space taken from it is applied to every
		// visible handle.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)fragment.handles[0].getLayoutParams();

		fragment.handleSpace = params.topMargin + params.bottomMargin + fragment.handles[0].getHeight(); //Calculate the total height of the handle

		//Initialize the rows
		fragment.layoutRows();
	}
}
