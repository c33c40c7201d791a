/*
 * Caches one drawer row's icon, label, badge and layout views so a recycled row skips its lookups.
 */
package nl.seldavan.toon.android.smokedetectors;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class DrawerItemHolder {
    ImageView icon;
    TextView label;
    ImageView badge;
    RelativeLayout layout;
}
