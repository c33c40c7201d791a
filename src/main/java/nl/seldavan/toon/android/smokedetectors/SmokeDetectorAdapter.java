/*
 * Fills one list row per smoke detector from a list replaced through setSmokeDetectors, looked up
 * by position in getItem and getView. A null list is swapped for an empty one, so getCount and
 * getItem never touch null. In getView the problem line's text comes from the detector's error,
 * but its visibility comes from hasProblem, so the two are decided separately.
 */
package nl.seldavan.toon.android.smokedetectors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.pojos.net.SmokeDetector;

/**
 * One row per smoke detector: its name, whether it is connected (and since when), its battery
 * level, and its problem if it has one.
 */
public class SmokeDetectorAdapter extends BaseAdapter {

    private final Context context;
    private List<SmokeDetector> smokeDetectors;

    public SmokeDetectorAdapter(Context context, List<SmokeDetector> smokeDetectors) {
        this.context = context;
        setSmokeDetectors(smokeDetectors);
    }

    public void setSmokeDetectors(List<SmokeDetector> smokeDetectors) {
        // A null list becomes an empty one, so the adapter shows no rows instead of throwing in
        // getCount.
        this.smokeDetectors = smokeDetectors != null ? smokeDetectors : new ArrayList<SmokeDetector>();
    }

    @Override
    public int getCount() {
        return smokeDetectors.size();
    }

    @Override
    public SmokeDetector getItem(int position) {
        return smokeDetectors.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id moves whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the list passes one; otherwise inflates a new one without
        // attaching it to the parent.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.listitem_smokedetector, parent, false);
        // The connected flag (only the value 1 counts as connected) picks one of two format
        // strings, and both get lastConnectedChange as their argument.
        SmokeDetector detector = getItem(position);
        ((TextView) view.findViewById(R.id.smokedetector_name)).setText(detector.name);
        ((TextView) view.findViewById(R.id.smokedetector_connection)).setText(context.getString(
                detector.isConnected == 1 ? R.string.smokedetector_connected : R.string.smokedetector_not_connected,
                detector.lastConnectedChange()));
        ((TextView) view.findViewById(R.id.smokedetector_battery)).setText(
                context.getString(R.string.smokedetector_battery, detector.batteryLevel));
        TextView problem = (TextView) view.findViewById(R.id.smokedetector_problem);
        // Only OFFLINE and LOW_BATTERY get a text; any other error clears it, so a recycled row
        // never keeps an earlier detector's problem.
        switch (detector.error()) {
            case OFFLINE:
                problem.setText(R.string.smokedetector_problem_offline);
                break;
            case LOW_BATTERY:
                problem.setText(R.string.smokedetector_problem_low_battery);
                break;
            default:
                problem.setText("");
        }
        // Visibility depends on hasProblem alone, not on which case of the switch ran.
        problem.setVisibility(detector.hasProblem() ? View.VISIBLE : View.GONE);
        return view;
    }
}
