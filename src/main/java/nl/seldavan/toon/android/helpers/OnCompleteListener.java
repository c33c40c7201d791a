/*
 * Callback with no arguments, called when a tracked task such as a CallbackFlag is marked done.
 */
package nl.seldavan.toon.android.helpers;

public interface OnCompleteListener {
	void onComplete();
}
