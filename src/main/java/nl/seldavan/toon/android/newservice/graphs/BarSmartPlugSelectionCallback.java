/*
 * Applies the smart plug dialog's result to a BarGraphView. It maps each chosen device id to that
 * device's graph uuid through ToonStateManager. It then shows or hides the smart plug series,
 * reloads the builder labels and updates the graph's selectedDevices, highlights and fragment.
 */
package nl.seldavan.toon.android.newservice.graphs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.newservice.ToonStateManager;
import nl.seldavan.toon.android.newservice.pojos.DeviceConfig;

class BarSmartPlugSelectionCallback implements SmartPlugSelectionListener {

    final BarGraphView graph;
    /**
     * Holds the caller's lastVisibleSeries flag: when it is true, an empty selection returns early
     * and the series stays shown.
     */
    final boolean singleDevice;
    final BarSeries series;

    BarSmartPlugSelectionCallback(BarGraphView graph, boolean singleDevice, BarSeries series) {
        this.graph = graph;
        this.singleDevice = singleDevice;
        this.series = series;
    }

    @Override
    public void onSelectionChanged(List<String> selection, String label) {
        Map<String, DeviceConfig> deviceMap = ToonStateManager.getDevices();
        List<String> graphUuids = new ArrayList<>();

        // Every selected id must exist in the device map, since its quantityGraphUuid is read
        // without a null check.
        for (String uuid : selection) {
            graphUuids.add(deviceMap.get(uuid).quantityGraphUuid);
        }

        // An empty selection hides the series and names it graph_smartplugs. Otherwise the builder
        // gets the plugs' graph uuids, the data is reloaded and the series is shown.
        if (selection.size() == 0) {
            if(singleDevice) return;
            series.legend.setName(graph.getContext().getString(R.string.graph_smartplugs));
            series.dataSet.setVisible(false);
            series.legend.setEnabled(false);
        } else {
            series.legend.setName(label == null ? graph.getContext().getString(R.string.graph_smartplugs_legend_all) : label);
            graph.labelHelper.setLabels(graphUuids);
            graph.getData().notifyDataChanged();
            graph.labelHelper.select(graph.getLowestVisibleXIndex());
            series.dataSet.setVisible(true);
            series.legend.setEnabled(true);
        }
        if (graph.highlightedIndex != -1 && series.legend.isEnabled()) graph.updateLegendValue(series);
        // Copies the selection so that later changes to the dialog's list do not reach the graph.
        graph.selectedDevices = new ArrayList<>(selection);
        graph.fragmentCallbacks.onSelectionChanged(selection);
        graph.updateHighlights();
        graph.invalidate();
    }
}
