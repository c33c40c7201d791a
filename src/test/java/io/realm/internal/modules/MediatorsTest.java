/*
 * Tests CompositeMediator and FilterableMediator with stub mediators built by mediator(), whose
 * table names start with the stub's name so each assertion shows which stub answered. The
 * composite gets two stubs that both serve StateRecord. Its checks show that CacheRecord goes to
 * the first and StateRecord to the second. The filter is then wrapped around that composite with
 * only StateRecord allowed.
 */
package io.realm.internal.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import io.realm.RealmModel;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Table;
import io.realm.internal.e_2;
import io.realm.n;
import nl.seldavan.toon.android.newservice.cache.CacheRecord;
import nl.seldavan.toon.android.newservice.cache.StateRecord;

/**
 * The composite mediator routes each model class to the mediator that serves it; the filtering
 * one lets only its allowed classes through.
 */
public class MediatorsTest {

    /** A mediator for the given classes whose table names tell which mediator answered. */
    @SafeVarargs
    private static RealmProxyMediator mediator(String name, Class<? extends RealmModel>... classes) {
        // Of the stub's methods only getTableName, getModelClasses and copyOrUpdate give usable
        // results; the rest return null.
        return new RealmProxyMediator() {
            @Override
            public Table createTable(Class<? extends RealmModel> clazz, e_2 schemaInfo) {
                return null;
            }

            @Override
            public ColumnInfo validateTable(Class<? extends RealmModel> clazz, e_2 schemaInfo) {
                return null;
            }

            @Override
            public String getTableName(Class<? extends RealmModel> clazz) {
                return name + "." + clazz.getSimpleName();
            }

            @Override
            public <E extends RealmModel> E newInstance(Class<E> clazz, ColumnInfo row) {
                return null;
            }

            @Override
            public Set<Class<? extends RealmModel>> getModelClasses() {
                // A new set is built on each call from the varargs, so a class passed twice counts
                // once.
                return new HashSet<>(Arrays.asList(classes));
            }

            @Override
            public <E extends RealmModel> E copyOrUpdate(n realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
                // Returning the given object lets the test check with assertSame that the filter
                // hands copyOrUpdate through unchanged.
                return obj;
            }
        };
    }

    @Test
    public void compositeRoutesByClassAndTheFilterRefusesWhatItDoesNotAllow() {
        CompositeMediator composite = new CompositeMediator(mediator("first", CacheRecord.class, StateRecord.class), mediator("second", StateRecord.class));
        // first serves both classes, yet StateRecord resolves to second, so when two mediators
        // serve a class the one passed later answers.
        assertEquals("first.CacheRecord", composite.getTableName(CacheRecord.class));
        assertEquals("second.StateRecord", composite.getTableName(StateRecord.class));

        FilterableMediator filter = new FilterableMediator(composite, Arrays.<Class<? extends RealmModel>>asList(StateRecord.class));
        // The filter reports only the allowed class, although the composite beneath it serves two.
        assertEquals(Collections.<Class<? extends RealmModel>>singleton(StateRecord.class), filter.getModelClasses());
        assertEquals("second.StateRecord", filter.getTableName(StateRecord.class));
        StateRecord record = new StateRecord();
        // A null realm is enough here because the stub never reads it.
        assertSame(record, filter.copyOrUpdate(null, record, true, new HashMap<>()));
        try {
            // CacheRecord is served by the composite but is not allowed, so the filter has to
            // throw IllegalArgumentException.
            filter.getTableName(CacheRecord.class);
            fail("the filter let a class through that it does not allow");
        } catch (IllegalArgumentException expected) {
        }
        try {
            // A composite of one stub that serves only StateRecord has no route for CacheRecord,
            // so it has to throw IllegalArgumentException as well.
            new CompositeMediator(mediator("second", StateRecord.class)).getTableName(new CacheRecord().getClass());
            fail("the composite routed a class that no mediator serves");
        } catch (IllegalArgumentException expected) {
        }
    }
}
