package io.realm.internal.d;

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

import io.realm.ab;
import io.realm.internal.Table;
import io.realm.internal.e_2;
import io.realm.internal.k;
import io.realm.internal.l;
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
    private static l mediator(String name, Class<? extends ab>... classes) {
        return new l() {
            @Override
            public Table a(Class<? extends ab> clazz, e_2 schemaInfo) {
                return null;
            }

            @Override
            public io.realm.internal.b_2 b(Class<? extends ab> clazz, e_2 schemaInfo) {
                return null;
            }

            @Override
            public String a(Class<? extends ab> clazz) {
                return name + "." + clazz.getSimpleName();
            }

            @Override
            public <E extends ab> E a(Class<E> clazz, io.realm.internal.b_2 row) {
                return null;
            }

            @Override
            public Set<Class<? extends ab>> a() {
                return new HashSet<>(Arrays.asList(classes));
            }

            @Override
            public <E extends ab> E a(n realm, E obj, boolean update, Map<ab, k> cache) {
                return obj;
            }
        };
    }

    @Test
    public void compositeRoutesByClassAndTheFilterRefusesWhatItDoesNotAllow() {
        a_2 composite = new a_2(mediator("first", CacheRecord.class, StateRecord.class), mediator("second", StateRecord.class));
        assertEquals("first.CacheRecord", composite.a(CacheRecord.class));
        assertEquals("second.StateRecord", composite.a(StateRecord.class));

        b_2 filter = new b_2(composite, Arrays.<Class<? extends ab>>asList(StateRecord.class));
        assertEquals(Collections.<Class<? extends ab>>singleton(StateRecord.class), filter.a());
        assertEquals("second.StateRecord", filter.a(StateRecord.class));
        StateRecord record = new StateRecord();
        assertSame(record, filter.a(null, record, true, new HashMap<>()));
        try {
            filter.a(CacheRecord.class);
            fail("the filter let a class through that it does not allow");
        } catch (IllegalArgumentException expected) {
        }
        try {
            new a_2(mediator("second", StateRecord.class)).a(new CacheRecord().getClass());
            fail("the composite routed a class that no mediator serves");
        } catch (IllegalArgumentException expected) {
        }
    }
}
