/*
 * Robolectric tests cover several parts of the app. They check the daily reminder alarm and the
 * notification its broadcast posts, and certificate fingerprint pinning, including signed
 * fingerprint updates fetched from a local NanoHTTPD server. They also check the graph cache, the
 * move of version 4 and 5 settings databases into ToonSettings, and whether state and settings
 * survive a simulated restart. Tests overwrite the shared statics
 * FingerprintTrustManager.publicKeyPem and ServerConfig.certificateUrl, and the demo helper
 * changes session statics, so tearDown puts all of these back after every test.
 */
package nl.seldavan.toon.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import fi.iki.elonen.NanoHTTPD;
import org.json.JSONObject;
import io.realm.Realm;
import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.activities.StartActivity;
import nl.seldavan.toon.android.certificate.FingerprintTrustManager;
import nl.seldavan.toon.android.newservice.ToonStateManager;
import nl.seldavan.toon.android.newservice.cache.GraphServiceCache;
import nl.seldavan.toon.android.newservice.cache.SingleValue;
import nl.seldavan.toon.android.newservice.cache.TimedValue;
import nl.seldavan.toon.android.newservice.graph.TimePeriod;
import nl.seldavan.toon.android.newservice.cache.ToonStateStore;
import nl.seldavan.toon.android.storage.EncryptedDataManager;
import nl.seldavan.toon.android.utils.AmsterdamCalendar;

