/*
 * Holds the thermostat status parsed from JSON and turns it into display state: program, holiday
 * and error checks, plus pairs of localized strings for the next schedule block, the holiday end
 * and boiler errors. Times are handled as Unix seconds and compared with the current time from
 * AmsterdamCalendar. The text comes from the application's string resources. Error checks branch
 * on SessionService.isBoilerManagement() and, in that mode, read boilerErrorInfo from the shared
 * state that ToonStateManager holds.
 */
package nl.seldavan.toon.android.newservice.pojos;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.ToonApplication;
import nl.seldavan.toon.android.enums.BoilerOperationMode;
import nl.seldavan.toon.android.enums.ThermostatCurrentProgramState;
import nl.seldavan.toon.android.enums.ThermostatStateType;
import nl.seldavan.toon.android.newservice.JsonModel;
import nl.seldavan.toon.android.newservice.NotAuthenticatedException;
import nl.seldavan.toon.android.newservice.SessionService;
import nl.seldavan.toon.android.newservice.ToonStateManager;
import nl.seldavan.toon.android.utils.AmsterdamCalendar;
import nl.seldavan.toon.android.utils.ToonFeatures;
import nl.seldavan.toon.android.utils.ValueFormatter;

public class ThermostatInfo extends JsonModel {
    /**
     * Minimum display software version, compared as an int, that isHolidayModeSupported requires
     * from the selected agreement.
     */
    public static int HOLIDAY_MODE_MIN_VERSION = 3002017;

    @SerializedName("currentTemp")
    public int temperature;
    @SerializedName("currentSetpoint")
    public int setPoint;
    public String otCommError;
    public int errorFound;
    public int haveOTBoiler;

    @SerializedName("currentDisplayTemp")
    public int displayTemperature;
    @SerializedName("programState")
    public ThermostatCurrentProgramState programState;
    @SerializedName("nextProgram")
    public int nextProgramState;
    @SerializedName("activeState")
    public ThermostatStateType activeSetpointPresetType;
    @SerializedName("nextState")
    public ThermostatStateType nextSetpointPresetType;
    public BoilerOperationMode burnerInfo;
    public int realSetpoint;
    public int nextSetpoint;
    public long nextTime;
    public int currentModulationLevel;
    public int zwaveOthermConnected;
    public String i2CError;
    public int randomConfigId;

    /**
     * Defaults to -1 so a payload without this field is not read as 0, which isError and error
     * treat as the boiler adapter being disconnected.
     */
    public int boilerModuleConnected = -1;

    /**
     * True only when the holiday feature flag is on and the program state is one of the two
     * holiday states; a null state gives false.
     */
    public boolean isHolidayOn() {
        return ToonFeatures.isHolidayModeEnabled() && programState != null && (programState.equals(ThermostatCurrentProgramState.MANUAL_HOLIDAY) || programState.equals(ThermostatCurrentProgramState.HOLIDAY));
    }

    /**
     * For a non-null state this is the reverse of the holiday test, gated by the week-program
     * feature flag; a null state still gives false.
     */
    public boolean isWeekProgramOn() {
        return ToonFeatures.isWeekProgramEnabled() && programState != null && !programState.equals(ThermostatCurrentProgramState.MANUAL_HOLIDAY) && !programState.equals(ThermostatCurrentProgramState.HOLIDAY);
    }

