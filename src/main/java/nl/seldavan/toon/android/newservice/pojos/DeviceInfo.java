/*
 * Live status of one device: its connection, colour, state, usage figures and network health.
 */
package nl.seldavan.toon.android.newservice.pojos;

public class DeviceInfo extends Device {
	public int isConnected;
	public String rgbColor;

	public int currentState;
	public float currentUsage;
	public float avgUsage;
	public float dayUsage;
	public int networkHealthState;
}
