/*
 * Forwards a confirmation to its day fragment, which then shows the action bar whose buttons go to
 * its menu handler.
 */
package nl.seldavan.toon.android.fragments;

class DetailDayConfirmListener implements ConfirmationDialogListener
{
	final WPDetailDayFragment fragment;

	DetailDayConfirmListener(WPDetailDayFragment parentFragment)
	{
		this.fragment = parentFragment;
	}

	@Override public void onConfirmed()
	{
		fragment.registerActivityListener();
	}
}
