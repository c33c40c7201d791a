/*
 * Wraps one message string; BaseResponse holds it as displayCommError.
 */
package nl.seldavan.toon.android.pojos.net;

public class DisplayCommError {

	public String message;
}
