/*
 * Turns a float into display text, choosing the precision from the unit and the size of the value.
 * A static block builds the shared DecimalFormat patterns once, when the class loads. format(Unit,
 * float) picks one pattern per call, and the one-argument form defaults to kWh. getInstance hands
 * back the holder's single instance, although every format method is static.
 */
package nl.seldavan.toon.android.newservice.graphs.format;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import nl.seldavan.toon.android.newservice.graph.Unit;

public class EnergyFormatter {

    private static DecimalFormat formatLarge;
    private static DecimalFormat formatThreeDecimals;

    private static DecimalFormat formatWhole;
    private static DecimalFormat formatOneDecimal;
    private static DecimalFormat formatTwoDecimals;

    static {
        // These default-locale symbols, with a space as the grouping separator, go only to the
        // large and whole patterns.
        DecimalFormatSymbols decimalFormatSymbols = DecimalFormatSymbols.getInstance();
        decimalFormatSymbols.setGroupingSeparator(' ');
        formatLarge = new DecimalFormat("###,###,##0.00");
        formatLarge.setDecimalFormatSymbols(decimalFormatSymbols);
        formatThreeDecimals = new DecimalFormat("########0.000");

        formatTwoDecimals = new DecimalFormat("########0.00");
        formatOneDecimal = new DecimalFormat("########0.0");
        formatWhole = new DecimalFormat("########0");
        formatWhole.setDecimalFormatSymbols(decimalFormatSymbols);
    }

    public static EnergyFormatter getInstance() {
        return FormatterHolder.formatter;
    }

    public static String format(float value) {
        return format(Unit.kWh, value);
    }


    public static String format(Unit unit, float value) {
        if (unit == Unit.Currency) {
            // Any fractional part selects two decimals: 12.5 gives 1250 % 100 = 50, so "12.50"; 12
            // gives 0, so "12".
            return ((value * 100) % 100) >= .01 ? formatLarge.format(value) : formatWhole.format(value);
        } else if (unit == Unit.MJ || unit == Unit.GJ) {
            return formatThreeDecimals.format(value);
        } else if (value >= 10) {
            return formatWhole.format(value);
        } else if (value >= 1) {
            return formatOneDecimal.format(value);
        } else  {
            if(value > 0){
                return formatTwoDecimals.format(value);
            } else {
                return "0";
            }
        }
    }
}
