/*
 * Opens a SQLCipher-encrypted SQLite database holding tables of device configuration, data items
 * and production figures, and decrypts individual stored settings strings. getInstance loads the
 * native SQLCipher libraries before it builds the single instance. The constructor derives a key
 * through ToonApplication and opens the database with it; if opening fails, it deletes the
 * database file and creates it again. An upgrade drops every table, carries settings from schema
 * version 4 or 5 into ToonSettings, and recreates empty tables. The key is kept in a static field
 * that later database opens reuse.
 */
package nl.seldavan.toon.android.storage;

import android.content.Context;
import android.database.Cursor;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;

import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;
import net.sqlcipher.database.SQLiteOpenHelper;

import nl.seldavan.toon.android.ServerConfig;
import nl.seldavan.toon.android.ToonApplication;
import nl.seldavan.toon.android.ToonSettings;
import nl.seldavan.toon.android.utils.AppLogger;
import nl.seldavan.toon.android.utils.SeededStringDecoder;

public class EncryptedDataManager extends SQLiteOpenHelper {
	// database name and version
	private final static String DATABASE_NAME = "GraphDataDB";
	/**
	 * Raising this number makes the next open run onUpgrade, which discards all stored table data.
	 */
	private final static int DATABASE_VERSION = 6;

	// Singleton variable
	private static EncryptedDataManager instance;

	// tables
	private static final String TABLE_DEVICE_CONFIG_INFO = "DeviceConfigInfo";
	/**
	 * The order of the names in these arrays is the column order used by onCreate's CREATE TABLE
	 * statements.
	 */
	private static final String[] DEVICECONFIG_FIELDS = { "plugID", "toTime" };

	private static final String TABLE_DATA_ITEMS = "DataItem";
	private static final String[] DATAITEM_FIELDS = { "plugID", "timestamp", "type", "totalValue", "highValue", "lowValue" };

	private static final String TABLE_PRODUCTION = "production";
	private static final String[] PRODUCTION_FIELDS = { "timestamp", "type", "produced", "deliverd" };

	/**
	 * Static, so every instance shares it through setEncryptionKey; the constructor and
	 * clearAllData open the database with whatever value it holds.
	 */
	private static String encryptionKey = "";

	public EncryptedDataManager(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		try {
			byte[] keyBytes = ToonApplication.deriveKeyBytes(256);
			// The derived bytes are Base64-encoded without line breaks so they can serve as the
			// SQLCipher passphrase string.
			String keyString = Base64.encodeToString(keyBytes, Base64.NO_WRAP);
			setEncryptionKey(keyString);
		} catch (Exception e) {
			AppLogger.logError("SQLDataManager", "Generate encryption key, Exception:  " + e.getMessage());
		}

		try {
			// Opening the database also runs onCreate or onUpgrade when the stored version differs
			// from DATABASE_VERSION.
			this.getWritableDatabase(encryptionKey);
		} catch (SQLiteException e) {
			//Delete previous unencrypted DB
			AppLogger.logError("SQLDataManager", "Delete unencrypted (corrupted) DB:  " + e.getMessage());
			// A file that cannot be opened with this key, such as one written before encryption,
			// is deleted and recreated empty, so its data is lost.
			context.deleteDatabase(DATABASE_NAME);
			this.getWritableDatabase(encryptionKey);
		}
	}

	public void setEncryptionKey(String encryptionKey) {
		EncryptedDataManager.encryptionKey = encryptionKey;
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized EncryptedDataManager getInstance(Context context) {
		// If there is no instance available... create new one
		if (EncryptedDataManager.instance == null) {
			// The native SQLCipher libraries must be loaded before any database is opened, so
			// loading comes before construction.
			SQLiteDatabase.loadLibs(context);
			EncryptedDataManager.instance = new EncryptedDataManager(context);
		}

		return EncryptedDataManager.instance;
	}

	@Override
	public synchronized void onCreate(SQLiteDatabase database) {
		// Creating Tables
		// Create DevicePlugIDTable
		String DEVICE_CONFIG_INFO_TABLE_CREATE = "CREATE TABLE " + TABLE_DEVICE_CONFIG_INFO + " ( " + DEVICECONFIG_FIELDS[0] + " TEXT, " + DEVICECONFIG_FIELDS[1] + " INTEGER  )";
		database.execSQL(DEVICE_CONFIG_INFO_TABLE_CREATE);
		// Create DataItemTable
		String DATA_ITEMCONFIG_TABLE_CREATE = "CREATE TABLE " + TABLE_DATA_ITEMS + " ( " + DATAITEM_FIELDS[0] + " TEXT, " + DATAITEM_FIELDS[1] + " INTEGER, " + DATAITEM_FIELDS[2] + " INTEGER, " + DATAITEM_FIELDS[3] + " INTEGER, " + DATAITEM_FIELDS[4] + " INTEGER, " + DATAITEM_FIELDS[5] + " INTEGER  )";
		database.execSQL(DATA_ITEMCONFIG_TABLE_CREATE);
		// Create ProductionTable

		String PRODUCTION_TABLE_CREATE = "CREATE TABLE " + TABLE_PRODUCTION + " ( " + PRODUCTION_FIELDS[0] + " LONG, " + PRODUCTION_FIELDS[1] + " INTEGER, " + PRODUCTION_FIELDS[2] + " DOUBLE, " + PRODUCTION_FIELDS[3] + " DOUBLE )";
		database.execSQL(PRODUCTION_TABLE_CREATE);
	}

	@Override
	public synchronized void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		// Dropping tables
		database.execSQL("DROP TABLE IF EXISTS " + TABLE_DEVICE_CONFIG_INFO);
		database.execSQL("DROP TABLE IF EXISTS " + TABLE_DATA_ITEMS);
		database.execSQL("DROP TABLE IF EXISTS " + TABLE_PRODUCTION);

		// Migration runs after the data tables are dropped but before the settings tables are,
		// because it reads from the settings tables.
		migrateSettings(database, oldVersion);

		database.execSQL("DROP TABLE IF EXISTS settings");
		database.execSQL("DROP TABLE IF EXISTS settingsNew");

		// create fresh tables
		this.onCreate(database);
	}

