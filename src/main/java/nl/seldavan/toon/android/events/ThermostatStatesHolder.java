/*
 * Event object carrying one ThermostatStates value in a public field.
 */
package nl.seldavan.toon.android.events;

import nl.seldavan.toon.android.newservice.pojos.ThermostatStates;

public class ThermostatStatesHolder {
	public ThermostatStates thermostatStates;

	public ThermostatStatesHolder(ThermostatStates thermostatStates) {
		this.thermostatStates = thermostatStates;
	}
}
