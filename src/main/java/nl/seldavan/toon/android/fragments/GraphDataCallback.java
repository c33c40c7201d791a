/*
 * Callback contract for graph data: the implementer receives the loaded source, the chosen period
 * and display unit, and a map from each graph source to its chart series types.
 */
package nl.seldavan.toon.android.fragments;

import java.util.ArrayList;
import java.util.Map;

import nl.seldavan.toon.android.newservice.chart.ChartSeriesType;
import nl.seldavan.toon.android.newservice.graph.GraphSource;
import nl.seldavan.toon.android.newservice.graph.TimePeriod;
import nl.seldavan.toon.android.newservice.graph.Unit;

public interface GraphDataCallback
{
    void onGraphDataLoaded(GraphSource graphSource, TimePeriod selectedPeriod, Unit selectedDisplay, Map<GraphSource, ArrayList<ChartSeriesType>> sourceDictionary);
}
