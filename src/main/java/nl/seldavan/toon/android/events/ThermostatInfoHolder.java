/*
 * Event object carrying one ThermostatInfo value in a public field.
 */
package nl.seldavan.toon.android.events;

import nl.seldavan.toon.android.newservice.pojos.ThermostatInfo;

public class ThermostatInfoHolder {
	public ThermostatInfo thermostatInfo;

	public ThermostatInfoHolder(ThermostatInfo thermostatInfo) {
		this.thermostatInfo = thermostatInfo;
	}
}
