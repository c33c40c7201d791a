/*
 * Stand-in for Realm's internal schema/transaction handle (an obfuscated name), passed through by
 * the mediators in io/realm/internal/modules.
 */
package io.realm.internal;

public class e_2 {
}
