package nl.seldavan.toon.android.newservice;

import android.content.Context;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.seldavan.toon.android.ServerConfig;
import nl.seldavan.toon.android.FlavorUtils;
import nl.seldavan.toon.android.ToonApplication;
import nl.seldavan.toon.android.ToonSettings;
import nl.seldavan.toon.android.enums.HeatingType;
import nl.seldavan.toon.android.newservice.pojos.UserModel;
import nl.seldavan.toon.android.pojos.net.Agreement;
import nl.seldavan.toon.android.utils.ToonFeatures;

/**
 * The session service deals with logging the user in and out, selecting an agreement
 * and maintaining the session state.
 */
public final class SessionService extends BaseApiService {

    /**
     * Session state lives in static fields shared by the whole process, not in the singleton
     * instance.
     */
    static UserModel currentUser;
    static String username;
    static String selectedAgreementId;
    private static boolean pinVerified;
    static Context appContext;

    /**
     * These URLs are built once, when the class is initialised, so ServerConfig.baseUrl must be
     * set before SessionService is first used.
     */
    private static final String AGREEMENTS_URL =
        ServerConfig.baseUrl
        + "services/api/agreements";
    private static final String LOGIN_URL =
        ServerConfig.baseUrl
        +
        "client/login";
    private static final String LOGOUT_URL =
        ServerConfig.baseUrl
        +
        "client/auth/logout";
    private static final String CHECK_LOGGED_IN_URL =
        ServerConfig.baseUrl
        + "client/checkIfLoggedIn";
    private static final String START_AUTH_URL =
        ServerConfig.baseUrl
        +
        "client/auth/start";

    /**
     * The holder class creates the instance on the first call.
     */
    private static SessionService getInstance() {
        return SessionServiceHolder.instance;
    }


    SessionService() {
        super();
    }


    /**
     * Logs in to the server with a username and a plain or hashed password. The result is passed
     * to the callback.
     *
     * @param appContext
     *            the context for showing error messages.
     */
    public static void login(
        final Context appContext, final String username,
        final String password, final boolean usesHashedPassword,
        final LoginCallback callback) {

        // Stored in a static field, so the given context is kept beyond this call.
        SessionService.appContext = appContext;

        final Map<String, String> args = new HashMap<String, String>();
        args.put("username", username);
        // Only one password key is sent, chosen by usesHashedPassword.
        args.put(usesHashedPassword ? "hashedPassword" : "password", password);
        args.put("deviceId",
            ToonApplication.getInstance().getDeviceUuid());

        // Must be set before posting, because LoginCallback.onSuccess asserts that it is
        // non-null.
        callback.username = username;

        getInstance()
            .post(
                appContext, LOGIN_URL, args, null, "",
                callback,
                null, true);
    }


    /**
     * Retrieves an access and refresh token from the server.
     */
    public static void fetchToken(
        final Context appContext, final String username,
        final String password,
        final TokenLoginCallback callback) {

        callback.username = username;

        // arguments to the token endpoint
        final Map<String, String> args = new HashMap<String, String>();
        args.put("username", username);
        args.put("password", password);
        args.put("grant_type", "password");
        // The scope binds the token to this device; for example, a device id "abc" gives
        // "device_abc".
        args.put("scope", "device_" + ToonApplication.getInstance()
            .getDeviceUuid());

        // add the necessary HTTP headers to the request
        final Map<String, String> headers = new HashMap<String, String>();
        // The client credentials depend on the environment index, so this header follows the
        // selected environment.
        headers.put("Authorization",
            "Basic " + ServerConfig.encodedClientCredentials(getEnvironmentIndex()));

        // Posts to the relative path "token", unlike login, which uses a full URL.
        getInstance()
            .post(
                appContext, "token", args, headers, "", callback,
                null, true);
    }


    /**
     * Fetches the agreements for the user. All fetched agreements are stored in the
     * UserModel instance object. Override {@link AgreementsCallback#onAgreementsLoaded()} to
     * process them upon successful load.
     *
     * @param context
     *            the application context.
     * @param callback
     *            the callback that processes the response.
     */
    public static void fetchAgreements(
        final Context context, final AgreementsCallback callback) {
        // currentUser must be non-null here, because the auth headers come from it.
        getInstance().getArray(
            context, AGREEMENTS_URL, null, currentUser.getAuthHeaderParameters(),
            null, callback, null);
    }


