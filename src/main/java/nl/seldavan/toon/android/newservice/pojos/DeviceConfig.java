/*
 * Configuration of one device, linked to its live status through the shared state by UUID.
 */
package nl.seldavan.toon.android.newservice.pojos;

import nl.seldavan.toon.android.newservice.ToonStateManager;

public class DeviceConfig extends Device {

	public String zwUuid;
	public String devType;
	public int usageCapable;
	public int inSwitchAll;

	public int inSwitchSchedule;
	public String quantityGraphUuid;
	public String flowGraphUuid;
	public int position;

	public DeviceInfo getDeviceInfo() {

		// Returns null while there is no state or no status info yet.
		if (ToonStateManager.getToonState() == null || ToonStateManager.getToonState().deviceStatusInfo == null) {
			return null;
		}

		// Scans the shared status list linearly and returns the first entry with the same devUUID,
		// or null if none matches.
		for(DeviceInfo deviceInfo : ToonStateManager.getToonState().deviceStatusInfo.device) {
			if (deviceInfo.devUUID.equals(this.devUUID)) {
				return deviceInfo;
			}
		}
		return null;
	}
}
