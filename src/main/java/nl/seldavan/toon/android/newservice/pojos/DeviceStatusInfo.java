/*
 * Holds status entries per device, starting empty, plus one separate inSwitchAllTotal entry.
 */
package nl.seldavan.toon.android.newservice.pojos;

import java.util.ArrayList;
import java.util.List;

public class DeviceStatusInfo {

	public List<DeviceInfo> device = new ArrayList<>();
	public DeviceInfo inSwitchAllTotal;
}
