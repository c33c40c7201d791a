/*
 * Single-method callback; the detail-day fragment hands one implementation of it to each of its
 * handles.
 */
package nl.seldavan.toon.android.fragments;

public interface ConfirmationDialogListener
{
	void onConfirmed();
}
