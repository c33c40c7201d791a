/*
 * Holds one shared EnergyFormatter, created when this class first loads.
 */
package nl.seldavan.toon.android.newservice.graphs.format;

class FormatterHolder {
    static final EnergyFormatter formatter = new EnergyFormatter();
}
