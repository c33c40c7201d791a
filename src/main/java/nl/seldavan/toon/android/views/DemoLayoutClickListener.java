/*
 * Each click builds and shows a new message dialog with the demo title, the demo text and an OK
 * button. All three strings are read through the layout's context, so the listener needs no
 * context of its own.
 */
package nl.seldavan.toon.android.views;

import android.view.View;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.dialogs.MessageDialogBuilder;

/**
 * The demo button explains that the app shows a demo.
 */
class DemoLayoutClickListener implements View.OnClickListener {
    final DemoLayout layout;

    DemoLayoutClickListener(DemoLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        new MessageDialogBuilder(layout.getContext(), layout.getContext().getString(R.string.demo_alert_title),
                layout.getContext().getString(R.string.demo_mode_alert_text), R.string.demo_alert_btn_ok).show();
    }
}
