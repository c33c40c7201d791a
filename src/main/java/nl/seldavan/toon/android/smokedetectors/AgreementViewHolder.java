/*
 * Holds the street and postal-code views and the position of one agreement row.
 */
package nl.seldavan.toon.android.smokedetectors;

import android.widget.TextView;

class AgreementViewHolder {
    TextView street;
    TextView postalCode;
    int position;
}
