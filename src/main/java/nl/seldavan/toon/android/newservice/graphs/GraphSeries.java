/*
 * Holds the per-page formatters of one data source together with its chart type, and maps the
 * source to drawing attributes. EstimatedUsage, SmartPlugs and Solar each get their own colors and
 * legend text and an alpha of 128. Every other source uses the default bar colors, the usage
 * legend and full alpha 255.
 */
package nl.seldavan.toon.android.newservice.graphs;

import java.util.List;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.newservice.chart.DateLabelFormatter;
import nl.seldavan.toon.android.newservice.graph.GraphSource;

public class GraphSeries {
    private List<DateLabelFormatter> values;
    private ChartType chartType;
    private GraphSource energyType;

    public GraphSeries(List<DateLabelFormatter> values, ChartType chartType, GraphSource energyType) {
        this.values = values;
        this.chartType = chartType;
        this.energyType = energyType;
    }
    /**
     * Returns the stored list itself, which GraphBuilder indexes by page.
     */
    public List<DateLabelFormatter> getValues() {
        return values;
    }

    /**
     * Returns a color resource id, not a color value, so it must be resolved through resources
     * before drawing.
     */
    public int getBaseColor() {
        switch (energyType) {
            case EstimatedUsage: return R.color.estimated_usage_graph;
            case SmartPlugs: return R.color.smartplugs_graph;
            case Solar: return R.color.solar_graph_alpha;
            default: return R.color.graph_bar;
        }
    }

    /**
     * EstimatedUsage uses the same resource as its base color, so highlighting does not change it.
     */
    public int getHighlightColor() {
        switch (energyType) {
            case EstimatedUsage: return R.color.estimated_usage_graph;
            case SmartPlugs: return R.color.smartplugs_graph_highlighted;
            case Solar: return R.color.solar_graph_highlighted;
            default: return R.color.graph_bar_highlighted;
        }
    }

    public int getLegendResId() {
        switch (energyType) {
            case EstimatedUsage: return R.string.graph_estimated_usage;
            case SmartPlugs: return R.string.graph_smartplugs_legend_all;
            case Solar: return R.string.graph_legenda_solar;
            default: return R.string.graph_legenda_usage;
        }
    }

    public GraphSource getEnergyType() {
        return energyType;
    }

    /**
     * Alpha on a 0 to 255 scale, unlike the 0 to 1 factor that GraphBuilder.withAlpha takes.
     */
    public int getAlpha() {
        switch (energyType) {
            case EstimatedUsage: return 128;
            case SmartPlugs: return 128;
            case Solar: return 128;
            default: return 255;
        }
    }
}
