/*
 * Realm row holding one string value under a unique string key. Because key is the primary key,
 * copyToRealmOrUpdate in ToonStateStore replaces the row with the same key instead of adding
 * another.
 */
package nl.seldavan.toon.android.newservice.cache;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class StateRecord extends RealmObject {

    private String value;
    @PrimaryKey
    private String key;

    public void setValue(String value) {
        this.value = value;
    }
    public String getValue() {
        return value;
    }
    public void setKey(String key) {
        this.key = key;
    }
    public String getKey() {
        return key;
    }
}
