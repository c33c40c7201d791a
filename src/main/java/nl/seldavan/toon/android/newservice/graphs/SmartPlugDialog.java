/*
 * Shows a single-choice dialog of smart plugs: an all row, each configured plug by name in sorted
 * key order, and a none row. The preselected row reflects the current selection, and the click
 * listener gets the same sorted keys so row positions map back to plugs.
 */
package nl.seldavan.toon.android.newservice.graphs;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.newservice.ToonStateManager;

public class SmartPlugDialog {
    public static void showSmartPlugDialog(
            Context context, List<String> selectedDevices, SmartPlugSelectionListener callback) {

        ArrayList<String> smartPlugDevices = new ArrayList<>();
        for(String deviceKey : ToonStateManager.getSmartPlugConfigs().keySet()) {
            smartPlugDevices.add(deviceKey);
        }
        Collections.sort(smartPlugDevices);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // The default preselection is the none row at size + 1; several selected devices preselect
        // the all row at 0.
        int selected = smartPlugDevices.size() + 1;
        if(selectedDevices != null && selectedDevices.size() > 1) {
            selected = 0;
        }

        int itemCount = 0;
        List<String> nameList = new ArrayList<>();
        nameList.add(context.getString(R.string.graph_smartplugs_dialog_all));
        for (String deviceKey : smartPlugDevices) {
            nameList.add(ToonStateManager.getSmartPlugConfigs().get(deviceKey).name);
            // Example: keys a, b, c and a selection of just b give row 2, so rows read All, A, B,
            // C, None with B checked; a single id matching no key keeps the earlier choice.
            selected = (selectedDevices != null && selectedDevices.size() == 1 && deviceKey.equals(selectedDevices.get(0)))
                    ? itemCount + 1 : selected;

            itemCount++;
        }
        nameList.add(context.getString(R.string.graph_smartplugs_dialog_none));

        builder.setSingleChoiceItems(nameList.toArray(new String[0]), selected,
                new SmartPlugDialogClickListener(smartPlugDevices, callback));

        builder.show();
    }

}
