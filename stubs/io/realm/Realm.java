/*
 * Stand-in for Realm (io.realm, native only): an in-memory store. Rows are kept per
 * configuration name and class; getInstance hands back the same instance per name; writes need
 * an open transaction, as in Realm; deleteRealm drops that name's data.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.realm.annotations.PrimaryKey;

public final class Realm extends n {
    private static final Map<String, Realm> instances = new HashMap<>();
    private final Map<Class<?>, List<Object>> tables = new HashMap<>();
    private boolean inTransaction;

    public static synchronized Realm getInstance(RealmConfiguration config) {
        Realm realm = instances.get(config.name);
        if (realm == null) {
            realm = new Realm();
            instances.put(config.name, realm);
        }
        return realm;
    }

    public static synchronized boolean deleteRealm(RealmConfiguration config) {
        return instances.remove(config.name) != null;
    }

    public void beginTransaction() {
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        inTransaction = false;
    }

    void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    synchronized List<Object> table(Class<?> clazz) {
        List<Object> rows = tables.get(clazz);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(clazz, rows);
        }
        return rows;
    }

    public void clear(Class<? extends RealmObject> clazz) {
        checkInTransaction();
        table(clazz).clear();
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        checkInTransaction();
        table(object.getClass()).add(object);
        return object;
    }

    public <E extends RealmObject> List<E> copyToRealm(Iterable<E> objects) {
        List<E> copied = new ArrayList<>();
        for (E object : objects) {
            copied.add(copyToRealm(object));
        }
        return copied;
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        Field key = null;
        for (Field field : object.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                key = field;
            }
        }
        if (key == null) {
            throw new IllegalArgumentException(object.getClass().getSimpleName() + " has no primary key");
        }
        Object value = fieldValue(object, key.getName());
        List<Object> rows = table(object.getClass());
        for (int i = 0; i < rows.size(); i++) {
            Object old = fieldValue(rows.get(i), key.getName());
            if (value == null ? old == null : value.equals(old)) {
                rows.set(i, object);
                return object;
            }
        }
        rows.add(object);
        return object;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    static Object fieldValue(Object object, String name) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Field not found: " + name);
    }
}
