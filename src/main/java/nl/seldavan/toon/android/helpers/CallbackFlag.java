/*
 * Records that a task is done and notifies the OnCompleteListener, if one is set.
 */
package nl.seldavan.toon.android.helpers;

public class CallbackFlag {

	private boolean done;

	private OnCompleteListener listener;

	public void markDone() {
		done = true;
		if (listener != null) {
			listener.onComplete();
		}
	}

}
