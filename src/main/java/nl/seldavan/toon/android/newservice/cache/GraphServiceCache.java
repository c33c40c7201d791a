/*
 * Caches graph points in an encrypted Realm file chosen by cache name and key. storeGraphData
 * turns each TimedValue into a CacheRecord holding epoch seconds, the period as scope, a type hash
 * of value class and params, and the value's JSON. getGraphData selects records by those fields
 * within a second range and rebuilds values through TimedValue.fromJsonObject. fetchGraphData
 * deletes the records matching such a range, and refresh deletes every record. Each method opens
 * its Realm through openRealm, so all of them use one file per name and key.
 */
package nl.seldavan.toon.android.newservice.cache;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import nl.seldavan.toon.android.newservice.GraphDataRepository;
import nl.seldavan.toon.android.newservice.graph.TimePeriod;

import org.json.JSONObject;

public class GraphServiceCache implements GraphDataRepository {

    private Context context;
    private String cacheName;
    private String cacheKey;
    /**
     * Passed to every Realm configuration. If it does not match the key an existing file was
     * created with, opening fails and openRealm deletes and recreates the file, which empties the
     * cache.
     */
    private byte[] encryptionKey;
    private Gson gson = new Gson();

    public GraphServiceCache(Context context, String cacheName, String cacheKey, byte[] encryptionKey) {
        this.context = context;
        this.cacheName = cacheName;
        this.cacheKey = cacheKey;
        this.encryptionKey = encryptionKey;
    }

    @Override
    public void refresh() {
        // Removes every CacheRecord in this file in one transaction, so every later getGraphData
        // returns null until data is stored again.
        Realm realm = getRealm();
        realm.beginTransaction();
        realm.clear(CacheRecord.class);
        realm.commitTransaction();
    }

    private Realm getRealm() {
        return openRealm(context, cacheName, cacheKey, encryptionKey);
    }

    /**
     * The file name comes from the hashes of cacheName and cacheKey. If opening fails, Realm.deleteRealm is
     * called with the same config and opening is tried once more. A second failure is logged and
     * rethrown.
     */
    public static Realm openRealm(Context context, String cacheName, String cacheKey, byte[] encryptionKey) {
        // The file name joins the two hash codes: cacheName "a" (97) and cacheKey "b" (98) give
        // "97.98".
        RealmConfiguration config = new RealmConfiguration.Builder(context)
                .name(cacheName.hashCode() + "." + cacheKey.hashCode())
                .encryptionKey(encryptionKey)
                .schemaVersion(1L)
                .build();
        Realm realm;
        try {
            realm = Realm.getInstance(config);
        } catch (Exception ex) {
            try {
                Realm.deleteRealm(config);
                realm = Realm.getInstance(config);
            } catch (Exception ex2) {
                Log.e("GraphServiceCache", "deleting and recreating realm not succesfull");
                throw ex2;
            }
        }
        return realm;
    }

    @Override
    public <T extends TimedValue> void storeGraphData(List<T> items, TimePeriod timePeriod, Map<String, String> params) {
        List<CacheRecord> cacheItems = new ArrayList<>();
        for (T item : items) {
            String data = item.toJson();

            // Items whose toJson gives null are left out rather than stored.
            if (data == null) {
                continue;
            }

            CacheRecord cacheItem = new CacheRecord();

            // Seconds match the bounds used by the reads and deletes, so 1500000000999 ms is
            // stored as 1500000000.
            cacheItem.setTimestamp(item.getDate().getTime() / 1000);
            cacheItem.setScope(timePeriod.toString());
            // The runtime class is hashed here, while getGraphData hashes the requested class, so
            // records are found only when both are the same class with equal params.
            cacheItem.setType(typeHash(item.getClass(), params));
            cacheItem.setData(data);

            cacheItems.add(cacheItem);
        }

        // No transaction is opened for an empty batch. CacheRecord has no primary key, so storing
        // the same point twice keeps two records.
        if (cacheItems.size() > 0) {
            Realm realm = getRealm();
            realm.beginTransaction();
            realm.copyToRealm(cacheItems);
            realm.commitTransaction();
        }
    }

    @Override
    public <T extends TimedValue> List<T> getGraphData(Date fromDate, Date toDate, TimePeriod timePeriod, Map<String, String> params, Class<T> clazz) {
        List<T> cacheItems = new ArrayList<>();
        int type = typeHash(clazz, params);
        // Milliseconds are cut to seconds to compare with the stored date, and Realm's between
        // includes both ends.
        long from = (fromDate.getTime() / 1000);
        long to = (toDate.getTime() / 1000);

        Realm realm = getRealm();

        RealmResults<CacheRecord> items = realm.where(CacheRecord.class)
                .between("date", from, to)
                .equalTo("scope", timePeriod.toString())
                .equalTo("type", Integer.valueOf(type))
                .findAll();

        // Orders the records oldest first, so the returned list follows time.
        items.sort("date", Sort.ASCENDING);

        for (CacheRecord item : items) {
            try {
                // Each record holds one seconds-keyed object. Records whose text does not parse,
                // or that give no value, are skipped and the rest are still returned.
                T value = TimedValue.fromJsonObject(new JSONObject(item.getData()), clazz);
                if (value != null) {
                    cacheItems.add(value);
                }
            } catch (Exception ex) {
                // Could not parse cached JSON
            }
        }

        // A lone hourly point is reported as no data: one record gives null, while two give the
        // list.
        if (timePeriod == TimePeriod.HOURS && cacheItems.size() == 1) {
            return null;
        }

        // An empty result also gives null, never an empty list.
        return cacheItems.size() > 0 ? cacheItems : null;
    }

    @Override
    public <T extends TimedValue> void fetchGraphData(Date fromDate, Date toDate, TimePeriod timePeriod, Map<String, String> params, Class<T> clazz) {
        long from = (fromDate.getTime() / 1000);
        long to = (toDate.getTime() / 1000);
        int type = typeHash(clazz, params);

        Realm realm = getRealm();
        realm.beginTransaction();

        // Deletes the records with the same range, scope and type, so the next getGraphData for
        // that range returns null until data is stored again.
        getRealm().where(CacheRecord.class)
                .between("date", from, to)
                .equalTo("scope", timePeriod.toString())
                .equalTo("type", Integer.valueOf(type))
                .findAll()
                .clear();

        realm.commitTransaction();
    }

    /**
     * With params, the class-name hash is combined with the hash of the params' Gson JSON, so
     * other params give another type. Without params, the class hash is used alone.
     */
    private <T extends TimedValue> int typeHash(Class<T> clazz, Map<String, String> params) {
        int classHash = clazz.getName().hashCode();
        if (params != null) {
            String query = gson.toJson(params);
            int queryHash =  query.hashCode();
            // Overflow wraps in int arithmetic, and only equality of the result is used.
            return 31 * classHash + queryHash;
        } else {
            return classHash;
        }
    }
}
