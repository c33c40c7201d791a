/*
 * Copies the fragment's displayedTemperature into its header text view, and skips the update while
 * that string is null.
 */
package nl.seldavan.toon.android.fragments;

class SetHeaderTextRunnable implements Runnable {
	final ThermostatFragment fragment;

	SetHeaderTextRunnable(final ThermostatFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		if (fragment.displayedTemperature != null) {
			fragment.tempText.setText(fragment.displayedTemperature);
		}
	}
}
