/*
 * Turns a failed call into user-facing text plus an error code. Four constructors cover a Volley
 * error, a bare message, a given title, message and agreement id, and a server JSON error body.
 * Each constructor sets all four public fields, and the localized texts come from application
 * string resources.
 */
package nl.seldavan.toon.android.newservice;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import javax.net.ssl.SSLHandshakeException;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.FlavorUtils;
import nl.seldavan.toon.android.ToonApplication;
import nl.seldavan.toon.android.utils.ToonFeatures;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceError {

    public String title;
    public String message;
    public String agreementId;
    /**
     * HTTP status code as text for Volley errors, the server's errorCode for JSON errors,
     * otherwise empty.
     */
    public String errorCode;

    public ServiceError(VolleyError exception) {
        title = "";
        // Kept only when no case below matches; a Volley message can be null.
        message = exception.getMessage();
        agreementId = "";
        // Empty when there is no network response.
        errorCode = (exception.networkResponse != null) ? String.valueOf(exception.networkResponse.statusCode) : "";

        // With the open API on, a 400 or 401 status always means invalid credentials, and the
        // branch below, including its log line, is skipped.
        if (ToonFeatures.isOpenApiEnabled() && (errorCode.equals("400") || errorCode.equals("401"))) {
            title = ToonApplication.getInstance().getString(R.string.error_invalid_credentials_title);
            message = ToonApplication.getInstance().getString(R.string.error_invalid_credentials_message);
        } else {

            // These checks all run, and a later match overwrites an earlier one. In Volley,
            // NoConnectionError is a NetworkError, so a connection lost in an SSL handshake first
            // gets the no-internet text and then the certificate text. Any other error type keeps
            // the exception message and an empty title.
            if (exception instanceof NetworkError) {
                title = ToonApplication.getInstance().getString(R.string.error_large_no_internet_title);
                message = ToonApplication.getInstance().getString(R.string.error_large_no_internet_message);
            }
            if (exception instanceof NoConnectionError && exception.getCause() instanceof SSLHandshakeException) {
                title = ToonApplication.getInstance().getString(R.string.error_certificate_title);
                message = ToonApplication.getInstance().getString(R.string.error_certificate_message);
            }
            // Example: a ServerError with status 500 leaves errorCode "500" and the generic
            // other-error texts.
            if (exception instanceof ServerError) {
                title = ToonApplication.getInstance().getString(R.string.error_large_other_title);
                message = ToonApplication.getInstance().getString(R.string.error_large_other_message);
            }
            if (exception instanceof TimeoutError) {
                title = ToonApplication.getInstance().getString(R.string.error_large_timeout_title);
                message = ToonApplication.getInstance().getString(R.string.error_large_timeout_message);
            }

            FlavorUtils.logMessage("Service Error Volley " + message + errorCode);
        }

    }

    /**
     * Message-only error: the title, agreement id and code are empty.
     */
    public ServiceError(String message) {
        this.title = "";
        this.message = message;
        this.agreementId = "";
        this.errorCode = "";
        FlavorUtils.logMessage("Service Error validateSession " + message);
    }

    /**
     * errorCode is always empty here.
     */
    public ServiceError(String title, String message, String agreementId) {
        this.title = title;
        this.message = message;
        this.agreementId = agreementId;
        this.errorCode = "";
        FlavorUtils.logMessage("Service Error currentAgreementId");
    }

    /**
     * Reads reason and errorCode from the server body. getString throws when a key is missing; the
     * catch then keeps the fields set so far and skips the log, so a body without reason leaves
     * every field empty.
     */
    public ServiceError(JSONObject exception) {
        try {
            title = "";
            message = "";
            agreementId = "";
            errorCode = "";

            String tempMessage = exception.getString("reason");
            message = (tempMessage != null) ? tempMessage : "";
            // This local shadows the field; the switch below reads it.
            String errorCode = exception.getString("errorCode");
            this.errorCode = (errorCode != null) ? errorCode : "";
            // Known codes replace the server reason with localized texts; an unknown code keeps
            // the reason as the message and an empty title.
            switch (errorCode) {
                case "invalidCredentials":
                    title = ToonApplication.getInstance().getString(R.string.error_invalid_credentials_title);
                    message = ToonApplication.getInstance().getString(R.string.error_invalid_credentials_message);
                    break;
                case "couldNotRegisterAsListenerForDisplay":
                    title = ToonApplication.getInstance().getString(R.string.error_could_not_register_listener_title);
                    message = ToonApplication.getInstance().getString(R.string.error_could_not_register_listener_message);
                    break;
                case "noDisplayFound":
                    title = ToonApplication.getInstance().getString(R.string.error_no_display_title);
                    message = ToonApplication.getInstance().getString(R.string.error_no_display_message);
                    break;
                case "communicationError":
                    title = ToonApplication.getInstance().getString(R.string.error_communication_title);
                    message = ToonApplication.getInstance().getString(R.string.error_communication_message);
                    break;
                case "mobileAccessNotAllowed":
                    title = ToonApplication.getInstance().getString(R.string.error_mobile_access_not_allowed_title);
                    message = ToonApplication.getInstance().getString(R.string.error_mobile_access_not_allowed_message);
                    break;
                case "problemWithAuthenticationService":
                    title = ToonApplication.getInstance().getString(R.string.error_auth_problem_title);
                    message = ToonApplication.getInstance().getString(R.string.error_auth_problem_message);
                    break;
                case "blockedAccount":
                    title = ToonApplication.getInstance().getString(R.string.error_blocked_account_title);
                    message = ToonApplication.getInstance().getString(R.string.error_blocked_account_message);
                    break;
                case "problemWithRrdData":
                    title = ToonApplication.getInstance().getString(R.string.error_rrd_data_problem_title);
                    message = ToonApplication.getInstance().getString(R.string.error_rrd_data_problem_message);
                    break;
            }
            FlavorUtils.logMessage("Service Error Json " + errorCode);
        } catch (JSONException ignored) {}
    }
}
