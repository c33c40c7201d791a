/*
 * Event object carrying one GasUsage value in a public field.
 */
package nl.seldavan.toon.android.events;

import nl.seldavan.toon.android.newservice.pojos.GasUsage;

public class GasUsageHolder {
	public GasUsage gasUsage;

	public GasUsageHolder(GasUsage gasUsage) {
		this.gasUsage = gasUsage;
	}
}
