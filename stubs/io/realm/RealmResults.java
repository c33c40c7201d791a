/*
 * Stand-in for Realm's RealmResults (0.88 behaviour): sort works in place, and clear deletes the
 * matched rows from the store.
 */
package io.realm;

import java.util.AbstractList;
import java.util.Collections;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Realm realm;
    private final Class<E> clazz;
    /**
     * A fixed list taken at query time, unlike Realm's results, which update as the store changes.
     */
    private final List<E> rows;

    RealmResults(Realm realm, Class<E> clazz, List<E> rows) {
        this.realm = realm;
        this.clazz = clazz;
        this.rows = rows;
    }

    @Override
    public E get(int location) {
        return rows.get(location);
    }

    @Override
    public int size() {
        return rows.size();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void sort(final String field, final Sort sortOrder) {
        Collections.sort(rows, (a, b) -> {
            int order = ((Comparable) Realm.fieldValue(a, field)).compareTo(Realm.fieldValue(b, field));
            return sortOrder == Sort.ASCENDING ? order : -order;
        });
    }

    @Override
    public void clear() {
        realm.checkInTransaction();
        realm.table(clazz).removeAll(rows);
        rows.clear();
    }
}