    /**
     * Returns null for an empty list or when no agreement differs from its saved value. Otherwise
     * it returns isToonly of the last agreement whose saved value exists and differs. For example,
     * A saved true but now false, and B with nothing saved, gives FALSE.
     */
    static Boolean getToonlyFromAgreements(final List<Agreement> agreements) {
        Boolean isToonlyToon = null;
        for( final Agreement a : agreements ) {
            isToonlyToon =
                ToonSettings.getSavedIsToonly(a.agreementId) != null &&
                ToonSettings.getSavedIsToonly(a.agreementId)
                    .booleanValue() != a.isToonly ? Boolean.valueOf(a.isToonly)
                : isToonlyToon;
        }
        return isToonlyToon;
    }


    public static void revokeToken(
        final Context context,
        final BooleanCallback callback) {

        // With no user or token there is nothing to revoke. Local state is cleared and success is
        // reported at once.
        if( currentUser == null || currentUser.token == null ) {
            currentUser = null;
            selectedAgreementId = null;
            callback.onResult(true);
            callback.onFinish();
            return;
        }

        // arguments to the token endpoint
        final Map<String, String> args = new HashMap<String, String>();
        args.put("token", currentUser.token.accessToken);

        // add the necessary HTTP headers to the request
        final Map<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization",
            "Basic " + ServerConfig.encodedClientCredentials(getEnvironmentIndex()));

