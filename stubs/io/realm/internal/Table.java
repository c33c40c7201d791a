/*
 * Stand-in for Realm's internal Table, one of the types the app's copy of Realm's internal
 * mediators (io/realm/internal/modules) uses: it holds the table's name.
 */
package io.realm.internal;

public class Table {
    private final String name;

    public Table(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
