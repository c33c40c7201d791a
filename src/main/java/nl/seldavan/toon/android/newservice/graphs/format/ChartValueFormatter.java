/*
 * Formats chart Y-axis labels with EnergyFormatter's kWh rules, whatever axis asks for the label.
 */
package nl.seldavan.toon.android.newservice.graphs.format;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

public class ChartValueFormatter implements YAxisValueFormatter {
    @Override
    public String getFormattedValue(final float value, final YAxis yAxis) {
        return EnergyFormatter.getInstance().format(value);
    }
}
