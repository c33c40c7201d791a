/*
 * Stand-in for Realm's RealmQuery: conditions on the model's fields, read by reflection.
 */
package io.realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Realm, conditions are not checked until findAll, and findAll returns a fixed list that
 * does not change when the store changes later.
 */
public class RealmQuery<E extends RealmObject> {
    private interface Condition {
        boolean matches(Object row);
    }

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Condition> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /** Inclusive at both ends. */
    public RealmQuery<E> between(final String field, final long from, final long to) {
        conditions.add(row -> {
            Object value = Realm.fieldValue(row, field);
            return value != null && ((Number) value).longValue() >= from && ((Number) value).longValue() <= to;
        });
        return this;
    }

    public RealmQuery<E> equalTo(final String field, final String value) {
        conditions.add(row -> value == null ? Realm.fieldValue(row, field) == null : value.equals(Realm.fieldValue(row, field)));
        return this;
    }

    public RealmQuery<E> equalTo(final String field, final Integer value) {
        conditions.add(row -> {
            Object stored = Realm.fieldValue(row, field);
            return value == null ? stored == null : stored != null && ((Number) stored).intValue() == value;
        });
        return this;
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        List<E> matches = new ArrayList<>();
        for (Object row : realm.table(clazz)) {
            boolean all = true;
            for (Condition condition : conditions) {
                all &= condition.matches(row);
            }
            if (all) {
                matches.add((E) row);
            }
        }
        return new RealmResults<>(realm, clazz, matches);
    }
}
