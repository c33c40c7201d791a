/*
 * Receives chosen smart plug ids, and a name only for one plug.
 */
package nl.seldavan.toon.android.newservice.graphs;

import java.util.List;

public interface SmartPlugSelectionListener {
    void onSelectionChanged(List<String> selectedDevices, String selectedDeviceName);
}
