/*
 * Turns numbers, temperatures and dates into display strings with a comma decimal separator.
 * Magnitude-based methods pick 0, 1 or 2 decimals and all end in formatWithDecimals; gas tiles
 * switch to 3 decimals and a GJ label when SessionService reports district heating. Dates with MMM
 * get their month abbreviation from app string resources, through a cache of SimpleDateFormat
 * objects keyed by pattern.
 */
package nl.seldavan.toon.android.utils;

import android.content.Context;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.ToonApplication;
import nl.seldavan.toon.android.enums.TileResource;
import nl.seldavan.toon.android.newservice.NotAuthenticatedException;
import nl.seldavan.toon.android.newservice.SessionService;

public class ValueFormatter {
	/**
	 * Keyed by the rewritten pattern; an entry is added for each distinct pattern and never
	 * removed.
	 */
	private static Map<String, SimpleDateFormat> dateFormatCache = new HashMap<String, SimpleDateFormat>();
	
    /**
     * Thresholds are strict: 100 gets 1 decimal ("100,0"), 100.5 gets none and rounds half-even to
     * "100", and 10 gets 2 ("10,00").
     */
    public static String formatValue(float value) {
        if (Math.abs(value) > 100)
            return formatWithDecimals(value, 0);
        if (Math.abs(value) > 10)
            return formatWithDecimals(value, 1);

        return formatWithDecimals(value, 2);
    }

    /**
     * Same thresholds and result as formatValue.
     */
    public static String formatValueDefault(float value) {
        if (Math.abs(value) > 100)
            return formatWithDecimals(value, 0);
        if (Math.abs(value) > 10)
            return formatWithDecimals(value, 1);

        return formatWithDecimals(value, 2);
    }

    public static String formatTileValue(float value, TileResource resource) {

        String formattedNumber = "";

        try {
            // If the session check throws NotAuthenticatedException, the stack trace is printed
            // and an empty string is returned.
            if (resource == TileResource.Gas && SessionService.isDistrictHeatSelected()) {
                formattedNumber = formatWithDecimals(value, 3);
            } else {
                if (Math.abs(value) > 100)
                    formattedNumber = formatWithDecimals(value, 0);
                else if (Math.abs(value) > 10)
                    formattedNumber = formatWithDecimals(value, 1);
                else
                    formattedNumber = formatWithDecimals(value, 2);
            }
        } catch (NotAuthenticatedException e) {
            e.printStackTrace();
        }

        return formattedNumber;
    }

    public static String formatWholeNumber(float value) {
        return formatWithDecimals(value, 0);
    }

	public static String formatWithDecimals(float value, int decimals) {
		// Below the threshold in size the result is a bare "0" with no fraction digits; for example
		// 0.004 or -0.004 with 2 decimals.
		if (decimals == 2 && Math.abs(value) < 0.01) {
			return "0";
		}

		// This shortcut also beats rounding, so 0.05 gives "0" instead of "0,1"; 0 and 3 decimals
		// have no shortcut, and -0.4 at 0 decimals formats as "-0".
		if (decimals == 1 && Math.abs(value) < 0.1) {
			return "0";
		}

		// Uses the default locale's symbols, so only the decimal separator is forced; the minus
		// sign and digits still follow the locale.
		DecimalFormat f = (DecimalFormat) NumberFormat.getNumberInstance();
		DecimalFormatSymbols symbols = f.getDecimalFormatSymbols();
		symbols.setDecimalSeparator(',');
		f.setGroupingUsed(false);
		f.setDecimalFormatSymbols(symbols);
		// Half-even ties round toward the even digit: 2.125, exact in binary, gives "2,12".
		f.setRoundingMode(RoundingMode.HALF_EVEN);
		f.setMinimumFractionDigits(decimals);
		f.setMaximumFractionDigits(decimals);

		return f.format(value);
	}

    /**
     * "NaN" maps to -1, which a real "-1" also yields; any other non-integer text throws
     * NumberFormatException.
     */
    public static int parseNumber(String number) {
        if (number.equals("NaN"))
            return -1;

        return Integer.parseInt(number);
    }

    /**
     * Input is in hundredths of a degree and is rounded to the nearest half degree.
     */
    public static String formatTemperature(int temperature) {
        int remain = temperature%50;

        // 2130 has remainder 30, which is above 25, so it rounds up to 2150 ("21,5°"); 2125 has
        // remainder 25 and goes down to 2100 ("21,0°"). Negative input gives a negative remainder,
        // so -2130 becomes -2100, toward zero.
        int finalTemperature = remain > 25 ? temperature + (50-remain) : temperature - remain;

        return Float.toString(finalTemperature/100.f).replace('.', ',') + "\u00B0";
    }

    /**
     * Every resource other than gas gets the kWh label; for gas, an authentication failure leaves
     * the label empty.
     */
    public static String getUnitLabel(Context resources, TileResource resource) {
        String unitLabel = "";

        if (resource.equals(TileResource.Gas)) {
            try {
                if (SessionService.isDistrictHeatSelected()) {
                    unitLabel = resources.getString(R.string.unit_gj);
                } else {
                    unitLabel = resources.getString(R.string.unit_cubic_meters);
                }
            } catch (NotAuthenticatedException e) {
                e.printStackTrace();
            }
        } else {
            unitLabel = resources.getString(R.string.graph_kwh);
        }

        return unitLabel;
    }
    
    public static String formatDateWithMonthAbbreviation(Date date, String format) {
    	// Quoting turns MMM into a literal placeholder: "d MMM" becomes "d '***'", which formats
    	// as "5 ***" before the month is filled in.
    	String tempDateFormat = format.replace("MMM", "'***'");
        Calendar date2 = Calendar.getInstance();
        
        SimpleDateFormat simpleDF = dateFormatCache.get(tempDateFormat);
        String dateString;
        if (simpleDF == null) {
        	simpleDF = new SimpleDateFormat(tempDateFormat);
        	dateFormatCache.put(tempDateFormat, simpleDF);
        }

        dateString = simpleDF.format(date);

        int monthName = 0;

        // Uses the default time zone, the same one the new SimpleDateFormat uses, so the month
        // matches the formatted text.
        date2.setTime(date);
        switch (date2.get(Calendar.MONTH)) {
            // Month 0, January, falls into the default branch.
            default:
                monthName = R.string.graphs_month_abbreviation_1;
                break;
            case 1:
                monthName = R.string.graphs_month_abbreviation_2;
                break;
            case 2:
                monthName = R.string.graphs_month_abbreviation_3;
                break;
            case 3:
                monthName = R.string.graphs_month_abbreviation_4;
                break;
            case 4:
                monthName = R.string.graphs_month_abbreviation_5;
                break;
            case 5:
                monthName = R.string.graphs_month_abbreviation_6;
                break;
            case 6:
                monthName = R.string.graphs_month_abbreviation_7;
                break;
            case 7:
                monthName = R.string.graphs_month_abbreviation_8;
                break;
            case 8:
                monthName = R.string.graphs_month_abbreviation_9;
                break;
            case 9:
                monthName = R.string.graphs_month_abbreviation_10;
                break;
            case 10:
                monthName = R.string.graphs_month_abbreviation_11;
                break;
            case 11:
                monthName = R.string.graphs_month_abbreviation_12;
                break;
        }

        String monthString = ToonApplication.getInstance().getString(monthName);

        // Replaces every "***" in the output, including any the pattern itself quoted literally.
        return dateString.replace("***", monthString);
    }
}
