/*
 * Passes the clicked view's id to the day fragment's menu handler, so the done and cancel buttons
 * share one listener.
 */
package nl.seldavan.toon.android.fragments;

import android.view.View;

class WPDetailDayActionClickListener implements View.OnClickListener
{
	final WPDetailDayFragment fragment;

	WPDetailDayActionClickListener(WPDetailDayFragment parentFragment)
	{
		this.fragment = parentFragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.handleMenuAction(v.getId());
	}
}
