/*
 * Logs a sample KPI for the energy graph dropdown each time a touch on it is released. Returning
 * false leaves the touch unconsumed, so the view still handles it as usual.
 */
package nl.seldavan.toon.android.fragments;

import android.view.MotionEvent;
import android.view.View;

import nl.seldavan.toon.android.newservice.LoginKpiService;
import nl.seldavan.toon.android.newservice.SessionService;

class DropdownTouchListener implements View.OnTouchListener
{
	final GraphControlFragment fragment;

	DropdownTouchListener(GraphControlFragment parentFragment)
	{
		this.fragment = parentFragment;
	}

	@Override public boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			LoginKpiService.logSampleKpi(fragment.getActivity(), SessionService.getUser(), "graph.dropdown.energy");
		}
		return false;
	}
}
