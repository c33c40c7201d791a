/*
 * Sets up the app's process-wide services when Android creates the Application. It stores itself
 * as a static instance, runs library setup, fixes the locale and selects the stored server
 * environment. It then derives one encryption key and hands it to the state store, the settings
 * cache and the graph cache, and wires the main-thread event bus into ToonStateManager. The rest
 * of the class offers shared services that are built on first use: a Volley request queue,
 * optionally using a fingerprint-pinned TLS stack, and an image loader. It also reads and writes
 * SharedPreferences for the coach dialogs, the push token and the endpoint, sums the badge count
 * and drives the Toonly upgrade popup.
 */
package nl.seldavan.toon.android;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.util.LruCache;

import c.a.a.a.f;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.pushwoosh.internal.utils.GeneralUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.activities.EmptyActivity;
import nl.seldavan.toon.android.certificate.FingerprintTrustManager;
import nl.seldavan.toon.android.certificate.NoKeepAliveHttpStack;
import nl.seldavan.toon.android.lifecycle.ActivityLifecycleTracker;
import nl.seldavan.toon.android.newservice.BaseApiService;
import nl.seldavan.toon.android.newservice.GraphDataService;
import nl.seldavan.toon.android.newservice.NotAuthenticatedException;
import nl.seldavan.toon.android.newservice.SessionService;
import nl.seldavan.toon.android.newservice.ToonStateManager;
import nl.seldavan.toon.android.newservice.cache.GraphServiceCache;
import nl.seldavan.toon.android.newservice.cache.ToonStateStore;
import nl.seldavan.toon.android.newservice.pojos.BoilerErrorInfo;
import nl.seldavan.toon.android.newservice.pojos.SmokeDetectorsInfo;
import nl.seldavan.toon.android.pojos.net.Agreement;
import nl.seldavan.toon.android.pojos.net.PushNotification;
import nl.seldavan.toon.android.services.BackendSimulatorService;
import nl.seldavan.toon.android.storage.EncryptedDataManager;
import nl.seldavan.toon.android.utils.AppLogger;
import nl.seldavan.toon.android.utils.BitmapLruCache;
import nl.seldavan.toon.android.utils.MainThreadBus;
import nl.seldavan.toon.android.utils.ToonFeatures;

import org.json.JSONObject;

public class ToonApplication extends Application {
    private MainThreadBus appLifecycleListener;
    final LruCache<String, Bitmap> bitmapCache = new LruCache<>(1);
    private ImageLoader networkService;
    public boolean lifecycleTracked = false;
    public boolean analyticsEnabled = false;
    /**
     * Assigned in onCreate, so it is null until the framework has called onCreate; static helpers
     * such as deriveKeyBytes depend on it.
     */
    private static ToonApplication instance;
    private String notificationId;
    private PushNotification pushNotification;
    private String versionName;
    private boolean configLoaded = false;
    /**
     * Null means no upgrade popup is pending. setToonlyUpgraded fills it, and handleToonlyUpgrade
     * consumes it and resets it to null.
     */
    private Boolean toonlyUpgraded = null;

    static {
        // Loaded in the static initializer so that invokeNativeFunction is bound before onCreate
        // derives the key; if the library is missing, class initialization fails.
        System.loadLibrary("sqlndk");
    }

    public ToonApplication() {
    }

    public static ToonApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before generateEncryptionKey below, which reaches the device UUID through
        // getInstance().
        instance = this;

        f.a().a(this, "https://analytics.example", FlavorUtils.getFlavorHash());
        f.a().b(true);
        f.a().f();
        f.a().a(true);
        io.a.a.a.f.a(this, new com.b.a.a_2());
        applyDefaultLocale();

        ActivityLifecycleTracker.getInstance(this);
        // The endpoint index comes from preferences and defaults to 2. ServerConfig and
        // BaseApiService both receive it, and setEndPoint keeps the two in step later.
        ServerConfig.applyEnvironment(getEndPoint());
        BaseApiService.setEnvironmentIndex(getEndPoint());