	private synchronized void migrateSettings(SQLiteDatabase database, int oldVersion) {
		if (oldVersion == 4) {
			// Version 4 kept settings as one row with fixed column positions. Columns 2 to 19,
			// except 7, are mapped into ToonSettings below.
			Cursor cursor = database.rawQuery("SELECT * FROM settings", null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					Gson gson = new Gson();

					ToonSettings.setHashedPassword(cursor.getString(2));
					ToonSettings.setUsername(cursor.getString(3));
					ToonSettings.setRemember(cursor.getInt(4) == 1);
					ToonSettings.setTourDone(cursor.getInt(5) == 1);
					ToonSettings.setTileListJson(cursor.getString(6));
					ToonSettings.setSelectedAgreementId(cursor.getString(8), true);
					ToonSettings.setSilentUsageStartTime(cursor.getLong(9));
					ToonSettings.setNotificationIsOn(cursor.getInt(10) == 1);
					ToonSettings.setNotificationTime(cursor.getInt(11));
					ToonSettings.setPromotionUpdatedTime(cursor.getLong(12));
					// Column 13 holds a JSON array of strings, read through StringListTypeToken so
					// that Gson produces a List<String>.
					ToonSettings.setSeenPromotions(gson.<List<String>>fromJson(cursor.getString(13), new StringListTypeToken().getType()));
					ToonSettings.setServerCertificateFingerprint(cursor.getString(14));
					ToonSettings.setCoachIntroViewed(cursor.getInt(15) == 1);
					ToonSettings.setSecurityCode(cursor.getString(16));
					ToonSettings.setSecurityCodeActive(cursor.getInt(17) == 1);
					ToonSettings.setSmokeDetectorTourDone(cursor.getInt(18) == 1);
					ToonSettings.setSample(cursor.getInt(19) == 1);
				}
				cursor.close();
			}
		} else if (oldVersion == 5) {
			// Version 5 stored settings as key/value rows. Only the 'toonSettings' value is
			// carried over, as a raw string for ToonSettings to take in.
			Cursor cursor = database.rawQuery("SELECT * FROM settingsNew WHERE key = 'toonSettings'", null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					ToonSettings.setCacheAfterMigration(cursor.getString(1));
				}
				cursor.close();
			}
			database.execSQL("DELETE FROM settingsNew");
		}
	}

	/**
	 * Removes all rows but keeps the tables; SQLite errors are logged and swallowed.
	 */
	public void clearAllData() {
		try {
			SQLiteDatabase database = getWritableDatabase(encryptionKey);
			database.execSQL("DELETE FROM " + TABLE_DATA_ITEMS);
			database.execSQL("DELETE FROM " + TABLE_DEVICE_CONFIG_INFO);
			database.execSQL("DELETE FROM " + TABLE_PRODUCTION);
		} catch (SQLiteException e) {
			Log.e("SQLDataManager", e.getMessage(), e);
		}
	}

	/**
	 * Returns the input unchanged when it is null or empty or when decryption fails, so the return
	 * value alone does not show whether decryption succeeded.
	 */
	public static String decrypt(String encryptedSetting) {
		if (encryptedSetting != null) {
			int length = encryptedSetting.length();
			try {
				if (length > 0) {
					byte[] bytes = encryptedSetting != null ? Base64.decode(encryptedSetting, 0) : new byte[0];
					SecretKeyFactory factory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
					// The password comes from SeededStringDecoder over ServerConfig.secretParts,
					// and the salt is ServerConfig.pinSalt with 20 iterations. All three must
					// match the values used to encrypt.
					SeededStringDecoder getter = new SeededStringDecoder(ServerConfig.secretParts);
					char[] password = getter.toString().toCharArray();
					SecretKey key = factory.generateSecret(new PBEKeySpec(password));

					Cipher cipher = Cipher.getInstance("PBEWithMD5AndDES");
					cipher.init(Cipher.DECRYPT_MODE, key, new PBEParameterSpec(ServerConfig.pinSalt, 20));
					byte[] decryptedTextBytes = cipher.doFinal(bytes);
					// The decrypted bytes are read as UTF-8 text.
					encryptedSetting = new String(decryptedTextBytes, "UTF-8");
				}
			} catch (Exception e) {
				AppLogger.logErrorWithThrowable("SQLDataManager", "Unable to decrypt setting", e);
			}
		}
		return encryptedSetting;
	}
}
