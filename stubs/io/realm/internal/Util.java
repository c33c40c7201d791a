/*
 * Stand-in for Realm's internal Util: a(Class) gives the model class behind a proxy class.
 */
package io.realm.internal;

import io.realm.ab;

public class Util {
    @SuppressWarnings("unchecked")
    public static Class<? extends ab> a(Class<? extends ab> clazz) {
        if (k.class.isAssignableFrom(clazz) && clazz.getSuperclass() != null && ab.class.isAssignableFrom(clazz.getSuperclass())) {
            return (Class<? extends ab>) clazz.getSuperclass();
        }
        return clazz;
    }
}