    /**
     * A NotAuthenticatedException from requireAgreement is printed and swallowed, so the result
     * stays false when there is no session.
     */
    public boolean isHolidayModeSupported() {
        boolean result = false;

        try {
            if (SessionService.requireAgreement() != null) {
                if (SessionService.requireAgreement().getDisplaySoftwareVersion() >= HOLIDAY_MODE_MIN_VERSION) {
                    result = true;
                }
            }
        } catch (NotAuthenticatedException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Holiday still counts as a program when the state after it is a scheme or override, compared
     * by its int value. False when programState is null.
     */
    public boolean isProgramOn() {
        if (programState == null) {
            return false;
        } else if (programState.equals(ThermostatCurrentProgramState.BASE_SCHEME) || programState.equals(ThermostatCurrentProgramState.LOCK_BASE_SCHEME) || programState.equals(ThermostatCurrentProgramState.TEMPERATURE_OVERRIDE)) {
            return true;
        } else if (programState.equals(ThermostatCurrentProgramState.HOLIDAY) && (nextProgramState == ThermostatCurrentProgramState.BASE_SCHEME.getValue() || nextProgramState == ThermostatCurrentProgramState.LOCK_BASE_SCHEME.getValue() || nextProgramState == ThermostatCurrentProgramState.TEMPERATURE_OVERRIDE.getValue())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the target setpoint text and, while the next block has not passed, the minutes until
     * it starts; otherwise the second entry is empty.
     */
    public String[] nextBlockPreheating() {
        String[] data = new String[2];

        // Current time in Unix seconds, matching nextTime, which the code multiplies by 1000 to
        // get milliseconds elsewhere.
        long ts = AmsterdamCalendar.getCalendar().getTime().getTime() / 1000;
        // The difference is cast to int and then divided, and integer division truncates toward
        // zero, so 90 seconds gives 1 minute and 30 seconds in the past gives 0, which still
        // counts as upcoming.
        long delta = ((int) (nextTime - ts)) / 60;

        data[0] = String.format(ToonApplication.getInstance().getString(R.string.thermostat_temperature_to), ValueFormatter.formatTemperature(nextSetpoint));

        if (delta >= 0) {
            data[1] = String.format(ToonApplication.getInstance().getString(R.string.thermostat_temperature_nextblock_in_time), (int) (delta));
        } else {
            data[1] = "";
        }

        return data;
    }

    /**
     * Returns the start of the next block as date or time text, empty once it has passed, and the
     * lowercased setpoint text.
     */
    public String[] nextBlock() {
        long ts = AmsterdamCalendar.getCalendar().getTime().getTime() / 1000;
        long delta = ((int) (nextTime - ts)) / 60;
        String[] data = new String[2];

        if (delta >= 0) {
            data[0] = dateOrTime(nextTime);
        } else {
            data[0] = "";
        }

        data[1] = String.format(ToonApplication.getInstance().getString(R.string.thermostat_temperature_at).toLowerCase(), ValueFormatter.formatTemperature(nextSetpoint));

        return data;
    }

    /**
     * Empty when the setpoint equals the displayed temperature; otherwise the setpoint is shown
     * after a '>' marker.
     */
    public String getNextRealSetpointText() {
        return setPoint == displayTemperature ? "" : ">  " + ValueFormatter.formatTemperature(setPoint);
    }

    /**
     * Returns the fixed holiday label and text for when the holiday ends.
     */
    public String[] vacationEnd() {

        String[] data = new String[2];
        data[0] = ToonApplication.getInstance().getString(R.string.thermostat_temperature_vacation);

        // A next program of -1 or a zero nextTime means no end is set, so the open-ended text is
        // used.
        if (nextProgramState == -1 || nextTime == 0) {
            data[1] = ToonApplication.getInstance().getString(R.string.thermostat_temperature_vacation_till_i_return);
        } else {
            Calendar calendar = AmsterdamCalendar.getCalendar();
            long now = calendar.getTime().getTime() / 1000;
            calendar.setTimeInMillis(nextTime * 1000);
            Date vacationEndDate = calendar.getTime();
            long delta = nextTime - now;

            // An end more than 365 days (31,536,000 seconds) away is also shown as open-ended.
            if (delta > 60 * 60 * 24 * 365) {
                data[1] = ToonApplication.getInstance().getString(R.string.thermostat_temperature_vacation_till_i_return);
            } else {
                // More than 24 hours away shows day and short month such as '3 Mar'; within a day,
                // or already past, shows a time such as '18:30'.
                if (delta > 60 * 60 * 24) {
                    data[1] = String.format(ToonApplication.getInstance().getString(R.string.thermostat_temperature_vacation_till_date), new SimpleDateFormat("d MMM").format(vacationEndDate));
                } else {
                    data[1] = String.format(ToonApplication.getInstance().getString(R.string.thermostat_temperature_vacation_till_time), new SimpleDateFormat("HH:mm").format(vacationEndDate));
                }
            }
        }

        return data;
    }

    /**
     * Makes the same date-or-time choice as vacationEnd for a Unix-seconds timestamp; a gap of
     * exactly 86,400 seconds still shows as a time.
     */
    private String dateOrTime(long ts) {
        Calendar calendar = AmsterdamCalendar.getCalendar();
        long now = calendar.getTime().getTime() / 1000;
        // The calendar is reused to turn ts into a Date only after now has been read from it.
        calendar.setTimeInMillis(ts * 1000);
        Date vacationEndDate = calendar.getTime();
        int delta = (int) (ts - now);

        if (delta > 60 * 60 * 24) {
            return String.format(ToonApplication.getInstance().getString(R.string.thermostat_temperature_at_date), new SimpleDateFormat("d MMM").format(vacationEndDate));
        } else {
            return String.format(ToonApplication.getInstance().getString(R.string.thermostat_temperature_at_time), new SimpleDateFormat("HH:mm").format(vacationEndDate));
        }
    }

    /**
     * In boiler-management mode the error source is the shared state's boiler error info;
     * otherwise any errorFound other than 255 is an error. Both modes also flag an otCommError of
     * "1" and a boilerModuleConnected of 0.
     */
    public boolean isError() {
        if (SessionService.isBoilerManagement()) {
            if ((otCommError != null && otCommError.equals("1")) || (ToonStateManager.getToonState() != null && (ToonStateManager.getToonState().boilerErrorInfo != null && ToonStateManager.getToonState().boilerErrorInfo.hasError())) || boilerModuleConnected == 0) {
                return true;
            }
        } else {
            if ((otCommError != null && otCommError.equals("1")) || (errorFound != 255) || boilerModuleConnected == 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns a title and a detail line for the current error, or two nulls when no case below
     * applies.
     */
    public String[] error() {

        BoilerErrorInfo boilerErrorInfo = null;

        if (ToonStateManager.getToonState() != null) {
            boilerErrorInfo = ToonStateManager.getToonState().boilerErrorInfo;
        }

        String[] data = new String[2];

        if (SessionService.isBoilerManagement()) {
            if (boilerErrorInfo != null && boilerErrorInfo.hasError()) {
                data[0] = String.format(ToonApplication.getInstance().getString(R.string.error_boiler_info_errorcode_custom), boilerErrorInfo.errorCode);

                // scDataReady decides whether the boiler's own error title is shown or the
                // see-the-manual fallback.
                if (boilerErrorInfo.scDataReady) {
                    data[1] = boilerErrorInfo.errorTitle;
                } else {
                    data[1] = ToonApplication.getInstance().getString(R.string.error_boiler_seemanual);
                }
            }
        } else {
            if (errorFound != 255) {
                data[0] = String.format(ToonApplication.getInstance().getString(R.string.error_boiler_info_errorcode_custom), errorFound);
                data[1] = ToonApplication.getInstance().getString(R.string.error_boiler_seemanual);
            }
        }

        // Later checks overwrite earlier ones, so a disconnected adapter wins over a communication
        // error, which wins over an error code.
        if ((otCommError != null && otCommError.equals("1"))) {
            data[0] = ToonApplication.getInstance().getString(R.string.error_boiler_info);
            data[1] = ToonApplication.getInstance().getString(R.string.error_boiler_notconnected);
        }

        if (boilerModuleConnected == 0) {
            data[0] = ToonApplication.getInstance().getString(R.string.error_boiler_info);
            data[1] = ToonApplication.getInstance().getString(R.string.error_boiler_adapter_notconnected);
        }

        return data;
    }
}
