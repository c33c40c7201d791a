/*
 * Holds the app's settings as static state around one ToonSettingsModel. Getters read it directly,
 * and each setter changes one field and then saves the whole model through the store given to
 * setCache. Before setCache runs, changes stay in memory only, because save does nothing without a
 * store. The selected agreement is held twice: selectedAgreementId is the one in use, while the
 * model's copy is what survives a restart.
 */
package nl.seldavan.toon.android;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;

import java.util.List;

import nl.seldavan.toon.android.newservice.BaseApiService;
import nl.seldavan.toon.android.newservice.SessionService;
import nl.seldavan.toon.android.newservice.pojos.Token;
import nl.seldavan.toon.android.newservice.pojos.ToonSettingsModel;
import nl.seldavan.toon.android.newservice.pojos.ToonSettingsObfuscatedModel;
import nl.seldavan.toon.android.services.BackendSimulatorService;
import nl.seldavan.toon.android.utils.ToonFeatures;

/**
 * The app's settings. They live in a ToonSettingsModel that every setter saves through the
 * RealmSettingsStore given to setCache.
 */
public class ToonSettings {

    /**
     * Null until setCache; save checks it, so setters still work before a store exists.
     */
    private static RealmSettingsStore cache;
    /**
     * Starts as a fresh model, so getters return its defaults before anything is loaded.
     */
    private static ToonSettingsModel settings = new ToonSettingsModel();
    // The agreement in use, also when it is not remembered.
    private static String selectedAgreementId;

    /**
     * Replaces the in-memory model with the stored one, or with a fresh model when nothing was
     * saved. It then takes the agreement from that model, so a remembered agreement is in use
     * again after a restart.
     */
    public static void setCache(RealmSettingsStore store) {
        cache = store;
        ToonSettingsModel saved = store.load();
        settings = saved != null ? saved : new ToonSettingsModel();
        selectedAgreementId = settings.mSelectedAgreementId;
    }

    private static void save() {
        if (cache != null) {
            cache.save(settings);
        }
    }

    /**
     * Takes over the settings of the older, obfuscated JSON form.
     */
    public static void setCacheAfterMigration(String json) {
        ToonSettingsObfuscatedModel old = new Gson().fromJson(json, ToonSettingsObfuscatedModel.class);
        // Gson gives null for null or empty JSON; the current settings then stay unchanged and
        // nothing is saved.
        if (old == null) {
            return;
        }
        // Copies each migrated field over the current model; fields the old form lacks, such as
        // the token or the server fingerprint, keep their current values.
        settings.mCoachIntroViewed = old.coachIntroViewed;
        settings.mTourDone = old.tourDone;
        settings.mRemember = old.remember;
        settings.mUsername = old.username;
        settings.mHashedPassword = old.hashedPassword;
        settings.mSecurityCode = old.securityCode;
        settings.mSecurityCodeActive = old.securityCodeActive;
        settings.mSample = old.sample;
        settings.mNotificationIsOn = old.notificationIsOn;
        settings.mNotificationTime = old.notificationTime;
        settings.mPushNotificationsOn = old.pushNotificationsOn;
        settings.mSeenPromotions = old.seenPromotions;
        settings.mPromotionsUpdatedTime = old.promotionsUpdatedTime;
        settings.mSilentUsageStartTime = old.silentUsageStartTime;
        settings.mSelectedAgreementId = old.selectedAgreementId;
        // The in-use agreement follows the migrated one, so it applies at once, not only after the
        // next setCache.
        selectedAgreementId = old.selectedAgreementId;
        settings.mTileList = old.tileList;
        save();
    }

    /**
     * Logs the user out on the server and forgets the stored login. A demo session also leaves
     * demo mode, which stops the simulator.
     */
    public static void logout(Context context) {
        // Only one server call is made: a token revoke with the open API, a session logout
        // otherwise. Both callbacks only log, so the local state below is cleared without waiting.
        if (ToonFeatures.isOpenApiEnabled()) {
            SessionService.revokeToken(context, new SilentRevokeCallback());
        } else {
            SessionService.logout(context, new SilentLogoutCallback());
        }
        // Clears the login, the token and both copies of the agreement, then saves; other
        // settings, such as the access code, stay as they are.
        settings.mUsername = null;
        settings.mHashedPassword = null;
        settings.mToken = null;
        settings.mSelectedAgreementId = null;
        selectedAgreementId = null;
        save();
        // Only a demo session stops BackendSimulatorService; outside demo mode no stop request is
        // sent.
        if (BaseApiService.isDemoMode()) {
            BaseApiService.setDemoMode(false);
            context.stopService(new Intent(context, BackendSimulatorService.class));
        }
    }

