/*
 * Holds one stretch of a day: a thermostat state with start and end values, plus extras that are
 * set directly on the public fields.
 */
package nl.seldavan.toon.android.pojos;

import nl.seldavan.toon.android.enums.ThermostatStateType;

public class DaySection {
	
	public boolean mFirstDaySection = false; 
	
	public ThermostatStateType mThermostatState;
	public int mTempValue;
	public int mStartTimeInMinutes;
	public int mEndTimeInMinutes;
	
	public Integer mOriginatingTime;
	
	public DaySection(ThermostatStateType thermostatState, int startTimeInMinutes, int endTimeInMinutes) {
		this.mThermostatState = thermostatState;
		this.mStartTimeInMinutes = startTimeInMinutes;
		this.mEndTimeInMinutes = endTimeInMinutes;
	}
	
	/**
	 * The copy carries only state, start and end, so mTempValue becomes 0, mFirstDaySection false
	 * and mOriginatingTime null.
	 */
	public DaySection getNewCopy() {
		return new DaySection(mThermostatState, mStartTimeInMinutes, mEndTimeInMinutes);
	}
}
