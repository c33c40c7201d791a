/*
 * Response carrying both the thermostat program and the set of thermostat states.
 */
package nl.seldavan.toon.android.newservice.pojos;

public class ThermostatProgramResponse extends BaseResponse {
    public ThermostatProgram thermostatProgram;
    public ThermostatStates thermostatStates;
}
