/*
 * Persists the settings model as JSON in one StateRecord row of a separate encrypted Realm. save
 * serializes the model with Gson and writes the row inside a write transaction; load queries by
 * the same key and deserializes the first match. Each call opens the Realm through getRealm with
 * the same configuration.
 */
package nl.seldavan.toon.android;

import android.content.Context;

import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import nl.seldavan.toon.android.newservice.cache.StateRecord;
import nl.seldavan.toon.android.newservice.pojos.ToonSettingsModel;

/**
 * Keeps the settings in their own encrypted Realm named ToonSettings, as one JSON row under the
 * key "ToonSettings".
 */
public class RealmSettingsStore {

    private final Context context;
    private final byte[] encryptionKey;

    public RealmSettingsStore(Context context, byte[] encryptionKey) {
        this.context = context;
        this.encryptionKey = encryptionKey;
    }

    /**
     * Null when nothing was saved yet.
     */
    public ToonSettingsModel load() {
        RealmResults<StateRecord> records = getRealm().where(StateRecord.class).equalTo("key", "ToonSettings").findAll();
        // Only the first match is read; an empty result gives null instead of letting get(0) fail.
        return records.isEmpty() ? null : new Gson().fromJson(records.get(0).getValue(), ToonSettingsModel.class);
    }

    public void save(ToonSettingsModel settings) {
        StateRecord record = new StateRecord();
        record.setKey("ToonSettings");
        record.setValue(new Gson().toJson(settings));
        Realm realm = getRealm();
        realm.beginTransaction();
        // copyToRealmOrUpdate has to run between beginTransaction and commitTransaction, since
        // Realm rejects writes outside a transaction.
        realm.copyToRealmOrUpdate(record);
        realm.commitTransaction();
    }

    private Realm getRealm() {
        RealmConfiguration config = new RealmConfiguration.Builder(context)
                .name("ToonSettings")
                .encryptionKey(encryptionKey)
                .schemaVersion(1L)
                .build();
        return Realm.getInstance(config);
    }
}
