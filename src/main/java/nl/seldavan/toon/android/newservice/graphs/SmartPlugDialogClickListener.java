/*
 * Turns a dialog row into a device selection for the callback, then dismisses the dialog.
 */
package nl.seldavan.toon.android.newservice.graphs;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

import nl.seldavan.toon.android.newservice.ToonStateManager;
import nl.seldavan.toon.android.newservice.pojos.DeviceConfig;

final class SmartPlugDialogClickListener implements DialogInterface.OnClickListener {
    final ArrayList deviceKeys;
    final SmartPlugSelectionListener callback;

    SmartPlugDialogClickListener(ArrayList deviceKeys, SmartPlugSelectionListener callback) {
        this.deviceKeys = deviceKeys;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        List<String> selectedDevices = new ArrayList<>();
        String selectedDeviceName = null;
        // Rows past the plugs are the none row: with 3 keys, row 4 sends an empty list and a null
        // name.
        if (which > deviceKeys.size()) {
            // Do nothing. Smart Plug graph will be disabled.
        }
        else if (which > 0) {
            // Row n stands for sorted key n - 1.
            selectedDevices.add(ToonStateManager.getSmartPlugConfigs().get(deviceKeys.get(which - 1)).devUUID);
            selectedDeviceName = ToonStateManager.getSmartPlugConfigs().get(deviceKeys.get(which - 1)).name;
        }
        else {
            // Row 0 sends every config's devUUID in the map's own order, with a null name.
            for (DeviceConfig config : ToonStateManager.getSmartPlugConfigs().values()) {
                selectedDevices.add(config.devUUID);
            }
        }
        callback.onSelectionChanged(selectedDevices, selectedDeviceName);
        dialog.dismiss();
    }
}
