/*
 * Stand-in for Realm's model marker interface (RealmModel), under the name the app's copy of
 * Realm's internal mediators uses.
 */
package io.realm;

public interface ab {
}
