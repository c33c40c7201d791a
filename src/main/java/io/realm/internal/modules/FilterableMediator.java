/*
 * Exposes only the classes that both the delegate mediator and the requested collection contain,
 * and rejects every other class before delegating. The allowed set is computed once in the
 * constructor. Each operation calls checkSchemaHasClass and then forwards to the wrapped mediator
 * unchanged, so a class outside the set never reaches it.
 */
package io.realm.internal.modules;

import io.realm.RealmModel;
import io.realm.internal.ColumnInfo;
import io.realm.internal.Table;
import io.realm.internal.Util;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.e_2;
import io.realm.n;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Filters another proxy mediator, restricting it to the allowed classes.
 */
public class FilterableMediator extends RealmProxyMediator {

    /**
     * A subset of the delegate's classes; requested classes the delegate lacks are dropped without
     * error.
     */
    private final Set<Class<? extends RealmModel>> allowedClasses;
    private final RealmProxyMediator originalMediator;

    /**
     * Example: a delegate with {A, B} and allowed classes [B, C, B] give {B}, and the duplicate
     * collapses in the HashSet. A null delegate gives an empty set, so every call throws, but
     * allowedClasses is iterated whenever delegate is non-null and must then not be null.
     */
    public FilterableMediator(RealmProxyMediator delegate, Collection<Class<? extends RealmModel>> allowedClasses) {
        this.originalMediator = delegate;
        Set<Class<? extends RealmModel>> realmClasses = new HashSet<>();
        if (delegate != null) {
            Set<Class<? extends RealmModel>> clazzes = delegate.getModelClasses();
            for (Class<? extends RealmModel> clazz : allowedClasses) {
                if (clazzes.contains(clazz)) {
                    realmClasses.add(clazz);
                }
            }
        }
        this.allowedClasses = Collections.unmodifiableSet(realmClasses);
    }

    @Override
    public Table createTable(Class<? extends RealmModel> clazz, e_2 schemaInfo) {
        checkSchemaHasClass(clazz);
        return originalMediator.createTable(clazz, schemaInfo);
    }

    @Override
    public ColumnInfo validateTable(Class<? extends RealmModel> clazz, e_2 schemaInfo) {
        checkSchemaHasClass(clazz);
        return originalMediator.validateTable(clazz, schemaInfo);
    }

    @Override
    public String getTableName(Class<? extends RealmModel> clazz) {
        checkSchemaHasClass(clazz);
        return originalMediator.getTableName(clazz);
    }

    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, ColumnInfo row) {
        checkSchemaHasClass(clazz);
        return originalMediator.newInstance(clazz, row);
    }

    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        // Returns the filtered set, not the delegate's, so a CompositeMediator built over this
        // mediator routes only these classes to it.
        return allowedClasses;
    }

    @Override
    public <E extends RealmModel> E copyOrUpdate(n realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Checked against the class Util.a derives from the object, the same key CompositeMediator routes copies
        // by.
        checkSchemaHasClass(Util.getOriginalModelClass(obj.getClass()));
        return originalMediator.copyOrUpdate(realm, obj, update, cache);
    }

    /**
     * Exact class match, with the same message CompositeMediator uses for a class it does not
     * know.
     */
    private void checkSchemaHasClass(Class<? extends RealmModel> clazz) {
        if (!allowedClasses.contains(clazz)) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " is not part of the schema for this Realm");
        }
    }
}
