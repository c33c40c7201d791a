package io.realm.internal.d;

import io.realm.ab;
import io.realm.internal.Table;
import io.realm.internal.Util;
import io.realm.internal.e_2;
import io.realm.internal.k;
import io.realm.internal.l;
import io.realm.n;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Wraps a collection of proxy mediators, allowing them to be
 * used as one.
 */
public class a_2 extends l {

    private final Map<Class<? extends ab>, l> a;

    /**
     * Later mediators win: a class listed by several mediators maps to the last one given. A null
     * array gives an empty schema.
     */
    public a_2(l... mediators) {
        Map<Class<? extends ab>, l> mediatorsByClass = new HashMap<>();
        if (mediators != null) {
            for (l mediator : mediators) {
                for (Class<? extends ab> realmClass : mediator.a()) {
                    mediatorsByClass.put(realmClass, mediator);
                }
            }
        }
        // Read-only, so callers of a() cannot change which classes are routed.
        this.a = Collections.unmodifiableMap(mediatorsByClass);
    }

    @Override
    public Table a(Class<? extends ab> clazz, e_2 schemaInfo) {
        return d(clazz).a(clazz, schemaInfo);
    }

    @Override
    public io.realm.internal.b_2 b(Class<? extends ab> clazz, e_2 schemaInfo) {
        return d(clazz).b(clazz, schemaInfo);
    }

    @Override
    public String a(Class<? extends ab> clazz) {
        return d(clazz).a(clazz);
    }

    @Override
    public <E extends ab> E a(Class<E> clazz, io.realm.internal.b_2 row) {
        return d(clazz).a(clazz, row);
    }

    @Override
    public Set<Class<? extends ab>> a() {
        return this.a.keySet();
    }

    @Override
    public <E extends ab> E a(n realm, E obj, boolean update, Map<ab, k> cache) {
        // Routed by the class Util.a derives from the object's runtime class, not by the type
        // parameter E.
        return d(Util.a(obj.getClass())).a(realm, obj, update, cache);
    }

    /**
     * A class no mediator registered fails with IllegalArgumentException rather than a null
     * dereference.
     */
    private l d(Class<? extends ab> clazz) {
        l mediator = this.a.get(clazz);
        if (mediator == null) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " is not part of the schema for this Realm");
        }
        return mediator;
    }
}
