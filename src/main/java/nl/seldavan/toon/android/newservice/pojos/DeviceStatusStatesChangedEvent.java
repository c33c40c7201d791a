/*
 * Event object carrying the device status info given to its constructor.
 */
package nl.seldavan.toon.android.newservice.pojos;

public class DeviceStatusStatesChangedEvent {
	public DeviceStatusInfo mDeviceStatusInfo;

	public DeviceStatusStatesChangedEvent(final DeviceStatusInfo deviceStatusInfo) {
		this.mDeviceStatusInfo = deviceStatusInfo;
	}
}
