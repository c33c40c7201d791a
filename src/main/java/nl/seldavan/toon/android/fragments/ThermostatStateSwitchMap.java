/*
 * Lookup from ThermostatStateType ordinal to a case number: 1 AWAY, 2 AT_HOME, 3 COMFORT, 4
 * SLEEPING, and 0 for any other constant. The array is sized to the enum, so every ordinal is a
 * valid index.
 */
package nl.seldavan.toon.android.fragments;

import nl.seldavan.toon.android.enums.ThermostatStateType;

class ThermostatStateSwitchMap {
	static final int[] $SwitchMap$nl$seldavan$toon$android$enums$ThermostatStateType = new int[ThermostatStateType
			.values().length];

	static {
		// Each entry has its own try, so a constant missing at run time leaves only that entry at
		// 0.
		try {
			$SwitchMap$nl$seldavan$toon$android$enums$ThermostatStateType[ThermostatStateType.AWAY
					.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}

		try {
			$SwitchMap$nl$seldavan$toon$android$enums$ThermostatStateType[ThermostatStateType.AT_HOME
					.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}

		try {
			$SwitchMap$nl$seldavan$toon$android$enums$ThermostatStateType[ThermostatStateType.COMFORT
					.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}

		try {
			$SwitchMap$nl$seldavan$toon$android$enums$ThermostatStateType[ThermostatStateType.SLEEPING
					.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}

	}
}
