/*
 * Empty class with no fields, methods or behaviour.
 */
package nl.seldavan.toon.android.activities;

class ActivityPlaceholder {

}