        // One key is derived per launch and shared by all three stores below, so they must be
        // created after it.
        byte[] encryptionKey = generateEncryptionKey();
        ToonStateManager.setStorage(
                new ToonStateStore(getBaseContext(), encryptionKey));

        ToonSettings.setCache(
                new RealmSettingsStore(getBaseContext(), encryptionKey));

        GraphDataService.setService(
                new GraphServiceCache(getBaseContext(), "dummy", "dummy-agreement", encryptionKey));
        EncryptedDataManager.getInstance(this);

        // Stays "?" if the package lookup throws.
        versionName = "?";
        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (Exception ignored) {
        }

        // Created last, so getAppLifecycleListener returns null until onCreate has reached this
        // point.
        appLifecycleListener = new MainThreadBus();

        ToonStateManager.setEventBus(appLifecycleListener);
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * Returns null when the platform reports no external files directory; otherwise it creates the
     * directory if missing and returns its absolute path.
     */
    public String getExternalFilesPath() {
        File externalFilesDir = getExternalFilesDir(null);
        String externalFilesPath = null;
        if (externalFilesDir != null) {
            if (!externalFilesDir.exists())
                externalFilesDir.mkdir();
            externalFilesPath = externalFilesDir.getAbsolutePath();
        }
        return externalFilesPath;
    }

    /**
     * Built once from the fingerprint in ToonSettings and reused by every later socket factory.
     */
    private FingerprintTrustManager trustManager;

