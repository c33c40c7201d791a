/*
 * Names the chart series kinds, each with a text label equal to its constant name.
 */
package nl.seldavan.toon.android.newservice.chart;

public enum ChartSeriesType
{
    Consumption("Consumption"),
    Solar("Solar"),
    SmartPlugs("SmartPlugs"),
    EstimatedUsage("EstimatedUsage");

    private final String value;

    ChartSeriesType(final String text)
    {
        this.value = text;
    }

    @Override
    public String toString()
    {
        return value;
    }

    /**
     * Matches the exact label; unknown or null text falls back to Consumption instead of failing.
     */
    public static ChartSeriesType fromLabel(final String text)
    {
        for (ChartSeriesType v : values()) {
            if (v.toString().equals(text)) {
                return v;
            }
        }

        return Consumption;
    }

}
