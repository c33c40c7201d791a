/*
 * Holds the shared ThermostatService, built when this class is first initialized.
 */
package nl.seldavan.toon.android.newservice;

class ThermostatServiceHolder {
    static final ThermostatService INSTANCE = new ThermostatService();
}
