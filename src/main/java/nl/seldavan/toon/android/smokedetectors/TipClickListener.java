/*
 * Callback through which tip rows hand a chosen dialog id on.
 */
package nl.seldavan.toon.android.smokedetectors;

public interface TipClickListener {
	void onDialogSelected(String dialogId);
}
