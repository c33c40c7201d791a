/*
 * Passes the period dropdown's selection to its GraphControlFragment, using the spinner position
 * as the period index.
 */
package nl.seldavan.toon.android.fragments;

import android.view.View;
import android.widget.AdapterView;

class PeriodItemSelectedListener implements AdapterView.OnItemSelectedListener
{
    final GraphControlFragment fragment;

    PeriodItemSelectedListener(GraphControlFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        // An event for the position already stored is ignored, so setSelectedPeriod runs only on a
        // real change.
        if (fragment.selectedPeriod != position)
        {
            fragment.setSelectedPeriod(position);
        }
    }

    /**
     * Losing the selection keeps the fragment's current period.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
    }
}
