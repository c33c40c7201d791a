/*
 * Lists chart time periods, each with a code string that toString returns and fromCode matches. A
 * switch supplies the localized display name, and a static table filled when the class loads gives
 * each period its weight.
 */
package nl.seldavan.toon.android.newservice.graph;

import java.util.HashMap;
import java.util.Map;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.ToonApplication;

public enum TimePeriod {
    HOURS("hours"),
    DAYS("days"),
    WEEKS("weeks"),
    MONTHS("months"),
    YEARS("years"),
    SILENTUSAGE("silentusage");

    private final String code;

    private TimePeriod(String code)
    {
        this.code = code;
    }

    /**
     * SILENTUSAGE has no case, so its display name is the empty string.
     */
    public static String getDisplayName(TimePeriod period)
    {
        switch(period)
        {
            case HOURS:
            {
                return ToonApplication.getInstance().getApplicationContext().getString(R.string.graph_hours);
            }
            case DAYS:
            {
                return ToonApplication.getInstance().getApplicationContext().getString(R.string.graph_days);
            }
            case WEEKS:
            {
                return ToonApplication.getInstance().getApplicationContext().getString(R.string.graph_weeks);
            }
            case MONTHS:
            {
                return ToonApplication.getInstance().getApplicationContext().getString(R.string.graph_months);
            }
            case YEARS:
            {
                return ToonApplication.getInstance().getApplicationContext().getString(R.string.graph_years);
            }
        }
        return "";
    }

    @Override
    public String toString()
    {
        return code;
    }

    /**
     * Weights fall as the period lengthens, from 11 for HOURS down to 1 for YEARS. SILENTUSAGE has
     * no entry.
     */
    private static Map<TimePeriod,Integer> weights = new HashMap<TimePeriod,Integer>();

    static
    {
        weights.put(HOURS,11);
        weights.put(DAYS,6);
        weights.put(WEEKS,3);
        weights.put(MONTHS,2);
        weights.put(YEARS,1);
    }
    
    /**
     * Must not be called on SILENTUSAGE: the map returns null for it, and unboxing that null to
     * int throws NullPointerException.
     */
    public int getWeight()
	{
		return weights.get(this);
	}

	/**
	 * A null or unmatched code returns HOURS, so callers never get null back.
	 */
	public static TimePeriod fromCode(String code)
	{
		for(TimePeriod period : TimePeriod.values())
		{
			if(period.toString().equals(code))
			{
				return period;
			}
		}
		return TimePeriod.HOURS;
	}
}
