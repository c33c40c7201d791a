/*
 * Realm row for one cached graph point: its time in epoch seconds, the period it was stored under
 * as scope, an int type hash of value class and params, and the value's JSON text.
 */
package nl.seldavan.toon.android.newservice.cache;

import io.realm.RealmObject;

public class CacheRecord extends RealmObject {

    /**
     * Holds epoch seconds. GraphServiceCache queries and sorts on this field by the name "date",
     * so renaming it changes those queries.
     */
    private Long date = 0L;
    private String scope = "";
    private int type = 0;
    private String data = "";

    // setters - getters implementation
    public Long getTimestamp() { return this.date; }
    public void setTimestamp(Long value) { this.date = value; }
    public String getScope() { return this.scope; }
    public void setScope(String value) { this.scope = value; }
    public int getType() { return this.type; }
    public void setType(int value) { this.type = value; }
    public String getData() { return this.data; }
    public void setData(String value) { this.data = value; }
    // end setters - getters implementation
}
