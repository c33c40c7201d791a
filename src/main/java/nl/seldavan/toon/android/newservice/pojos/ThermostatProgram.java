/*
 * Holds a thermostat program as a list of schedules, empty until filled.
 */
package nl.seldavan.toon.android.newservice.pojos;

import java.util.ArrayList;
import java.util.List;

public class ThermostatProgram {
    public List<Schedule> schedules = new ArrayList<Schedule>();
}
