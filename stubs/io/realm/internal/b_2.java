/*
 * Stand-in for Realm's internal ColumnInfo (an obfuscated name), passed through by the mediators in
 * io/realm/internal/d.
 */
package io.realm.internal;

public class b_2 {
}
