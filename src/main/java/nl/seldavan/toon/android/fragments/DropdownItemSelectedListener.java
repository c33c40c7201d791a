/*
 * Passes spinner selections to the graph fragment, calling setSelectedType only when the chosen
 * position differs from the fragment's current type, so reselecting the current position does
 * nothing.
 */
package nl.seldavan.toon.android.fragments;

import android.view.View;
import android.widget.AdapterView;

class DropdownItemSelectedListener implements AdapterView.OnItemSelectedListener
{
	final GraphControlFragment fragment;

	DropdownItemSelectedListener(GraphControlFragment parentFragment)
	{
		this.fragment = parentFragment;
	}

	@Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		if (fragment.selectedType != position)
			fragment.setSelectedType(position);
	}

	@Override public void onNothingSelected(AdapterView<?> parentView)
	{
	}
}
