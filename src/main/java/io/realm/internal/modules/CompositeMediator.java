/*
 * Routes each schema operation for a model class to the one mediator that declared that class, so
 * several mediators act as one. The constructor builds a class-to-mediator map once. Each override
 * looks its mediator up through getMediator and forwards the call unchanged. A class no mediator
 * declared raises IllegalArgumentException.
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

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Wraps a collection of proxy mediators, allowing them to be
 * used as one.
 */
public class CompositeMediator extends RealmProxyMediator {

    /**
     * Its key set is also what getModelClasses reports, and it stays fixed after construction.
     */
    private final Map<Class<? extends RealmModel>, RealmProxyMediator> mediators;

    /**
     * When two mediators list the same class, put overwrites, so the last one in argument order
     * handles it. A null array leaves the map empty, so every lookup throws, while a null element
     * throws NullPointerException at getModelClasses.
     */
    public CompositeMediator(RealmProxyMediator... mediators) {
        Map<Class<? extends RealmModel>, RealmProxyMediator> mediatorsByClass = new HashMap<>();
        if (mediators != null) {
            for (RealmProxyMediator mediator : mediators) {
                for (Class<? extends RealmModel> realmClass : mediator.getModelClasses()) {
                    mediatorsByClass.put(realmClass, mediator);
                }
            }
        }
        // Read-only, so callers of getModelClasses() cannot change which classes are routed.
        this.mediators = Collections.unmodifiableMap(mediatorsByClass);
    }

    @Override
    public Table createTable(Class<? extends RealmModel> clazz, e_2 schemaInfo) {
        return getMediator(clazz).createTable(clazz, schemaInfo);
    }

    @Override
    public ColumnInfo validateTable(Class<? extends RealmModel> clazz, e_2 schemaInfo) {
        return getMediator(clazz).validateTable(clazz, schemaInfo);
    }

    @Override
    public String getTableName(Class<? extends RealmModel> clazz) {
        return getMediator(clazz).getTableName(clazz);
    }

    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, ColumnInfo row) {
        return getMediator(clazz).newInstance(clazz, row);
    }

    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        // A read-only view of the classes collected at construction, in HashMap order, which is
        // unspecified.
        return this.mediators.keySet();
    }

    @Override
    public <E extends RealmModel> E copyOrUpdate(n realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Routed by the class Util.getOriginalModelClass derives from the object's runtime class, not by the type
        // parameter E.
        return getMediator(Util.getOriginalModelClass(obj.getClass())).copyOrUpdate(realm, obj, update, cache);
    }

    /**
     * The lookup matches the exact class, so a subclass or proxy class is not found here;
     * copyOrUpdate maps the object's class first for this reason. For a class named Dog the
     * message reads "Dog is not part of the schema for this Realm".
     */
    private RealmProxyMediator getMediator(Class<? extends RealmModel> clazz) {
        RealmProxyMediator mediator = this.mediators.get(clazz);
        if (mediator == null) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " is not part of the schema for this Realm");
        }
        return mediator;
    }
}
