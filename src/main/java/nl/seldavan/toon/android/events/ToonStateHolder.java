/*
 * Event object carrying one ToonState value in a public field.
 */
package nl.seldavan.toon.android.events;

import nl.seldavan.toon.android.newservice.pojos.ToonState;

public class ToonStateHolder {
	public ToonState toonState;

	public ToonStateHolder(ToonState toonState) {
		this.toonState = toonState;
	}
}
