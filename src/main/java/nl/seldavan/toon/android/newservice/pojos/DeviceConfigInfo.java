/*
 * Holds the configured devices and returns filtered views of them. Each view is a new list sorted
 * by the shared position comparator. The three views are Hue lights, usage-capable non-Hue
 * devices, and all non-Hue devices.
 */
package nl.seldavan.toon.android.newservice.pojos;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import nl.seldavan.toon.android.utils.DeviceUtils;

public class DeviceConfigInfo {

	public List<DeviceConfig> device = new ArrayList<>();

	/**
	 * One comparator instance is shared by every sort call.
	 */
	private static Comparator<DeviceConfig> PositionComparator = new DeviceConfigPositionComparator();

	public List<DeviceConfig> getHueLamps() {
		List<DeviceConfig> lamps = new ArrayList<>();
		for (DeviceConfig deviceConfig : this.device) {
			if (DeviceUtils.isHueLight(deviceConfig)) {
				lamps.add(deviceConfig);
			}
		}

		// Only the new list is sorted, so the order of the device list stays unchanged.
		Collections.sort(lamps, PositionComparator);

		return lamps;
	}

	public List<DeviceConfig> getSmartPlugs() {
		List<DeviceConfig> smartPlugs = new ArrayList<>();
		for (DeviceConfig deviceConfig : this.device) {
			// Only usageCapable == 1 counts, so a device with 0 or 2 is left out.
			if (!DeviceUtils.isHueLight(deviceConfig) && deviceConfig.usageCapable == 1) {
				smartPlugs.add(deviceConfig);
			}
		}

		Collections.sort(smartPlugs, PositionComparator);

		return smartPlugs;
	}

	public List<DeviceConfig> getSmartPlugsAndRepeaters() {
		List<DeviceConfig> smartPlugs = new ArrayList<>();
		for (DeviceConfig deviceConfig : this.device) {
			// Same filter without the usage check, so non-Hue devices with any usageCapable value
			// are kept.
			if (!DeviceUtils.isHueLight(deviceConfig)) {
				smartPlugs.add(deviceConfig);
			}
		}

		Collections.sort(smartPlugs, PositionComparator);

		return smartPlugs;
	}
}
