/*
 * Checked exception that carries a ToonNetworkError value describing which network failure
 * occurred.
 */
package nl.seldavan.toon.android.helpers;

import nl.seldavan.toon.android.enums.ToonNetworkError;

public class ToonNetworkException extends Exception {
	private ToonNetworkError error;

	public ToonNetworkException(ToonNetworkError error) {
		this.error = error;
	}
}
