/*
 * Builds each thermostat request from the current user's auth parameter and header maps, taken
 * from SessionService. It adds the call's own values and sends the request through the shared
 * instance with an empty loading key. Paths are fixed from ServerConfig.basePath when the class is
 * loaded. Setting a holiday can be chained after an abort through SetHolidayRetryCallback.
 */
package nl.seldavan.toon.android.newservice;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import nl.seldavan.toon.android.ServerConfig;
import nl.seldavan.toon.android.newservice.pojos.ThermostatProgram;

/**
 * Static thermostat calls on one shared instance. All but the program update are sent as GET with
 * the current user's auth parameters and headers.
 */
public final class ThermostatService extends BaseApiService {

    /**
     * Prefixed with ServerConfig.basePath once, when the class is initialized; a later change to
     * basePath does not reach these paths.
     */
    private static final String retrieveProgramUrl = ServerConfig.basePath + "client/auth/retrieveThermostatProgram";
    private static final String updateProgramUrl = ServerConfig.basePath + "client/auth/updateThermostatProgram";
    private static final String setPointUrl = ServerConfig.basePath + "client/auth/setPoint";
    private static final String schemeStateUrl = ServerConfig.basePath + "client/auth/schemeState";
    private static final String abortHolidayUrl = ServerConfig.basePath + "client/auth/thermostat/abortHoliday";
    private static final String setHolidayUrl = ServerConfig.basePath + "client/auth/thermostat/setHoliday";

    // INSTANCE
    private static ThermostatService getInstance() {
        return ThermostatServiceHolder.INSTANCE;
    }

    public static void retrieveThermostatProgram(Context context, String agreementId, String agreementUuid, ThermostatProgramResultHandler callback) {
        Map<String, String> params = SessionService.getUser().getAuthRequestParameters();
        Map<String, String> header = SessionService.getUser().getAuthHeaderParameters();
        // No dialog, because showLoadingString is false.
        getInstance().get(context, retrieveProgramUrl, params, header, "", callback, null, false);
    }

    public static void updateThermostatProgram(Context context, String agreementId, String agreementUuid, ThermostatProgram program, ThermostatResponseCallback callback) {
        final Map<String,String> parameterMap = new HashMap<String,String>();

        // The whole program is serialized with Gson into one "data" parameter and merged into the
        // auth parameters, overwriting any auth entry named data.
        String data = JsonModel.mGson.toJson(program);
        parameterMap.put("data", data);

        Map<String, String> params = SessionService.getUser().getAuthRequestParameters();
        params.putAll(parameterMap);

        Map<String, String> header = SessionService.getUser().getAuthHeaderParameters();

        // A form POST, like the preset temperatures: a whole week does not fit in a query string.
        ThermostatService.getInstance().post(context, updateProgramUrl, params, header, "", callback, null,false);
    }

    /**
     * When a context is given, the progress dialog appears 300 ms after the request starts.
     */
    public static void abortHoliday(Context context, ThermostatResponseCallback callback) {
        Map<String, String> params = SessionService.getUser().getAuthRequestParameters();
        Map<String, String> header = SessionService.getUser().getAuthHeaderParameters();
        ThermostatService.getInstance().get(context, abortHolidayUrl, params,header, "", callback, null, true);
    }

    /**
     * The ints are sent as decimal strings, e.g. startTime 3600 becomes "3600"; temp goes as
     * given.
     */
    public static void setHoliday(Context context, int startTime, int endTime, String temp, int temperatureState, HolidayResponseCallback callback) {
        Map<String, String> parameters = SessionService.getUser().getAuthRequestParameters();
        parameters.put("startTime", String.valueOf(startTime));
        parameters.put("endTime", String.valueOf(endTime));
        parameters.put("tempDegree", temp);
        parameters.put("temperatureState", String.valueOf(temperatureState));
        Map<String, String> header = SessionService.getUser().getAuthHeaderParameters();
        ThermostatService.getInstance().get(context, setHolidayUrl, parameters, header, "", callback, null, true);
    }

    /**
     * We are trying to set the holiday, but we don't know what if we already had set a holiday or not,
     * if we did set holiday, we are going to try to abort the holiday firstly
     */
    public static void setHolidayOrRetry(final Context context, final int startTime, final int endTime, final String temp, final int temperatureState, final HolidayResponseCallback callback, boolean tryToAbort) {
        // With tryToAbort, two requests run in order: abortHoliday, then setHoliday from
        // SetHolidayRetryCallback once the abort succeeds. The caller's callback sees only the
        // setHoliday result.
        if (tryToAbort) {
            abortHoliday(context, new SetHolidayRetryCallback(context, startTime, endTime, temp, temperatureState, callback));
        } else {
            setHoliday(context, startTime, endTime, temp, temperatureState, callback);
        }
    }

    /**
     * Both ints go as decimal strings next to the auth parameters, and a dialog is allowed.
     */
    public static void setSchemeState(Context context, String agreementId, String agreementUuid, int state, int temperatureState, ThermostatResponseCallback callback) {
        Map<String, String> params = SessionService.getUser().getAuthRequestParameters();

        Map<String, String> header = SessionService.getUser().getAuthHeaderParameters();
        params.put("state", String.valueOf(state));
        params.put("temperatureState", String.valueOf(temperatureState));
        ThermostatService.getInstance().get(context, schemeStateUrl, params, header, "", callback, null, true);
    }


    /**
     * value goes as a decimal string, and no dialog is shown.
     */
    public static void setPoint(Context context, String agreementId, String agreementUuid, int value, ThermostatResponseCallback callback) {
        Map<String, String> params = SessionService.getUser().getAuthRequestParameters();
        Map<String, String> header = SessionService.getUser().getAuthHeaderParameters();
        params.put("value", String.valueOf(value));
        getInstance().get(context, setPointUrl, params, header, "", callback, null, false);
    }
}
