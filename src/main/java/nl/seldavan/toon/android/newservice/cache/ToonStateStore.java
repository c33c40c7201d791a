/*
 * Keeps one state token string in its own encrypted Realm named "ToonState", under the fixed
 * record key "ToonState". setToken writes or replaces that record, and clear removes all state
 * records. getToken first moves a state.dat file into Realm and deletes the file, looking first
 * where FileUtils finds it and then among the app's private files. Only when neither exists does
 * it read the Realm record. getRealm opens the database for each of these calls.
 */
package nl.seldavan.toon.android.newservice.cache;

import android.content.Context;
import android.util.Log;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.util.Arrays;

import nl.seldavan.toon.android.newservice.ToonStateStorage;
import nl.seldavan.toon.android.utils.AppLogger;
import nl.seldavan.toon.android.utils.FileUtils;

public class ToonStateStore implements ToonStateStorage {

    private final String tag = getClass().getSimpleName();

    private Context context;
    private byte[] encryptionKey;

    public ToonStateStore(Context context, byte[] encryptionKey) {
        this.context = context;
        this.encryptionKey = encryptionKey;
    }

    @Override
    public void setToken(String token) {
        // A null token is logged and not stored, so any saved token stays as it was.
        if (token != null) {

            StateRecord stateStore = new StateRecord();
            // The fixed key and the primary key on StateRecord keep at most one token record, and
            // saving again overwrites it.
            stateStore.setKey("ToonState");
            stateStore.setValue(token);
            Realm realm = getRealm();
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(stateStore);
            realm.commitTransaction();
        } else {
            AppLogger.logError(tag, "Unable to save the Toon state - it is null.");
        }
    }

    @Override
    public String getToken() {
        String state = null;
        try {

            // After a file is read here, Realm is not consulted on this call; the returned value
            // is the file's content.
            if (FileUtils.fileExists("state.dat")) {
                state = FileUtils.readFileAsString("state.dat");
                // The file is deleted before the token is saved here, while the private-file
                // branch below saves first and deletes afterwards.
                FileUtils.deleteFile("state.dat");
                setToken(state);
            } else if (Arrays.asList(context.fileList()).contains("state.dat")) {
                FileInputStream fIn = context.openFileInput("state.dat");
                BufferedReader in = new BufferedReader(new InputStreamReader(fIn));
                StringBuilder state_temp = new StringBuilder();
                String line_temp;
                // readLine drops line breaks, so a file holding "ab" and "cd" on two lines gives
                // "abcd".
                while ((line_temp = in.readLine()) != null) {
                    state_temp.append(line_temp);
                }
                in.close();
                fIn.close();
                state = state_temp.toString();
                setToken(state);
                context.deleteFile("state.dat");

            } else {
                RealmResults<StateRecord> stateStore = getRealm().where(StateRecord.class).equalTo("key", "ToonState").findAll();

                // With the primary key there is at most one match, and no match leaves state null.
                if (!stateStore.isEmpty()) {
                    state = stateStore.get(0).getValue();
                }
            }

        } catch (FileNotFoundException ex) {
            // Either catch returns whatever state held when the exception was thrown, which is
            // null if no read finished.
            AppLogger.logErrorWithThrowable(tag, "Unable to load the Toon state.", ex);
        }
         catch (Exception ignored) {
             ignored.printStackTrace();
        }

        return state;
    }

    @Override
    public void clear() {
        Realm realm = getRealm();
        realm.beginTransaction();
        // Only Realm records are removed; a state.dat file, if present, would still be moved in by
        // the next getToken.
        realm.clear(StateRecord.class);
        realm.commitTransaction();
    }

    /**
     * Builds the configuration and opens an instance on every call. If opening fails, for example
     * because of a different encryption key, the file is deleted and recreated, which loses the
     * stored token. A second failure is logged and rethrown.
     */
    public Realm getRealm()
    {
        RealmConfiguration config = new RealmConfiguration.Builder(context)
                .name("ToonState")
                .encryptionKey(encryptionKey)
                .schemaVersion(1L)
                .build();
        Realm realm;
        try
        {
            realm = Realm.getInstance(config);
        } catch (Exception ex)
        {
            try
            {
                Realm.deleteRealm(config);
                realm = Realm.getInstance(config);
            } catch (Exception ex2) {
                Log.e(tag, "deleting and recreating realm not succesfull");
                throw ex2;
            }
        }
        return realm;
    }
}
