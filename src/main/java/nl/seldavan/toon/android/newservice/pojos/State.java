/*
 * A thermostat state id with a temperature value and a dhw value.
 */
package nl.seldavan.toon.android.newservice.pojos;

import nl.seldavan.toon.android.enums.ThermostatStateType;

public class State {
	public ThermostatStateType id;
	public int tempValue;
	public int dhw;
}
