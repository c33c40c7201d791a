/*
 * Reports login and sample events to the KPI log endpoint through one shared instance. Every
 * report goes through sendKpi as a GET carrying the user's auth parameters plus a key and an
 * optional value, with no progress dialog. Failure reasons recorded between logins are counted in
 * a static map, then sent and cleared with the next successful login.
 */
package nl.seldavan.toon.android.newservice;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Map;

import nl.seldavan.toon.android.ToonApplication;
import nl.seldavan.toon.android.ToonSettings;
import nl.seldavan.toon.android.newservice.pojos.UserModel;
import nl.seldavan.toon.android.utils.ToonFeatures;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LoginKpiService extends BaseApiService {

    static final String TAG = LoginKpiService.class.getSimpleName();

    /**
     * Count per reason, filled by recordFailure and emptied by logLoginKpi after it reports them.
     */
    private static HashMap<String, Integer> failureCountsAtFailure = new HashMap<String, Integer>();

    private static LoginKpiService getInstance() {
        return KpiServiceHolder.INSTANCE;
    }

    LoginKpiService() {}

    private static void sendKpi(Context context, UserModel user, String key, String value) {
        // No report is sent when getEndPoint() returns 0 or when the open API feature is on.
        if (ToonApplication.getInstance().getEndPoint() == 0) {
            return;
        }
        // skip if open API enabled
        if (ToonFeatures.isOpenApiEnabled()) {
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        // When a user is given, its auth parameter map receives the key, value and uuid entries.
        if (user != null) {
            params = user.getAuthRequestParameters();
        }
        params.put("key", key);
        if (value != null) {
            params.put("value", value);
        }
        // The agreement uuid is added only when a selected agreement id exists, the user has that
        // agreement and its uuid is not empty.
        if (ToonSettings.getSelectedAgreementId() != null && user.getAgreementByID(ToonSettings.getSelectedAgreementId()) != null &&
                        user.getAgreementByID(ToonSettings.getSelectedAgreementId()).uuid != null &&
                        user.getAgreementByID(ToonSettings.getSelectedAgreementId()).uuid.length() != 0) {
            params.put("uuid", user.getAgreementByID(ToonSettings.getSelectedAgreementId()).uuid);
        }
        LoginKpiService.getInstance().get(context, "toonMobileBackendKpi/kpi/log", params,
                        user.getAuthHeaderParameters(), "", new LoginKpiCallback(), null, false);
    }

    /**
     * Needs an Activity as context: the cast runs outside the try, so any other Context throws
     * ClassCastException to the caller. Exceptions inside the try are swallowed.
     */
    public static void logLoginKpi(UserModel user, Context context) {

        // Gather the metrics value for the KPI
        final DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        JSONObject kpiParameters = new JSONObject();
        try {
            kpiParameters.put("Device model", Build.MODEL);
            kpiParameters.put("Screen size", metrics.widthPixels + "x" + metrics.heightPixels);
            kpiParameters.put("Brand", Build.BRAND);
            kpiParameters.put("App version", "ToA " + ToonApplication.getInstance().getVersionName());
            kpiParameters.put("OS version", "Android (" + Build.VERSION.RELEASE + ")");
            // With recorded failures, two reports go out: first login.failure with all parameters,
            // then login.success without the cause. Counts {"timeout": 2} become "Failure cause":
            // [{"timeout": 2}].
            if (!failureCountsAtFailure.isEmpty()) {
                JSONArray failureCounts = new JSONArray();
                for (Map.Entry<String, Integer> entry : failureCountsAtFailure.entrySet()) {
                    JSONObject reason = new JSONObject();
                    reason.put(entry.getKey(), entry.getValue());
                    failureCounts.put(reason);
                }
                kpiParameters.put("Failure cause", failureCounts);
                getInstance();
                LoginKpiService.sendKpi(context, SessionService.requireUser(), "login.failure", kpiParameters.toString());
                // Cleared once the failure report is queued, so each count is reported only once.
                failureCountsAtFailure.clear();
                // remove the failure cause for the success KPI, because it is included only with the failure KPI
                kpiParameters.remove("Failure cause");
            }
            getInstance();
            LoginKpiService.sendKpi(context, SessionService.requireUser(), "login.success", kpiParameters.toString());
        } catch (Exception e) {}
    }

    /**
     * Counts per reason: the first call for a reason stores 1, the next one 2, and so on.
     */
    public static void recordFailure(String reason) {
        Integer value = failureCountsAtFailure.get(reason);
        value = (value != null) ? value + 1 : 1;
        failureCountsAtFailure.put(reason, value);
    }

    public static void logSampleKpi(Context context, UserModel user, String key) {
        // Runs only for a non-null user with the sample setting on, and sends no value parameter.
        if(user != null && ToonSettings.isSample()) {
            getInstance();
            LoginKpiService.sendKpi(context, user, key, null);
        }
    }
}
