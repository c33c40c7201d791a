/*
 * Stand-in for Realm's RealmObjectProxy marker (an obfuscated name): implemented by generated
 * proxy subclasses of the model classes.
 */
package io.realm.internal;

public interface k {
}
