/*
 * Stand-in for Realm's internal ColumnInfo, passed through by the mediators in io/realm/internal/modules.
 */
package io.realm.internal;

public class ColumnInfo {
}
