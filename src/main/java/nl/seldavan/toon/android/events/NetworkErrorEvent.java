/*
 * Wraps an exception, possibly null, and logs it on creation: the message is appended directly
 * after the prefix, or "unknown" is logged when the exception or its message is null.
 */
package nl.seldavan.toon.android.events;

import nl.seldavan.toon.android.FlavorUtils;

public class NetworkErrorEvent {
	public Exception exception;

	public NetworkErrorEvent(Exception exception) {
		this.exception = exception;
		if (exception != null && exception.getMessage()!=null) {
			FlavorUtils.logMessage("NetworkErrorEvent" + exception.getMessage());
		} else {
			FlavorUtils.logMessage("NetworkErrorEvent unknown");
		}
	}

}
