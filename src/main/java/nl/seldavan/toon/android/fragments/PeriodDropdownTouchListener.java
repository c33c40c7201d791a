/*
 * Logs a usage KPI whenever the period dropdown of a GraphControlFragment is touched, tagged with
 * the fragment's activity and the current session user.
 */
package nl.seldavan.toon.android.fragments;

import android.view.MotionEvent;
import android.view.View;

import nl.seldavan.toon.android.newservice.LoginKpiService;
import nl.seldavan.toon.android.newservice.SessionService;

class PeriodDropdownTouchListener implements View.OnTouchListener
{
    final GraphControlFragment fragment;

    PeriodDropdownTouchListener(GraphControlFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        // Only the finger-up action logs, so one tap gives one sample rather than one per down or
        // move event.
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            LoginKpiService.logSampleKpi(fragment.getActivity(), SessionService.getUser(), "graph.dropdown.period");
        }

        // Returning false leaves the touch unconsumed, so the dropdown still opens normally.
        return false;
    }
}
