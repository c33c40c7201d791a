/*
 * Stand-in for Realm's RealmObjectProxy marker: implemented by generated
 * proxy subclasses of the model classes.
 */
package io.realm.internal;

public interface RealmObjectProxy {
}
