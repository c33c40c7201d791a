/*
 * Stand-in for Realm's model marker interface, which the app's copy of Realm's internal mediators
 * uses.
 */
package io.realm;

public interface RealmModel {
}
