/*
 * Event object carrying one PowerUsage value in a public field.
 */
package nl.seldavan.toon.android.events;

import nl.seldavan.toon.android.newservice.pojos.PowerUsage;

public class PowerUsageHolder {
	public PowerUsage powerUsage;

	public PowerUsageHolder(PowerUsage powerUsage) {
		this.powerUsage = powerUsage;
	}
}
