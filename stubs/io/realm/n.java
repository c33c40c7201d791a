/*
 * Stand-in for Realm's base realm type (BaseRealm), under the name the app's copy of Realm's
 * internal mediators uses.
 */
package io.realm;

public abstract class n {
}
