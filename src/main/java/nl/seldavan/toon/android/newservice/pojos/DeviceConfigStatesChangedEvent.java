/*
 * Event object carrying the device config info passed to its constructor.
 */
package nl.seldavan.toon.android.newservice.pojos;

public class DeviceConfigStatesChangedEvent {
	public DeviceConfigInfo mDeviceConfigInfo;

	public DeviceConfigStatesChangedEvent(final DeviceConfigInfo data) {
		this.mDeviceConfigInfo = data;
	}
}
