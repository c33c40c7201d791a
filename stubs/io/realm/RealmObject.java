/*
 * Stand-in for Realm (io.realm, native only): base of the app's model classes.
 */
package io.realm;

public abstract class RealmObject implements RealmModel {
}
