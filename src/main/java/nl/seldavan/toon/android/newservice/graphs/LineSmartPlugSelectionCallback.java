/*
 * Applies a smart plug choice from the dialog to the chart. An empty choice hides the smart plug
 * series unless it was the only visible one; otherwise the legend name, the builder's labels and
 * visibility follow the choice. Then the legend value, the stored selection and the host are
 * updated and the chart redrawn.
 */
package nl.seldavan.toon.android.newservice.graphs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.newservice.ToonStateManager;
import nl.seldavan.toon.android.newservice.pojos.DeviceConfig;

class LineSmartPlugSelectionCallback implements SmartPlugSelectionListener {
    final LineGraphView view;
    /**
     * True when the smart plug series was the only visible one at click time.
     */
    final boolean wasVisible;
    final LineSeries series;

    LineSmartPlugSelectionCallback(LineGraphView view, boolean wasVisible, LineSeries series) {
        this.view = view;
        this.wasVisible = wasVisible;
        this.series = series;
    }

    @Override
    public void onSelectionChanged(List<String> installationUids, String deviceName) {
        Map<String, DeviceConfig> configMap = ToonStateManager.getSmartPlugConfigs();
        List<String> flowGraphUids = new ArrayList<>();
        // Each chosen id needs a config, or the lookup fails; the builder gets the configs'
        // flowGraphUuid values rather than the ids.
        for(String installationUid : installationUids) {
            flowGraphUids.add(configMap.get(installationUid).flowGraphUuid);
        }
        if (installationUids.size() == 0) {
            if (wasVisible) {
                // Returns before any state changes, so the stored selection and host stay as they
                // were.
                return;
            }
            series.legend.setName(view.getContext().getString(R.string.graph_smartplugs));
            series.dataSet.setVisible(false);
            series.legend.setEnabled(false);
        }
        else {
            // A null name, as sent for the all row, shows the all-plugs text.
            series.legend.setName(deviceName == null ? view.getContext().getString(R.string.graph_smartplugs_legend_all) : deviceName);
            view.formatter.setLabels(flowGraphUids);
            view.getData().notifyDataChanged();
            view.formatter.select(view.getLowestVisibleXIndex());
            series.dataSet.setVisible(true);
            series.legend.setEnabled(true);
        }
        if(view.highlightedIndex != -1 && series.legend.isEnabled()) {
            view.updateValueLabel(series);
        }
        // A fresh copy, so later changes to the passed list do not reach the view.
        view.selectedDeviceUuids = new ArrayList<>(installationUids);
        view.callback.onSelectionChanged(installationUids);
        view.invalidate();
    }
}
