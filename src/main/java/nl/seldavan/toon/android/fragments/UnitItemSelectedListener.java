/*
 * Passes the unit dropdown's selection to its GraphControlFragment, using the spinner position as
 * the display index.
 */
package nl.seldavan.toon.android.fragments;

import android.view.View;
import android.widget.AdapterView;

class UnitItemSelectedListener implements AdapterView.OnItemSelectedListener
{
    final GraphControlFragment fragment;

    UnitItemSelectedListener(GraphControlFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        // A repeated event for the stored position is skipped, so setSelectedDisplay runs only
        // when the choice differs.
        if (fragment.selectedDisplay != position)
        {
            fragment.setSelectedDisplay(position);
        }
    }

    /**
     * Losing the selection keeps the fragment's current display unit.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
    }
}