    /**
     * Returns null if the TLS context cannot be created or initialised; the error is logged rather
     * than thrown.
     */
    private SSLSocketFactory createSslSocketFactory() {
        if (trustManager == null) {
            final String fingerprint = ToonSettings.getServerCertificateFingerprint();
            trustManager = new FingerprintTrustManager(fingerprint);
        }

        TrustManager[] trustManagers = new TrustManager[]{trustManager};
        SSLSocketFactory factory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered, and null randomness means
            // the default source is used; only the fingerprint trust manager judges server
            // certificates.
            sc.init(null, trustManagers, null);
            factory = sc.getSocketFactory();
        } catch (Exception e) {
            AppLogger.logErrorWithThrowable("Toon", "Unable to create socket factory.", e);
        }
        return factory;
    }

    private RequestQueue requestQueue;

    /**
     * Created on first call and the same queue is returned afterwards.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null)
            requestQueue = createRequestQueue();
        return requestQueue;
    }

    private RequestQueue createRequestQueue() {
        RequestQueue queue;
        // API levels 14 and 15 get NoKeepAliveHttpStack, and every other level gets HurlStack. In
        // both cases the pinned socket factory is passed only in demo mode, otherwise null.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH || Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            queue = Volley.newRequestQueue(ToonApplication.this, new NoKeepAliveHttpStack(null, ToonFeatures.isDemo() ? createSslSocketFactory() : null));
        } else {
            queue = Volley.newRequestQueue(ToonApplication.this, new HurlStack(null, ToonFeatures.isDemo() ? createSslSocketFactory() : null));
        }
        return queue;
    }

    public com.squareup.otto.Bus getAppLifecycleListener() {
        return appLifecycleListener;
    }

    /**
     * Built on first call with its own request queue and a BitmapLruCache sized by
     * BitmapLruCache.getCacheSize, then reused.
     */
    public ImageLoader getNetworkService() {
        if (this.networkService == null) {
            RequestQueue requestQueue = Volley.newRequestQueue(this, null);
            new BitmapCache(this);
            BitmapLruCache bitmapLruCache = new BitmapLruCache(BitmapLruCache.getCacheSize(this));
            networkService = new ImageLoader(requestQueue, bitmapLruCache);
        }
        return networkService;
    }

    public String getDeviceUuid() {
        return GeneralUtils.getDeviceUUID(this);
    }


    /**
     * Derives a key from the password and salt with PBKDF2WithHmacSHA1.
     * @param password the password for encryption
     * @param salt the salt for encryption
     * @param KEY_LENGTH the key length in bits
     */
    public static SecretKey deriveSecretKey(char[] password, byte[] salt,
                                      int KEY_LENGTH) throws NoSuchAlgorithmException,
            InvalidKeySpecException {
        // The iteration count is fixed at 1000. KEY_LENGTH is in bits, so 512 yields a 64-byte
        // encoded key.
        int iterations = 1000;
        PBEKeySpec keySpec = new PBEKeySpec(password, salt, iterations, KEY_LENGTH);
        SecretKeyFactory keyFactory = SecretKeyFactory
                .getInstance("PBKDF2WithHmacSHA1");
        return keyFactory.generateSecret(keySpec);
    }

    public static byte[] deriveKeyBytes(int KEY_LENGTH) throws NoSuchAlgorithmException,
            InvalidKeySpecException {
        // The password comes from native code and the salt is the device UUID in the platform's
        // default charset, so the same device gets the same key on every launch.
        String password = invokeNativeFunction();
        byte[] salt = ToonApplication.getInstance().getDeviceUuid().getBytes();
        return deriveSecretKey(password.toCharArray(), salt, KEY_LENGTH).getEncoded();
    }

    private static byte[] generateEncryptionKey() {
        int KEY_LENGTH = 512;
        // Sized as KEY_LENGTH / 8, which is 512 / 8 = 64 bytes, the same length deriveKeyBytes
        // returns. Exceptions are logged and not thrown, so onCreate goes on either way.
        byte[] encryptionKey = new byte[KEY_LENGTH / 8];
        try {
            encryptionKey = deriveKeyBytes(KEY_LENGTH);
        } catch (Exception e) {
            Log.e("ToonApplication", "Cannot generate key" + e.getMessage(), e);
        }
        return encryptionKey;
    }

    /**
     * Implemented in the library loaded by the static initializer.
     */
    native private static String invokeNativeFunction();

    private final String dialogMessageKey = "dialogMessage";
    private final String alreadySeenDialogIdsKey = "alreadySeenDialogIds";
    private final String alreadySeenScreenIdsKey = "alreadySeenScreenIds";
    private final String remindMeDialogIdsKey = "remindMeDialogIds";
    private final String pushTokenKey = "pushToken";
    private final String endPointKey = "endPoint";

    /**
     * Every key below lives in this one private preferences file.
     */
    public SharedPreferences getPreferences() {
        return getSharedPreferences("ToonCoachSharedPrefs", Context.MODE_PRIVATE);
    }

    public void setAlreadySeenDialogIds(Set<String> alreadySeenDialogIds) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putStringSet(alreadySeenDialogIdsKey, alreadySeenDialogIds);
        // commit writes to disk synchronously before returning.
        editor.commit();
    }

    public Set<String> getAlreadySeenDialogIds() {
        // Returns an empty set when nothing has been stored yet.
        return getPreferences().getStringSet(alreadySeenDialogIdsKey, new HashSet<String>());
    }

    public void setAlreadySeenScreenIds(JSONObject alreadySeenScreenIds) {
        Log.d("setAlreadySeenScreenIds", alreadySeenScreenIds == null ? "null" : alreadySeenScreenIds.toString());
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(alreadySeenScreenIdsKey, alreadySeenScreenIds.toString());
        editor.commit();
    }

    public Map<String, List<String>> getAlreadySeenScreenIds() {
        // An empty default makes Gson return null, so this method returns null both when nothing
        // is stored and when parsing fails; callers must handle null.
        String alreadySeenScreenIdsJson = getPreferences().getString(alreadySeenScreenIdsKey, "");
        Log.d("getAlreadySeenScreenIds", alreadySeenScreenIdsJson);
        Gson gson = new GsonBuilder().create();
        Map<String, List<String>> map = new HashMap<>();
        Type type = new HashMapTypeToken(this).getType();
        try {
            map = gson.fromJson(alreadySeenScreenIdsJson, type);
        } catch(JsonSyntaxException e) {
            Log.e("ToonApplication", "getAlreadySeenScreenIds JsonSyntaxException : " + e.getMessage());
            map = null;
        } catch(JsonParseException e) {
            Log.e("ToonApplication", "getAlreadySeenScreenIds JsonParseException : " + e.getMessage());
            map = null;
        } catch (Exception e) {
            Log.e("ToonApplication", "getAlreadySeenScreenIds Exception : " + e.getMessage());
            map = null;
        }
        return map;
    }

    public void addRemindMeDialogId(String dialogId) {
        SharedPreferences.Editor editor = getPreferences().edit();
        // Copied because the set returned by getStringSet must not be modified in place. Adding an
        // id that is already present changes nothing.
        Set<String> remindMeDialogIds = new HashSet<>(getRemindMeDialogIds());
        remindMeDialogIds.add(dialogId);
        editor.putStringSet(remindMeDialogIdsKey, remindMeDialogIds);

        editor.commit();
    }

    /**
     * Adding the id to the seen set and removing it from the remind-me set share one editor and
     * one commit, so both changes are written together.
     */
    public void markDialogIdAsSeen(String dialogId) {
        SharedPreferences.Editor editor = getPreferences().edit();
        final Set<String> alreadySeenDialogIds = getAlreadySeenDialogIds();
        Set<String> alreadySeenDialogIds2 = new HashSet<>(alreadySeenDialogIds);
        alreadySeenDialogIds2.add(dialogId);

        editor.putStringSet(alreadySeenDialogIdsKey, alreadySeenDialogIds2);

        Set<String> remindMeDialogIds2 = new HashSet<>(getRemindMeDialogIds());
        remindMeDialogIds2.remove(dialogId);

        editor.putStringSet(remindMeDialogIdsKey, remindMeDialogIds2);

        editor.commit();
    }

    public Set<String> getRemindMeDialogIds() {
        return getPreferences().getStringSet(remindMeDialogIdsKey, new HashSet<String>());
    }

    /**
     * True when the current message id has not been seen, or when it was seen but is on the
     * remind-me list. With the default id "1", seen {"1"} and remind {} gives false; adding "1" to
     * remind gives true.
     */
    public boolean shouldShowDialog() {
        return !getAlreadySeenDialogIds().contains(getDialogMessage()) || getRemindMeDialogIds().contains(getDialogMessage());
    }

    public void setDialogMessage(String dialogMessage) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(dialogMessageKey, dialogMessage);
        editor.commit();
    }

    public String getDialogMessage() {
        // Defaults to "1" when no message id is stored.
        return getPreferences().getString(dialogMessageKey, "1");
    }

    public void setPushToken(String pushToken) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(pushTokenKey, pushToken);
        editor.commit();
    }

    public String getPushToken() {
        // Returns "N/A" when no token has been stored.
        return getPreferences().getString(pushTokenKey, "N/A");
    }

    public void setEndPoint(int endpoint) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt(endPointKey, endpoint);
        editor.commit();
        // Reapplying the environment right after saving lets running services switch servers
        // without a restart.
        ServerConfig.applyEnvironment(endpoint);
        BaseApiService.setEnvironmentIndex(endpoint);
    }

    public int getEndPoint() {
        return getPreferences().getInt(endPointKey, 2);
    }

    /**
     * Returns "" if the package is not found or the meta-data bundle is absent (the
     * NullPointerException case). getString itself may return null when the bundle lacks PW_APPID.
     */
    public String getPushwooshAppId() {
        String appId = "";
        try {
            appId = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("PW_APPID");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("ToonApplication", "Failed to load meta-data, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            Log.e("ToonApplication", "Failed to load meta-data, NullPointer: " + e.getMessage());
        }
        return appId;
    }

    public boolean isTablet() {
        return "standard".equals("Tablet");
    }

    public boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Adds the smoke-detector badges, the boiler badges and one for a pending coach dialog, each
     * only when its feature flag is on and its data is non-null. Example: 2 smoke plus 1 boiler
     * plus a coach dialog gives 4. It returns 0 while no Toon state exists.
     */
    public int getBadgeCount() {
        int count = 0;
        if (ToonStateManager.getToonState() != null) {
            SmokeDetectorsInfo smokeDetectorsInfo = ToonStateManager.getToonState().smokeDetectors;
            BoilerErrorInfo boilerErrorInfo = ToonStateManager.getToonState().boilerErrorInfo;
            if (ToonFeatures.isSmokeDetectorsEnabled() && smokeDetectorsInfo != null) {
                count += smokeDetectorsInfo.getBadgeCount();
            }

            if (ToonFeatures.isBoilerManagementEnabled() && boilerErrorInfo != null) {
                count += ToonStateManager.getToonState().getBoilerBadgeCount();
            }

            if (ToonFeatures.isToonCoachEnabled() && getInstance().shouldShowDialog()) {
                count++;
            }
        }
        return count;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notiticationId) {
        this.notificationId = notiticationId;
    }

    public PushNotification getPushNotification() {
        return pushNotification;
    }

    public void setPushNotification(PushNotification pushNotification) {
        this.pushNotification = pushNotification;
    }

    public boolean isConfigLoaded() {
        return configLoaded;
    }

    public void setConfigLoaded(boolean configLoaded) {
        this.configLoaded = configLoaded;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The new configuration carries the device locale again, so the English fallback is
        // reapplied; in demo mode the simulator service is also restarted.
        applyDefaultLocale();
        if(BaseApiService.isDemoMode()) {
            stopService(new Intent(this, BackendSimulatorService.class));
            startService(new Intent(this, BackendSimulatorService.class));
        }
    }

    /**
     * Switches to English only when the device language is missing from R.array.languages,
     * updating both the JVM default and the base context resources.
     */
    private void applyDefaultLocale() {
        HashSet<String> supportedLanguages = new HashSet<>(Arrays.asList(getResources().getStringArray(R.array.languages)));
        if (!supportedLanguages.contains(Locale.getDefault().getLanguage())) {
            Locale locale = Locale.ENGLISH;
            Configuration config = getBaseContext().getResources().getConfiguration();
            Locale.setDefault(locale);
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config, null);
        }
    }

    public void setToonlyUpgraded(Boolean toonlyUpgraded){
        // Null values are ignored, and so is everything when the popup feature is off; any pending
        // value is kept in those cases.
        if(ToonFeatures.isToonlyPopupEnabled() && toonlyUpgraded != null){
            this.toonlyUpgraded = toonlyUpgraded;
        }
    }

    public void handleToonlyUpgrade(){
        if(toonlyUpgraded != null){
            Intent intent = new Intent(this, EmptyActivity.class);
            intent.putExtra("fragment_name", "fragment_toonly");
            intent.putExtra("toonly_upgraded", toonlyUpgraded);
            // Needed because the activity is started from the application context rather than from
            // an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            // Reset after launch, so each pending upgrade opens the popup only once.
            toonlyUpgraded = null;
        }
        try {
            // The saved flags are cleared before requireUser runs, so if the user is not
            // authenticated they remain cleared. Otherwise they are rebuilt from each agreement's
            // isToonly value.
            ToonSettings.clearSavedIsToonly();
            for (Agreement agreement : SessionService.requireUser().agreements) {
                ToonSettings.setSavedIsToonly(agreement.agreementId, agreement.isToonly);
            }
        } catch (NotAuthenticatedException e) {
            e.printStackTrace();
        }
    }
}
