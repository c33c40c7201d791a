/*
 * Stand-in for Realm's RealmProxyMediator (an obfuscated name): the abstract type that the app's
 * copies of Realm's CompositeMediator and FilterableMediator (io/realm/internal/d) extend and route
 * to.
 */
package io.realm.internal;

import java.util.Map;
import java.util.Set;

import io.realm.ab;
import io.realm.n;

public abstract class l {
    /** Creates the table of a model class. */
    public abstract Table a(Class<? extends ab> clazz, e_2 schemaInfo);

    /** Validates the table of a model class and gives its column info. */
    public abstract b_2 b(Class<? extends ab> clazz, e_2 schemaInfo);

    /** The table name of a model class. */
    public abstract String a(Class<? extends ab> clazz);

    /** A new object of a model class for a row. */
    public abstract <E extends ab> E a(Class<E> clazz, b_2 columnInfo);

    /** The model classes this mediator serves. */
    public abstract Set<Class<? extends ab>> a();

    /** Copies an object into the realm, or updates it. */
    public abstract <E extends ab> E a(n realm, E object, boolean update, Map<ab, k> cache);
}