        getInstance()
            .post(
                context, "revoke", args, headers,
                "Logging out...", callback,
                null, false);
        // Local state is cleared right after posting, without waiting for the response, so
        // callbacks must not rely on currentUser.
        currentUser = null;
        username = null;
        selectedAgreementId = null;
    }


    /**
     * Logs out the current user. This call also resets the current user.
     *
     * @param context
     *            the application context.
     * @param callback
     *            the callback instance which processes the result.
     */
    public static void logout(
        final Context context,
        final LogoutResultCallback callback) {

        // No user means already logged out, so success is reported immediately.
        if( currentUser == null ) {
            currentUser = null;
            selectedAgreementId = null;
            callback.onResult(true);
            callback.onFinish();
            return;
        }

        final Map args = new HashMap();
        args.put("clientId", currentUser.clientId);
        args.put("clientIdChecksum", currentUser.clientIdChecksum);

        getInstance()
            .post(
                context, LOGOUT_URL, currentUser.getAuthRequestParameters(),
                currentUser.getAuthHeaderParameters(),
                "Logging out...", callback,
                null, false);

        // Cleared right after posting, without waiting for the response.
        currentUser = null;
        username = null;
        selectedAgreementId = null;
    }


    /**
     * Checks run in a fixed order and report only the first failing state: PIN, token presence,
     * expiry, agreements, then the selected agreement.
     */
    public static void checkSession(
        final Context context,
        final boolean willShowProgress,
        final SessionStateCallback callback) {

        // Restore the saved tokens when no user is in memory.
        if( currentUser == null ) {
            // Restored from saved settings, so the token may still be null here.
            currentUser = new UserModel();
            // Set the access and refresh tokens.
            currentUser.token = ToonSettings.getToken();
        }

        // When progress would be shown, an unverified PIN is reported before any token check.
        if( willShowProgress && !pinVerified ) {
            callback.onSessionState(SessionState.PinRequired);
            return;
        }

        // Both token strings must be non-empty; an empty access or refresh token counts as
        // revoked.
        if( currentUser.token == null || currentUser.token.accessToken.equals("") ||
            currentUser.token.refreshToken.equals("") ) {
            callback.onSessionState(SessionState.TokenRevoked);
            return;
        }

        // Check if our token is still valid.
        if( currentUser.token.expiresIn < (new Date().getTime() / 1000L) ) {
            // expiresIn is compared with the current time in whole seconds, so it is an absolute
            // expiry time. For example, at second 5000 any expiresIn of 4999 or less is expired.
            callback.onSessionState(SessionState.TokenExpired);
            return;
        }

        // Check whether we still have agreements in memory.
        if( currentUser.agreements.size() == 0 ) {
            // We have no agreements, and possibly no contract selected.
            // Retrieve the list of agreements.
            fetchAgreements(context, new SessionCheckedCallback(callback));
            // The state is reported later by SessionCheckedCallback, once the agreements arrive.
            return;

        }
        else if( selectedAgreementId == null ) {
            callback.onSessionState(SessionState.NoContractSet);
            return;
        }

        // Everything OK, continue.
        callback.onSessionState(SessionState.SessionOK);
    }


    /**
     * PinRequired, LoggedOut and NoContractSet are decided locally. Only when all three pass is
     * the server asked, and the callback then gets the server response.
     */
    public static void validateSession(
        final Context context,
        final boolean willShowProgress,
        final SessionCheckCallback callback) {

        // Check the current state and report any problems to the callback.
        if( willShowProgress && !pinVerified )
            callback.onSessionState(SessionState.PinRequired);
        else if( currentUser == null )
            callback.onSessionState(SessionState.LoggedOut);
        else if( selectedAgreementId == null )
            callback.onSessionState(SessionState.NoContractSet);
        else {

            final Map params = new HashMap();
            params.put("clientId", currentUser.clientId);
            params.put("clientIdChecksum", currentUser.clientIdChecksum);

            getInstance().post(
                context, CHECK_LOGGED_IN_URL, currentUser.getAuthRequestParameters(),
                currentUser.getAuthHeaderParameters(),
                "Validating session...", callback,
                null, false);
        }
    }


    /**
     * Sets the currently selected agreement on the server again. When no agreement is selected,
     * the callback receives an error.
     */
    public static void reapplyContract(
        final Context context,
        final ContractSetCallback callback) {

        // An empty id is treated like no selection; the callback gets an error with empty fields.
        if( selectedAgreementId == null || selectedAgreementId.isEmpty() )
            callback.showError(new ServiceError("", "", ""), context);
        else
            setAgreement(context, selectedAgreementId,
                currentUser.getAgreementByID(selectedAgreementId)
                    .agreementIdChecksum,
                currentUser.getAgreementByID(selectedAgreementId)
                    .displayCommonName, new SetAgreementResultCallback(
                    callback), false);
    }


    /**
     * Retrieves a new access and refresh token using the refresh token of the given user.
     */
    public static void refreshToken(
        final Context context, final UserModel userModel,
        final TokenCallback tokenCallback) {
        // arguments to the token endpoint
        final Map<String, String> args = new HashMap<String, String>();
        // Uses the refresh token of the given user.
        args.put("grant_type", "refresh_token");
        args.put("refresh_token", userModel.token.refreshToken);
        args.put("scope", "device_" + ToonApplication.getInstance()
            .getDeviceUuid());

        // add the necessary HTTP headers to the request
        final Map<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization",
            "Basic " + ServerConfig.encodedClientCredentials(getEnvironmentIndex()));

        getInstance().post(
            context, "token", args, headers, "", tokenCallback, null, true);
    }


    /**
     * Refreshes the token if it has expired, otherwise calls
     * {@link TokenCheckCallback#onFinish()} immediately.
     */
    public static void refreshTokenIfExpired(
        final Context context,
        final UserModel user,
        final TokenCheckCallback callback) {

        // With the open API disabled, no expiry check is done and the callback finishes at once.
        if( !ToonFeatures.isOpenApiEnabled() ) {
            callback.onFinish();
            return;
        }

        // Same seconds-based expiry check as checkSession. After a refresh, TokenRefreshCallback
        // saves the token and then finishes.
        if( currentUser.token.expiresIn < (new Date().getTime() / 1000) ) {
            refreshToken(context, currentUser,
                new TokenRefreshCallback(callback));
        }
        else {
            callback.onFinish();
        }
    }


    /**
     * Sets the agreements of the current user.
     *
     * @param agreements
     */
    public static void setAgreements(final List<Agreement> agreements) {
        // currentUser must be non-null.
        SessionService.currentUser.agreements = agreements;
    }


    /**
     * Set once the access code was entered, or when none is asked for.
     */
    public static void setPinVerified(final boolean pinVerified) {
        SessionService.pinVerified = pinVerified;
    }


    public static void setSelectedAgreementId(final String selectedAgreementId) {
        SessionService.selectedAgreementId = selectedAgreementId;
    }


    /**
     * Sets the agreement with the given ID on the server. When no user is logged in, the
     * callback receives an error.
     *
     * @param context
     *            the application context.
     * @param agreementId
     *            the agreement ID.
     * @param agreementIdChecksum
     *            the agreement checksum; not sent in demo mode.
     * @param commonName
     *            the agreement common name.
     * @param callback
     *            the result callback.
     * @param willShowProgress
     *            passed on to the request.
     */
    public static void setAgreement(
        final Context context,
        final String agreementId,
        final String agreementIdChecksum, final String commonName,
        final AgreementCallback callback,
        final boolean willShowProgress) {

        // Without a user nothing is posted; the callback gets an empty error and then onFinish.
        if( currentUser != null ) {

            // Log the common name of the agreement on endpoint 0.
            if( ToonApplication.getInstance().getEndPoint() == 0 ) {
                FlavorUtils.logMessage("X_" +
                    commonName);
            }

            // The agreement keys are added to the map returned by getAuthRequestParameters.
            final Map<String, String> args = currentUser.getAuthRequestParameters();
            args.put("agreementId", agreementId);
            if( !isDemoMode() ) {
                // The checksum is not sent in demo mode.
                args.put("agreementIdChecksum", agreementIdChecksum);
            }

            // Stored on the callback before posting, so it is there when the response arrives.
            callback.agreementId = agreementId;

            getInstance().post(
                context, START_AUTH_URL, args,
                currentUser.getAuthHeaderParameters(), "",
                callback, null, willShowProgress);
        }
        else {
            callback.showError(new ServiceError(""), context);
            callback.onFinish();
        }
    }


    /**
     * Returns the {@link UserModel}.
     *
     * @throws NotAuthenticatedException
     *             when the user is not authenticated.
     */
    public static UserModel requireUser()
        throws NotAuthenticatedException {
        if( currentUser == null )
            throw new NotAuthenticatedException();
        else
            return currentUser;
    }


    /**
     * Returns the {@link UserModel}; this may be null.
     */
    public static UserModel getUser() {
        return currentUser;
    }


    /**
     * Returns the username.
     *
     * @return
     *         the username if set.
     * @throws NotAuthenticatedException
     *             when the username is null.
     */
    public static String requireUsername()
        throws NotAuthenticatedException {
        if( username == null )
            throw new NotAuthenticatedException();
        else
            return username;
    }


    /**
     * Returns the current agreement.
     *
     * @throws NotAuthenticatedException
     *             when no agreement is selected or when the user isn't logged in.
     */
    public static Agreement requireAgreement()
        throws NotAuthenticatedException {
        // An empty id counts as no selection, as in reapplyContract.
        if( currentUser == null || selectedAgreementId == null ||
            selectedAgreementId.isEmpty() )
            throw new NotAuthenticatedException();
        return currentUser.getAgreementByID(selectedAgreementId);
    }


    /**
     * Returns true when the heating type of the current agreement is "district heat", false
     * otherwise.
     *
     * @throws NotAuthenticatedException
     */
    public static boolean isDistrictHeatSelected()
        throws NotAuthenticatedException {
        // Returns false without a user. With a user but no selected agreement, requireAgreement
        // throws instead.
        if( currentUser == null || requireAgreement() == null )
            return false;

        return HeatingType.DISTRICT_HEAT.equals(HeatingType
            .ofValue(requireAgreement().heatingType));
    }


    /**
     * Returns true when boiler management is enabled for the current agreement.
     */
    public static boolean isBoilerManagement() {
        // Unlike isDistrictHeatSelected, a missing user or selection gives false; the exception is
        // only printed.
        Agreement agreement = null;
        try {
            agreement = requireAgreement();
        } catch (NotAuthenticatedException e) {
            e.printStackTrace();
        }
        if( currentUser == null || agreement == null )
            return false;


        return agreement.isBoilerManagement;
    }
}
