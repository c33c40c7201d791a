/*
 * Stand-in for Realm (io.realm, native only): rows are kept per configuration name and class,
 * and each commit writes them to that file as JSON, which the first getInstance of a run reads
 * back. getInstance hands back the same instance per name; writes need an open transaction, as
 * in Realm; deleteRealm drops that name's data and file.
 */
package io.realm;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.realm.annotations.PrimaryKey;

public final class Realm extends n {
    private static final Map<String, Realm> instances = new HashMap<>();
    private static final Gson gson = new Gson();
    private final Map<Class<?>, List<Object>> tables = new HashMap<>();
    private final File file;
    private boolean inTransaction;

    private Realm(File file) {
        this.file = file;
    }

    public static synchronized Realm getInstance(RealmConfiguration config) {
        Realm realm = instances.get(config.name);
        if (realm == null) {
            realm = new Realm(new File(config.name));
            realm.load();
            instances.put(config.name, realm);
        }
        return realm;
    }

    /**
     * Drops the cached instance even while it is in use, whereas Realm throws when instances of
     * that configuration are still open.
     */
    public static synchronized boolean deleteRealm(RealmConfiguration config) {
        boolean deleted = new File(config.name).delete();
        return instances.remove(config.name) != null || deleted;
    }

    private void load() {
        if (!file.exists()) {
            return;
        }
        try (Reader in = new FileReader(file)) {
            for (Map.Entry<String, JsonElement> saved : JsonParser.parseReader(in).getAsJsonObject().entrySet()) {
                Class<?> clazz = Class.forName(saved.getKey(), true, Realm.class.getClassLoader());
                for (JsonElement row : saved.getValue().getAsJsonArray()) {
                    table(clazz).add(gson.fromJson(row, clazz));
                }
            }
        } catch (IOException | ClassNotFoundException | RuntimeException e) {
            throw new IllegalStateException("Unreadable realm " + file, e);
        }
    }

    private void save() {
        JsonObject saved = new JsonObject();
        for (Map.Entry<Class<?>, List<Object>> table : tables.entrySet()) {
            saved.add(table.getKey().getName(), gson.toJsonTree(table.getValue()));
        }
        try (Writer out = new FileWriter(file)) {
            gson.toJson(saved, out);
        } catch (IOException e) {
            throw new IllegalStateException("Unwritable realm " + file, e);
        }
    }

    /**
     * A second call just keeps the flag set and other threads are not blocked, whereas Realm
     * throws on a nested write transaction and makes other writers wait.
     */
    public void beginTransaction() {
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        inTransaction = false;
        save();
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

    /**
     * The object itself is stored and returned, not a managed copy as in Realm, so later changes
     * to it reach the stored row without a transaction and are written at the next commit.
     */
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
