/*
 * Error kinds, each with a string key matched by fromValue, a numeric code, title and message
 * string resources, and a short code. fromValue maps any key to a constant, falling back to
 * UNKNOWN, and the getters expose the text resources and codes for reporting.
 */
package nl.seldavan.toon.android.enums;

import nl.seldavan.apps.toonopafstand.R;

public enum ToonNetworkError {


    /**
     * Error codes follow declaration order from 0 to 10, but fromValue ignores them and matches
     * only the string key.
     */
    UNKNOWN ("unknown", 0, R.string.error_unknown_title, R.string.error_unknown_message, "u"),
    INVALID_CREDENTIALS("invalidCredentials", 1, R.string.error_invalid_credentials_title, R.string.error_invalid_credentials_message,"ic"),
    PROBLEM_WITH_AUTHENTICATION_SERVICE("problemWithAuthenticationService", 2, R.string.error_auth_problem_title, R.string.error_auth_problem_message,"ap"),
    BLOCKED_ACCOUNT("blockedAccount", 3, R.string.error_blocked_account_title, R.string.error_blocked_account_message, "ba"),
    NO_DISPLAY_FOUND("noDisplayFound", 4, R.string.error_no_display_title, R.string.error_no_display_message, "nf"),
    COMMUNICATION_ERROR("communicationError", 5, R.string.error_communication_title, R.string.error_communication_message, "ce"),
    MOBILE_ACCESS_NOT_ALLOWED("mobileAccessNotAllowed", 6, R.string.error_mobile_access_not_allowed_title, R.string.error_mobile_access_not_allowed_message, "na"),
    COULD_NOT_REGISTER_AS_LISTENER_FOR_DISPLAY("couldNotRegisterAsListenerForDisplay", 7, R.string.error_could_not_register_listener_title, R.string.error_could_not_register_listener_message, "rd"),
    PROBLEM_WITH_RRD_DATA("problemWithRrdData", 8, R.string.error_rrd_data_problem_title, R.string.error_rrd_data_problem_message, "rr"),
    /**
     * GASUSAGE_TIMEOUT and PROBLEM_WITH_RETRIEVING_HISTORY_DATA share the key "-", the short value
     * "-" and both text resources. fromValue("-") returns GASUSAGE_TIMEOUT because it is declared
     * first, so the later constant is reachable only by naming it directly.
     */
    GASUSAGE_TIMEOUT("-", 9, R.string.error_gas_usage_time_out_title, R.string.error_gas_usage_time_out_message, "-"),
    PROBLEM_WITH_RETRIEVING_HISTORY_DATA("-", 10, R.string.error_gas_usage_time_out_title, R.string.error_gas_usage_time_out_message, "-");


    private final String mValue;
    private final int mErrorCode;
    private final int mTitleTextResourceId;
    private final int mMessageTextResourceId;
    private final String mShortValue;

    ToonNetworkError(final String pValue, final int pErrorCode, final int pTitleTextResourceId,  final int pMessageTextResourceId, final String pShortValue) {
        mValue = pValue;
        mErrorCode = pErrorCode;
        mTitleTextResourceId = pTitleTextResourceId;
        mMessageTextResourceId = pMessageTextResourceId;
        mShortValue = pShortValue;
    }

    public String getValue() {
        return mValue;
    }

    public int getTitleTextResourceId() {
        return mTitleTextResourceId;
    }

    public int getMessageTextResourceId() {
        return mMessageTextResourceId;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getShortValue() {
        return mShortValue;
    }

    /**
     * Exact, case-sensitive match. A null or unknown key returns UNKNOWN rather than null, so
     * callers always get a constant with resources.
     */
    public static ToonNetworkError fromValue(String pValue) {
        for (ToonNetworkError error : values()) {
            if (error.getValue().equals(pValue)) {
                return error;
            }
        }

        return UNKNOWN;
    }
}
