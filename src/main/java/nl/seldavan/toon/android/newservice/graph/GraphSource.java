/*
 * Lists the graph data sources, each with a code string that toString returns and fromCode
 * matches. Static lookups map a source to its localized display name, meter type, type index and
 * chart series category. fromCode and getMeterType fall back to Electricity, getCategory to
 * Consumption, and getDisplayName to an empty string for a source it has no case for.
 */
package nl.seldavan.toon.android.newservice.graph;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.ToonApplication;
import nl.seldavan.toon.android.newservice.chart.ChartSeriesType;

public enum GraphSource {
    Electricity("graphs_datasource_electricity"),
    Gas("graphs_datasource_gas"),
    DistrictHeat("graphs_datasource_district_heat"),
    Solar("graphs_datasource_solar"),
    SmartPlugs("graphs_datasource_smartplugs"),
    EstimatedUsage("graphs_datasource_estimated_usage");

    private final String code;

    private GraphSource(String code)
    {
        this.code = code;
    }

    @Override
    public String toString()
    {
        return code;
    }

    /**
     * Solar has no case here, so it reaches the empty-string return. A null source throws
     * NullPointerException at the switch, as a switch on an enum does.
     */
    public static String getDisplayName(GraphSource source)
    {
        switch(source)
        {
            case Electricity:
            {
                return ToonApplication.getInstance().getApplicationContext().getString(R.string.graph_power);
            }
            case Gas:
            {
                return ToonApplication.getInstance().getApplicationContext().getString(R.string.graph_gas);
            }
            case DistrictHeat:
            {
                return ToonApplication.getInstance().getApplicationContext().getString(R.string.graph_heat);
            }
            case SmartPlugs:
            {
                return ToonApplication.getInstance().getApplicationContext().getString(R.string.graph_smartplugs);
            }
            case EstimatedUsage:
            {
                return ToonApplication.getInstance().getApplicationContext().getString(R.string.graph_estimated_usage);
            }
        }
        return "";
    }

	/**
	 * Compares against the codes such as "graphs_datasource_gas", not the constant names. Since
	 * equals with a null argument is false, a null or unknown code returns Electricity rather than
	 * null.
	 */
	public static GraphSource fromCode(String code)
	{
		for(GraphSource source : GraphSource.values())
		{
			if(source.toString().equals(code))
			{
				return source;
			}
		}
		return GraphSource.Electricity;
	}

    /**
     * Only the three consumption meters have a direct match. Solar, SmartPlugs and EstimatedUsage
     * all fall through to Electricity.
     */
    public static MeterType getMeterType(GraphSource source)
    {
        switch (source) {
            case Electricity:
                return MeterType.Electricity;
            case Gas:
                return MeterType.Gas;
            case DistrictHeat:
                return MeterType.DistrictHeat;
        }
        return MeterType.Electricity;
    }

    /**
     * Gas and DistrictHeat share index 1, and every other source, Solar and SmartPlugs included,
     * gets 0.
     */
    public static int getTypeIndex(GraphSource source)
    {
        switch (source)
        {
            case Gas:
            case DistrictHeat:
                return 1;
        }
        return 0;
    }

    /**
     * Electricity, Gas and DistrictHeat all fall in the Consumption category, while the other
     * three sources each map to a category of their own.
     */
    public static ChartSeriesType getCategory(GraphSource source)
    {
        switch (source) {
            case Electricity:
                return ChartSeriesType.Consumption;
            case Gas:
                return ChartSeriesType.Consumption;
            case DistrictHeat:
                return ChartSeriesType.Consumption;
            case SmartPlugs:
                return ChartSeriesType.SmartPlugs;
            case EstimatedUsage:
                return ChartSeriesType.EstimatedUsage;
            case Solar:
                return ChartSeriesType.Solar;
        }
        return ChartSeriesType.Consumption;
    }
}
