/*
 * Lists measurement units, each with a code string that toString returns and fromCode matches.
 * getLabel fetches the unit's localized label from the application's string resources, using a
 * short or long form for currency.
 */
package nl.seldavan.toon.android.newservice.graph;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.ToonApplication;

public enum Unit {
    Currency("currency"),
    Watt("watt"),
    kWh("kWh"),
    M3("m3"),
    Liter("liter"),
    GJ("GJ"),
    MJ("MJ");

    private final String code;


    private Unit(String code)
    {
        this.code = code;
    }

    @Override
    public String toString()
    {
        return code;
    }

    /**
     * Only Currency reads compact. True picks the short currency sign, and false picks the full
     * euro label; every other unit gives the same label either way. A null unit throws
     * NullPointerException at the switch.
     */
    public static String getLabel(Unit unit, boolean compact)
    {
        switch(unit)
        {
            case Currency:
            {
                if (compact)
                    return ToonApplication.getInstance().getApplicationContext().getString(R.string.graph_currency_sign);
                else
                    return ToonApplication.getInstance().getApplicationContext().getString(R.string.graph_euro);
            }
            case GJ:
            {
                return ToonApplication.getInstance().getApplicationContext().getString(R.string.unit_gj);
            }
            case kWh:
            {
                return ToonApplication.getInstance().getApplicationContext().getString(R.string.graph_kwh);
            }
            case Liter:
            {
                return ToonApplication.getInstance().getApplicationContext().getString(R.string.graph_liter);
            }
            case M3:
            {
                return ToonApplication.getInstance().getApplicationContext().getString(R.string.graph_cbm);
            }
            case MJ:
            {
                return ToonApplication.getInstance().getApplicationContext().getString(R.string.unit_mj);
            }
            case Watt:
            {
                return ToonApplication.getInstance().getApplicationContext().getString(R.string.graph_wattage);
            }
        }
        return "";
    }

	/**
	 * Matching uses equals, so it is case-sensitive: "kwh" does not find kWh. Any unmatched or
	 * null code returns Currency, never null.
	 */
	public static Unit fromCode(String code)
	{
		for(Unit unit : Unit.values())
		{
			if(unit.toString().equals(code))
			{
				return unit;
			}
		}
		return Unit.Currency;
	}
}
