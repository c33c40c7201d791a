/*
 * Common response status: a success flag, an error code and reason, and an optional display error.
 */
package nl.seldavan.toon.android.pojos.net;

public class BaseResponse {

	public boolean success;
	public String errorCode;
	public String reason;
	public DisplayCommError displayCommError;
}
