/*
 * Holds the list of thermostat states and finds one by type, returning the first state whose id
 * equals it, or null.
 */
package nl.seldavan.toon.android.newservice.pojos;

import java.util.ArrayList;
import java.util.List;

import nl.seldavan.toon.android.enums.ThermostatStateType;

public class ThermostatStates {
    public List<State> state = new ArrayList<State>();

    public State getStateByType(ThermostatStateType type){
        for (State state: state) {
            if(state.id.equals(type)) return state;
        }

        return null;
    }
}
