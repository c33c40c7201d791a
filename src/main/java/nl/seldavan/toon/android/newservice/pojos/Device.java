/*
 * Base device identity: a name and a UUID string that is used for matching.
 */
package nl.seldavan.toon.android.newservice.pojos;

public class Device {
	public String name;
	public String devUUID;
}
