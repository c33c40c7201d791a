/*
 * Hands a tap on a device toggle to the adapter's toggleDevice, passing the toggle view and the
 * device captured at bind time. The adapter attaches it only to rows whose device is connected.
 */
package nl.seldavan.toon.android.smokedetectors;

import android.view.View;

import nl.seldavan.toon.android.newservice.pojos.DeviceConfig;
import nl.seldavan.toon.android.views.CheckableTextView;

class DeviceToggleClickListener implements View.OnClickListener {
    final DeviceAdapter adapter;
    final CheckableTextView view;
    final DeviceConfig config;

    DeviceToggleClickListener(DeviceAdapter adapter, CheckableTextView view, DeviceConfig config) {
        this.adapter = adapter;
        this.view = view;
        this.config = config;
    }

    @Override
    public void onClick(View v) {
        adapter.toggleDevice(view, config);
    }
}
