package nl.seldavan.toon.android.newservice.graphs.format;

import com.github.mikephil.charting.d.l;
import com.github.mikephil.charting.e.h;

/**
 * Chart values go through format(float), so they always use the kWh rules.
 */
public class ChartValueFormatter implements h {
    @Override
    public String a(final float value, final l e) {
        return EnergyFormatter.getInstance().format(value);
    }
}