/**
 * The daily reminder, certificate pinning, the legacy settings migration and the stores.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StoresTest {
    /**
     * Only the restart test logs in through it, but its stop runs after every test and resets demo
     * mode, the environment index and the session statics.
     */
    private final Demo demo = new Demo();
    /**
     * Saved at construction so tearDown can restore the key that the pinning test replaces with
     * its own.
     */
    private final String shippedKey = FingerprintTrustManager.publicKeyPem;
    /**
     * Saved for the same reason; serveUpdate and the pinning test point this URL at local
     * addresses.
     */
    private final String certificateUrl = ServerConfig.certificateUrl;
    /**
     * Set by serveUpdate and left null by tests that never serve an update.
     */
    private NanoHTTPD certificateServer;

    @After
    public void tearDown() {
        demo.stop();
        FingerprintTrustManager.publicKeyPem = shippedKey;
        ServerConfig.certificateUrl = certificateUrl;
        // Only the pinning test starts a server, so the other tests reach here with null.
        if (certificateServer != null) {
            certificateServer.stop();
        }
    }

    @Test
    public void reminderIsSetForTheNextHourAndItsBroadcastPostsTheNotification() {
        Application app = RuntimeEnvironment.getApplication();
        ToonSettings.setTourDone(true);
        ToonSettings.setNotificationIsOn(true);
        ToonSettings.setNotificationTime(19);
        // With the tour done and notifications on, setting up the start screen is what schedules
        // the reminder alarm checked below.
        Robolectric.buildActivity(StartActivity.class).setup();

        // getNextScheduledAlarm returns the alarm that setting up the start screen scheduled; the
        // asserts below read its trigger time and repeat interval.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The trigger time is read on the app's Amsterdam calendar, so 19 means 19:00 local time
        // there, whatever the test machine's zone.
        Calendar at = AmsterdamCalendar.getCalendar();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(19, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        // These two bounds pin the alarm to the next 19:00. For example, at 20:30 the next trigger
        // is tomorrow at 19:00, 22.5 h ahead, which is still within INTERVAL_DAY.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        assertTrue(alarm.getTriggerAtMs() <= System.currentTimeMillis() + AlarmManager.INTERVAL_DAY);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        // Sends the PendingIntent's saved intent, as the alarm firing would, and idling the looper
        // lets the receiver post the notification before it is read.
        app.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
        ShadowLooper.idleMainLooper();
        Notification reminder = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.silent_usage_monitor_reminder), shadowOf(reminder).getContentText().toString());
        // The notification's content intent leads back to StartActivity, so tapping the reminder
        // starts the app from its start screen.
        assertEquals(StartActivity.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /**
     * SHA-1 of the DER encoding as 40 lowercase hex digits. BigInteger with signum 1 keeps the
     * digest positive, and %040x pads it, so a digest starting with byte 0x0a still gives "0a…"
     * rather than 39 digits.
     */
    private static String fingerprint(X509Certificate certificate) throws Exception {
        return String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(certificate.getEncoded())));
    }

    /**
     * Builds the signed update text: the data in base64 between DATA markers, then its SHA1withRSA
     * signature between SIGNATURE markers. Both use MIME lines of 64 characters joined by a plain
     * newline.
     */
    private static String signed(KeyPair keys, String data) throws Exception {
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(keys.getPrivate());
        signature.update(data.getBytes(StandardCharsets.UTF_8));
        Base64.Encoder base64 = Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.UTF_8));
        return "-----BEGIN DATA-----\n" + base64.encodeToString(data.getBytes(StandardCharsets.UTF_8)) + "\n-----END DATA-----\n"
                + "-----BEGIN SIGNATURE-----\n" + base64.encodeToString(signature.sign()) + "\n-----END SIGNATURE-----\n";
    }

    /** Serves the signed fingerprint update on this machine and points the setting at it. */
    private void serveUpdate(String update) throws Exception {
        // Port 0 lets the system choose a free port, which getListeningPort reports after start.
        certificateServer = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                // Every request path gets the same text, so the exact file name in the URL does
                // not matter.
                return newFixedLengthResponse(update);
            }
        };
        certificateServer.start();
        ServerConfig.certificateUrl = "http://127.0.0.1:" + certificateServer.getListeningPort() + "/certificate.txt";
    }

    @Test
    public void pinningAcceptsTheStoredOrAVerifiedFetchedFingerprintAndRefusesOthers() throws Exception {
        // Initialising with a null KeyStore loads the platform's default trust store, whose issuer
        // certificates serve as real certificates to check.
        TrustManagerFactory factory = TrustManagerFactory.getInstance("X509");
        factory.init((KeyStore) null);
        X509Certificate server = null;
        X509Certificate leadingZero = null;
        for (X509Certificate trusted : ((X509TrustManager) factory.getTrustManagers()[0]).getAcceptedIssuers()) {
            if (server == null && trusted.getPublicKey().getAlgorithm().equals("RSA")) {
                server = trusted;
            }
            // A certificate whose fingerprint starts with 0 exercises the zero padding; roughly
            // one in sixteen certificates qualifies.
            if (leadingZero == null && trusted.getPublicKey().getAlgorithm().equals("RSA") && fingerprint(trusted).startsWith("0")) {
                leadingZero = trusted;
            }
        }
        X509Certificate[] chain = {server};
        // The first case: the fingerprint given to the constructor matches the chain, so the check
        // passes without an exception.
        new FingerprintTrustManager(fingerprint(server)).checkServerTrusted(chain, "RSA");
        // A fingerprint with a leading zero digit matches as stored, without a fetch.
        ServerConfig.certificateUrl = "http://localhost:1/certificate.txt";
        // Nothing is expected to listen on localhost port 1, so any fetch would fail and only the
        // padded stored match can let this check pass.
        new FingerprintTrustManager(fingerprint(leadingZero)).checkServerTrusted(new X509Certificate[] {leadingZero}, "RSA");

        // A fresh key pair replaces the shipped public key, so updates signed here pass the
        // signature check.
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        // getEncoded gives the X.509 SubjectPublicKeyInfo form, which is wrapped in PUBLIC KEY
        // markers with the default MIME line breaks.
        FingerprintTrustManager.publicKeyPem = "-----BEGIN PUBLIC KEY-----\n"
                + Base64.getMimeEncoder().encodeToString(keys.getPublic().getEncoded()) + "\n-----END PUBLIC KEY-----";
        serveUpdate(signed(keys, fingerprint(server)));
        // "0" matches no certificate, so acceptance here can only come from the served, correctly
        // signed update; the next assert shows it is then stored in ToonSettings.
        new FingerprintTrustManager("0").checkServerTrusted(chain, "RSA");
        assertEquals(fingerprint(server), ToonSettings.getServerCertificateFingerprint());

        // Stopped before serveUpdate replaces the field, which would otherwise leave this server
        // running without a reference.
        certificateServer.stop();
        // The update is correctly signed but names a fingerprint that no certificate has, so the
        // check must throw CertificateException.
        serveUpdate(signed(keys, "1234"));
        try {
            new FingerprintTrustManager("0").checkServerTrusted(chain, "RSA");
            fail("a certificate matching no fingerprint was accepted");
        } catch (CertificateException expected) {
        }

        // "abcd" is short enough to fit one MIME line, so its plain base64 appears verbatim and
        // can be swapped for "abce" of equal length. The old signature no longer matches the data,
        // and verifySignedData must return false.
        String altered = signed(keys, "abcd").replace(Base64.getEncoder().encodeToString("abcd".getBytes(StandardCharsets.UTF_8)),
                Base64.getEncoder().encodeToString("abce".getBytes(StandardCharsets.UTF_8)));
        assertFalse(FingerprintTrustManager.verifySignedData(new ByteArrayInputStream(altered.getBytes(StandardCharsets.UTF_8)), FingerprintTrustManager.publicKeyPem));
    }

    @Test
    public void graphCacheKeepsEachRequestsPointsApartAndReadsWholeNumbers() throws Exception {
        // The cache is built on the test application's context.
        GraphServiceCache cache = new GraphServiceCache(RuntimeEnvironment.getApplication(), "graphs", "agreement", null);
        Map<String, String> first = Collections.singletonMap("uuid", "plug-1");
        Map<String, String> second = Collections.singletonMap("uuid", "plug-2");
        // Each JSON key is an epoch time in seconds mapped to a value; the whole number 5 must
        // still parse to a single point.
        List<SingleValue> points = TimedValue.arrayFromJsonObject(new JSONObject("{\"1700000000\": 5}"), SingleValue.class);
        assertEquals(1, points.size());
        cache.storeGraphData(points, TimePeriod.HOURS, first);
        // A second point five minutes later, stored with the same request parameters, is added
        // next to the first rather than replacing it.
        cache.storeGraphData(TimedValue.arrayFromJsonObject(new JSONObject("{\"1700000300\": 6.5}"), SingleValue.class), TimePeriod.HOURS, first);

        // The range runs from 1699999000 s to 1700001000 s in milliseconds, which spans both
        // points at 1700000000 and 1700000300.
        Date from = new Date(1699999000000L);
        Date to = new Date(1700001000000L);
        assertEquals(2, cache.getGraphData(from, to, TimePeriod.HOURS, first, SingleValue.class).size());
        assertEquals(5f, cache.getGraphData(from, to, TimePeriod.HOURS, first, SingleValue.class).get(0).getValue(), 0f);
        // Parameters that were never stored give null, not an empty list, which shows points are
        // kept per request.
        assertNull(cache.getGraphData(from, to, TimePeriod.HOURS, second, SingleValue.class));
    }

    /** An installed database of the given version, opened by the app's data manager as on a start after an update. */
    private static void upgrade(int version, String createTable, String insert, Object... values) {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the singleton makes getInstance open the database again; with an instance left
        // from earlier, the migration would not run.
        ReflectionHelpers.setStaticField(EncryptedDataManager.class, "instance", null);
        // Deleting first leaves only the table and row that this call creates.
        app.deleteDatabase("GraphDataDB");
        SQLiteDatabase old = app.openOrCreateDatabase("GraphDataDB", Context.MODE_PRIVATE, null);
        old.execSQL(createTable);
        old.execSQL(insert, values);
        // The version set here is the one the data manager finds when it opens the file, which
        // selects the upgrade it runs.
        old.setVersion(version);
        old.close();
        // Opening runs the upgrade, which moves the old settings into ToonSettings; the caller's
        // asserts check them.
        EncryptedDataManager.getInstance(app);
    }

    @Test
    public void settingsOfVersionFourAndFiveDatabasesMoveIntoToonSettings() {
        // Version 4 kept settings as one row of 20 positional columns. Among its values, username
        // "four", agreement "agreement4", notifications on at 19, fingerprint "ab12" and security
        // code "1234" are asserted after the move.
        upgrade(4, "CREATE TABLE settings (id, device, hashedPassword, username, remember, tourDone, tileList, unused, agreementId,"
                        + " silentUsageStart, notificationOn, notificationTime, promotionTime, seenPromotions, fingerprint, coachIntro,"
                        + " securityCode, securityCodeActive, smokeDetectorTour, sample)",
                "INSERT INTO settings VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                1, "", "hash4", "four", 1, 1, null, null, "agreement4", 0, 1, 19, 0, "[\"p1\"]", "ab12", 1, "1234", 1, 0, 0);
        assertEquals("four", ToonSettings.getUsername());
        assertEquals("agreement4", ToonSettings.getSelectedAgreementId());
        assertTrue(ToonSettings.getNotificationIsOn());
        assertEquals(19, ToonSettings.getNotificationTime());
        assertEquals("ab12", ToonSettings.getServerCertificateFingerprint());
        assertEquals("1234", ToonSettings.getSecurityCode());

        // Version 5 kept one key-value row whose JSON uses short keys. The asserts below tie "e"
        // to the username, "g" to remember and "l" to the notification time.
        upgrade(5, "CREATE TABLE settingsNew (key TEXT, value TEXT)", "INSERT INTO settingsNew VALUES (?, ?)",
                "toonSettings", "{\"e\":\"five\",\"g\":true,\"l\":7}");
        assertEquals("five", ToonSettings.getUsername());
        assertTrue(ToonSettings.remember());
        assertEquals(7, ToonSettings.getNotificationTime());
    }

    @Test
    public void stateAndSettingsSurviveARestart() {
        // Logging in with the demo button and opening the main screen is what loads a Toon state
        // to persist.
        Demo.openMain(demo.loginWithDemoButton());
        int setpoint = ToonStateManager.getToonState().thermostatInfo.setPoint;
        ToonSettings.setUsername("kept");
        // The manager is stopped before its storage is swapped, as a process exit would stop it.
        ToonStateManager.stop();

        // A new process: nothing stays in memory, the stores read their files again.
        Application app = RuntimeEnvironment.getApplication();
        // Clears Realm's static instances map so the stores built next open their files again
        // instead of reusing instances from before the restart.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(Realm.class, "instances").clear();
        ToonSettings.setCache(new RealmSettingsStore(app.getBaseContext(), null));
        ToonStateManager.setStorage(new ToonStateStore(app.getBaseContext(), null));
        assertEquals("kept", ToonSettings.getUsername());
        assertNotNull(ToonStateManager.getToonState());
        // The same setpoint after reloading shows the state was written to disk, not only held in
        // memory.
        assertEquals(setpoint, ToonStateManager.getToonState().thermostatInfo.setPoint);
    }
}
