/*
 * Two strings, a notification target and a dialog id, with no behaviour of their own.
 */
package nl.seldavan.toon.android.pojos.net;

public class PushNotification {

	public String notification_target;
	public String dialog_id;

}
