/*
 * Holds one snapshot of the device state parsed from JSON, with a timestamp, covering thermostat,
 * boiler, usage, benchmark, billing, device and smoke-detector data. ThermostatInfo reads this
 * object's boilerErrorInfo through ToonStateManager for its error checks.
 */
package nl.seldavan.toon.android.newservice.pojos;

import nl.seldavan.toon.android.newservice.JsonModel;
import nl.seldavan.toon.android.newservice.SessionService;

public class ToonState extends JsonModel {
    public long timestamp;
    public ThermostatInfo thermostatInfo;
    public boolean thermostatPanelClosed;
    public ThermostatStates thermostatStates;
    
    public BoilerMetaInfo boilerMetaInfo;

    public BenchmarkInfo benchmarkInfo;
    public BenchmarkFriends benchmarkFriends;
    public BenchmarkData benchmarkData;

    public DeviceConfigInfo deviceConfigInfo;
    public DeviceStatusInfo deviceStatusInfo;
    public BillingInfo billingInfo;

    public GasUsage heatUsage;
    public GasUsage gasUsage;
    public PowerUsage powerUsage;

    public MonthData monthData;

    public BoilerErrorInfo boilerErrorInfo;

    public SmokeDetectorsInfo smokeDetectors;

    /**
     * Returns 1 when boiler management is on and any boiler problem is present, otherwise 0. It
     * tests haveOTBoiler == 0 where ThermostatInfo.isError tests boilerModuleConnected.
     */
    public int getBoilerBadgeCount() {

        int count = 0;

        if (SessionService.isBoilerManagement()) {

            boolean boilerError = (boilerErrorInfo != null && boilerErrorInfo.hasError());
            // Calling equals on the literal keeps a null otCommError from throwing.
            boolean otCommError = (thermostatInfo != null && "1".equals(thermostatInfo.otCommError));
            boolean boilerNotConnected = thermostatInfo != null && (thermostatInfo.haveOTBoiler == 0);

            count = boilerError || otCommError || boilerNotConnected ? 1 : 0;
        }

        return count;
    }

}
