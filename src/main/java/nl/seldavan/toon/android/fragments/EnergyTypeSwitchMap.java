/*
 * Empty package-private class that declares no fields, methods or state.
 */
package nl.seldavan.toon.android.fragments;

class EnergyTypeSwitchMap
{
}
