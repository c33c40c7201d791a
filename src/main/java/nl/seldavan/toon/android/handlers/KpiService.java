/*
 * Registers KpiLogRoute at toonMobileBackendKpi/kpi/log, a key without the basePath prefix.
 */
package nl.seldavan.toon.android.handlers;

public class KpiService extends SimulatorBase {
    {
        handlers.put("toonMobileBackendKpi/kpi/log", new KpiLogRoute(this));
    }
}