    /**
     * Ends a demo session and starts the app again at the start screen.
     */
    public static void logoutDemo(Context context) {
        logout(context);
        Intent intent = new Intent(context, nl.seldavan.toon.android.activities.StartActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity in the current task, so back cannot
        // return to the logged-out screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static String getUsername() {
        return settings.mUsername;
    }

    public static void setUsername(String username) {
        settings.mUsername = username;
        save();
    }

    public static String getHashedPassword() {
        return settings.mHashedPassword;
    }

    public static void setHashedPassword(String hashedPassword) {
        settings.mHashedPassword = hashedPassword;
        save();
    }

    public static boolean remember() {
        return settings.mRemember;
    }

    public static void setRemember(boolean remember) {
        settings.mRemember = remember;
        save();
    }

    public static boolean isTourDone() {
        return settings.mTourDone;
    }

    public static void setTourDone(boolean tourDone) {
        settings.mTourDone = tourDone;
        save();
    }

    public static boolean isSmokeDetectorTourDone() {
        return settings.mSmokeDetectorTourDone;
    }

    public static void setSmokeDetectorTourDone(boolean done) {
        settings.mSmokeDetectorTourDone = done;
        save();
    }

    public static boolean isCoachIntroViewed() {
        return settings.mCoachIntroViewed;
    }

    public static void setCoachIntroViewed(boolean viewed) {
        settings.mCoachIntroViewed = viewed;
        save();
    }

    /**
     * Empty, not null, when no code is set.
     */
    public static String getSecurityCode() {
        return settings.mSecurityCode != null ? settings.mSecurityCode : "";
    }

    public static void setSecurityCode(String securityCode) {
        settings.mSecurityCode = securityCode;
        save();
    }

    public static boolean getSecurityCodeActive() {
        return settings.mSecurityCodeActive;
    }

    public static void setSecurityCodeActive(boolean active) {
        settings.mSecurityCodeActive = active;
        save();
    }

    public static boolean isSample() {
        return settings.mSample;
    }

    public static void setSample(boolean sample) {
        settings.mSample = sample;
        save();
    }

    public static boolean getNotificationIsOn() {
        return settings.mNotificationIsOn;
    }

    public static void setNotificationIsOn(boolean on) {
        settings.mNotificationIsOn = on;
        save();
    }

    /**
     * The hour of the daily reminder.
     */
    public static int getNotificationTime() {
        return settings.mNotificationTime;
    }

    /**
     * Stored as given, with no check of its range.
     */
    public static void setNotificationTime(int hour) {
        settings.mNotificationTime = hour;
        save();
    }

    public static boolean isPushNotificationsOn() {
        return settings.mPushNotificationsOn;
    }

    public static Token getToken() {
        return settings.mToken;
    }

    public static void setToken(Token token) {
        settings.mToken = token;
        save();
    }

    /**
     * Can differ from the saved copy when the agreement was chosen with remember false.
     */
    public static String getSelectedAgreementId() {
        return selectedAgreementId;
    }

    /**
     * The agreement is used from now on; it is kept for the next start only when remember is true.
     */
    public static void setSelectedAgreementId(String agreementId, boolean remember) {
        selectedAgreementId = agreementId;
        // Example: setSelectedAgreementId("a1", false) makes getSelectedAgreementId return a1 now
        // but saves null, so after the next setCache it returns null.
        settings.mSelectedAgreementId = remember ? agreementId : null;
        save();
    }

    public static String getServerCertificateFingerprint() {
        return settings.mServerCertificateFingerprint;
    }

    public static void setServerCertificateFingerprint(String fingerprint) {
        settings.mServerCertificateFingerprint = fingerprint;
        save();
    }

    public static void setTileListJson(String tileList) {
        settings.mTileList = tileList;
        save();
    }

    public static void setSilentUsageStartTime(long time) {
        settings.mSilentUsageStartTime = time;
        save();
    }

    public static void setPromotionUpdatedTime(long time) {
        settings.mPromotionsUpdatedTime = time;
        save();
    }

    public static void setSeenPromotions(List<String> seenPromotions) {
        settings.mSeenPromotions = seenPromotions;
        save();
    }

    /**
     * Null when nothing is saved for the agreement.
     */
    public static Boolean getSavedIsToonly(String agreementId) {
        // An agreement never stored, or cleared by clearSavedIsToonly, gives null, so assigning
        // the result to a boolean throws NullPointerException.
        return settings.savedIsToonly.get(agreementId);
    }

    public static void setSavedIsToonly(String agreementId, boolean isToonly) {
        // A second call for the same agreement replaces the first value.
        settings.savedIsToonly.put(agreementId, isToonly);
        save();
    }

    public static void clearSavedIsToonly() {
        // Removes the values for every agreement and saves once.
        settings.savedIsToonly.clear();
        save();
    }
}
