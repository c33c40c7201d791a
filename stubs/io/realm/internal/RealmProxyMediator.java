/*
 * Stand-in for Realm's RealmProxyMediator: the abstract type that the app's
 * copies of Realm's CompositeMediator and FilterableMediator (io/realm/internal/modules) extend
 * and route to.
 */
package io.realm.internal;

import java.util.Map;
import java.util.Set;

import io.realm.RealmModel;
import io.realm.n;

public abstract class RealmProxyMediator {
    /** Creates the table of a model class. */
    public abstract Table createTable(Class<? extends RealmModel> clazz, e_2 schemaInfo);

    /** Validates the table of a model class and gives its column info. */
    public abstract ColumnInfo validateTable(Class<? extends RealmModel> clazz, e_2 schemaInfo);

    /** The table name of a model class. */
    public abstract String getTableName(Class<? extends RealmModel> clazz);

    /** A new object of a model class for a row. */
    public abstract <E extends RealmModel> E newInstance(Class<E> clazz, ColumnInfo columnInfo);

    /** The model classes this mediator serves. */
    public abstract Set<Class<? extends RealmModel>> getModelClasses();

    /** Copies an object into the realm, or updates it. */
    public abstract <E extends RealmModel> E copyOrUpdate(n realm, E object, boolean update, Map<RealmModel, RealmObjectProxy> cache);
}
