package io.realm.internal.d;

import io.realm.ab;
import io.realm.internal.Table;
import io.realm.internal.Util;
import io.realm.internal.e_2;
import io.realm.internal.k;
import io.realm.internal.l;
import io.realm.n;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Filters another proxy mediator, restricting it to the allowed classes.
 */
public class b_2 extends l {

    private final Set<Class<? extends ab>> b;
    private final l a;

    /**
     * The allowed set is allowedClasses intersected with the delegate's classes; any the delegate
     * lacks are dropped silently. A null delegate leaves the set empty, so every call is rejected.
     */
    public b_2(l delegate, Collection<Class<? extends ab>> allowedClasses) {
        this.a = delegate;
        Set<Class<? extends ab>> realmClasses = new HashSet<>();
        if (delegate != null) {
            Set<Class<? extends ab>> clazzes = delegate.a();
            for (Class<? extends ab> clazz : allowedClasses) {
                if (clazzes.contains(clazz)) {
                    realmClasses.add(clazz);
                }
            }
        }
        this.b = Collections.unmodifiableSet(realmClasses);
    }

    @Override
    public Table a(Class<? extends ab> clazz, e_2 schemaInfo) {
        // The check runs before delegating, so the delegate never sees a class outside the allowed
        // set.
        d(clazz);
        return a.a(clazz, schemaInfo);
    }

    @Override
    public io.realm.internal.b_2 b(Class<? extends ab> clazz, e_2 schemaInfo) {
        d(clazz);
        return a.b(clazz, schemaInfo);
    }

    @Override
    public String a(Class<? extends ab> clazz) {
        d(clazz);
        return a.a(clazz);
    }

    @Override
    public <E extends ab> E a(Class<E> clazz, io.realm.internal.b_2 row) {
        d(clazz);
        return a.a(clazz, row);
    }

    @Override
    public Set<Class<? extends ab>> a() {
        return b;
    }

    @Override
    public <E extends ab> E a(n realm, E obj, boolean update, Map<ab, k> cache) {
        // Checked against the class Util.a derives from the object, the same key a_2 routes copies
        // by.
        d(Util.a(obj.getClass()));
        return a.a(realm, obj, update, cache);
    }

    /**
     * Throws IllegalArgumentException for any class outside the allowed set.
     */
    private void d(Class<? extends ab> clazz) {
        if (!b.contains(clazz)) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " is not part of the schema for this Realm");
        }
    }
}
