/*
 * Holds three spinners (energy source, time period and display unit) that choose what the graph
 * activity shows, and reports each effective choice to the activity through GraphDataCallback.
 * initialize seeds the choices from the hosting GraphActivity, builds the source list (electricity
 * plus either district heat or gas), wires the spinners, then applies the selections. A change of
 * source or period clamps the dependent indexes into the lists valid for the new combination and
 * rebuilds the unit spinner. The initialLoad flag limits start-up to a single notification.
 */
package nl.seldavan.toon.android.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.activities.GraphActivity;
import nl.seldavan.toon.android.newservice.SessionService;
import nl.seldavan.toon.android.newservice.NotAuthenticatedException;
import nl.seldavan.toon.android.newservice.chart.ChartSeriesType;
import nl.seldavan.toon.android.newservice.graph.GraphSource;
import nl.seldavan.toon.android.newservice.graph.TimePeriod;
import nl.seldavan.toon.android.newservice.graph.Unit;

public class  GraphControlFragment extends Fragment {

    private Spinner typeSpinner;
    private Spinner periodSpinner;
    private Spinner displaySpinner;
    private GraphDataCallback listener;
    /**
     * Stays true until the first setSelectedDisplay call; while it is set, setSelectedType and
     * setSelectedPeriod update state without notifying the listener.
     */
    private boolean initialLoad = true;

    /**
     * selectedType indexes this list, so its order must match the type spinner's entries.
     */
    private ArrayList<GraphSource> productTypes;
    private ArrayAdapter<String> displayAdapter;

    /**
     * Passed unchanged with every notification; initialize adds one entry, keyed by the activity's
     * initial source and holding the list from registerReceivers().
     */
    private Map<GraphSource,ArrayList<ChartSeriesType>> seriesMap;

    /**
     * These index productTypes, availablePeriods() and the listDisplays() result for the current
     * source and period, respectively.
     */
    int selectedType;
    int selectedPeriod;
    int selectedDisplay;

    public GraphControlFragment() {
        seriesMap = new HashMap<GraphSource,ArrayList<ChartSeriesType>>();
        productTypes = new ArrayList<GraphSource>();
    }

    @Override
    public void onCreate(Bundle onSavedInstanceState) {
        super.onCreate(onSavedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_graph_control, container, false);

        typeSpinner = (Spinner) rootView.findViewById(R.id.spinnerGraphType);
        periodSpinner = (Spinner) rootView.findViewById(R.id.spinnerGraphPeriod);
        displaySpinner = (Spinner) rootView.findViewById(R.id.spinnerGraphDisplay);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
    }

    private void initialize() {
        // This index is not checked against productTypes until setupDisplaySpinner clamps it.
        selectedType = GraphSource.getTypeIndex(((GraphActivity) getActivity()).onDialogDismissed());
        // The ordinal equals the period's position in TimePeriod.values(), which is the list
        // availablePeriods() returns.
        selectedPeriod = ((GraphActivity) getActivity()).onChanged().ordinal();
        selectedDisplay = 0;

        seriesMap.put(((GraphActivity) getActivity()).onDialogDismissed(), ((GraphActivity) getActivity()).registerReceivers());

        // productTypes must be filled before the spinners are set up, because the type labels and
        // every index lookup read it. When the session is not authenticated, only Electricity is
        // offered.
        productTypes.add(GraphSource.Electricity);

        try {
            if (SessionService.isDistrictHeatSelected()) {
                productTypes.add(GraphSource.DistrictHeat);
            }else{
                productTypes.add(GraphSource.Gas);
            }
        } catch (NotAuthenticatedException e) {
            e.printStackTrace();
        }

        setupTypeSpinner();
        setupPeriodSpinner();
        setupDisplaySpinner();

        // The order matters: each setter's clamping sees the values left by the previous one. Only
        // setSelectedDisplay notifies here, and it ends initialLoad.
        setSelectedType(selectedType);
        setSelectedPeriod(selectedPeriod);
        setSelectedDisplay(selectedDisplay);

    }

    /**
     * The period resets to 0 when it lies beyond the new source's periods, and the display resets
     * to 0 when the new list is shorter. Notifies only after start-up.
     */
    final void setSelectedType(int selectedType) {
        this.selectedType = selectedType;

        this.selectedPeriod = this.selectedPeriod >= availablePeriods().size() ? 0 : this.selectedPeriod;
        this.selectedDisplay = this.selectedDisplay < listDisplays(productTypes.get(this.selectedType),currentPeriod()).size() ? this.selectedDisplay : 0;

        updateDisplaySpinner();

        if(!initialLoad) {
            notifyListener();
        }
    }

    /**
     * Resets the display when the new period offers fewer units; e.g. going from DAYS with
     * Currency (index 1) to HOURS, which has one unit, selects index 0.
     */
    final void setSelectedPeriod(int selectedPeriod) {
        this.selectedPeriod = selectedPeriod;

        this.selectedDisplay = this.selectedDisplay >= listDisplays(productTypes.get(this.selectedType),currentPeriod()).size() ? 0 : this.selectedDisplay;

        updateDisplaySpinner();

        if(!initialLoad)
            notifyListener();
    }

    /**
     * Always notifies, even during start-up, and is the only place initialLoad is cleared. It does
     * no clamping, so the index must be valid for the current unit list.
     */
    final void setSelectedDisplay(int selectedDisplay) {
        this.selectedDisplay = selectedDisplay;

        notifyListener();
        initialLoad = false;
    }

    /**
     * Rebuilds the unit adapter from scratch and re-applies all three spinner selections;
     * listDisplays also enables or dims the unit spinner along the way.
     */
    private void updateDisplaySpinner() {
        periodSpinner.setSelection(this.selectedPeriod);
        typeSpinner.setSelection(this.selectedType);
        ArrayList<String> displaysStringList = new ArrayList<String>();
        ArrayList<Unit> displays = listDisplays(productTypes.get(this.selectedType), currentPeriod());
        for (Unit s : displays) {
            displaysStringList.add(Unit.getLabel(s, false));
        }

        displayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_arrow, displaysStringList);
        displayAdapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
        displaySpinner.setAdapter(displayAdapter);
        displaySpinner.setSelection(this.selectedDisplay);
    }

    private void setupTypeSpinner() {

        ArrayList<String> types = new ArrayList<String>();
        for (GraphSource s : productTypes) {
            types.add(GraphSource.getDisplayName(s));
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_arrow, types);
        dataAdapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
        typeSpinner.setAdapter(dataAdapter);
        typeSpinner.setOnTouchListener(new DropdownTouchListener(this));
        typeSpinner.setOnItemSelectedListener(new DropdownItemSelectedListener(this));
    }

    private void setupPeriodSpinner(){
        ArrayList<String> times = new ArrayList<String>(Arrays.asList(
                TimePeriod.getDisplayName(TimePeriod.HOURS),
                TimePeriod.getDisplayName(TimePeriod.DAYS),
                TimePeriod.getDisplayName(TimePeriod.WEEKS),
                TimePeriod.getDisplayName(TimePeriod.MONTHS),
                TimePeriod.getDisplayName(TimePeriod.YEARS)));

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_arrow, times);
        dataAdapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
        periodSpinner.setAdapter(dataAdapter);
        periodSpinner.setOnTouchListener(new PeriodDropdownTouchListener(this));
        periodSpinner.setOnItemSelectedListener(new PeriodItemSelectedListener(this));

    }

    private void setupDisplaySpinner() {
        ArrayList<String> displaysStringList = new ArrayList<String>();

        // When the activity's preferred unit is in the list, selectedDisplay becomes its position;
        // e.g. Currency for Electricity on DAYS gives 1. Otherwise selectedDisplay keeps its
        // value.
        Unit requestedUnit = ((GraphActivity) getActivity()).onCodeReset();

        // Keeps selectedType inside productTypes; e.g. index 2 with two sources becomes 1.
        if(this.selectedType >= productTypes.size())
            this.selectedType = productTypes.size() - 1;

        ArrayList<Unit> displays = listDisplays(productTypes.get(this.selectedType), currentPeriod());
        for (Unit s : displays) {
            displaysStringList.add(Unit.getLabel(s, false));

            if(s.equals(requestedUnit)){
                selectedDisplay = displaysStringList.size()-1;
            }
        }

        displayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_arrow, displaysStringList);
        displayAdapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
        displaySpinner.setAdapter(displayAdapter);
        displaySpinner.setOnTouchListener(new UnitDropdownTouchListener(this));
        displaySpinner.setOnItemSelectedListener(new UnitItemSelectedListener(this));
    }

    private GraphSource currentType() {
        return productTypes.get(this.selectedType);
    }

    private ArrayList<TimePeriod> availablePeriods() {
        ArrayList<TimePeriod> output = null;
        switch (productTypes.get(this.selectedType)) {
            case Electricity:
            case Gas:
            case DistrictHeat:
                output = new ArrayList<TimePeriod>(Arrays.asList(TimePeriod.values()));
                break;
        }
        return output;
    }

    private TimePeriod currentPeriod() {
        return availablePeriods().get(this.selectedPeriod);
    }

    private Unit currentDisplay() {
        return listDisplays(productTypes.get(this.selectedType), currentPeriod()).get(this.selectedDisplay);
    }

    /**
     * HOURS offers one unit (Watt, Liter or MJ) and disables the unit spinner. Longer periods
     * offer the energy unit plus Currency and enable it; e.g. Gas with DAYS gives [M3, Currency].
     * Because of this side effect, every call, including the setters' clamping checks, updates the
     * spinner's enabled state.
     */
    private ArrayList<Unit> listDisplays(GraphSource type, TimePeriod period) {
        ArrayList<Unit> output = new ArrayList<Unit>();
        switch (type) {
            case Electricity:
                if (period == TimePeriod.HOURS) {
                    output.add(Unit.Watt);
                    displaySpinner.setEnabled(false);
                } else {
                    output.add(Unit.kWh);
                    output.add(Unit.Currency);
                    displaySpinner.setEnabled(true);
                }
                break;
            case Gas:
                if (period == TimePeriod.HOURS) {
                    output.add(Unit.Liter);
                    displaySpinner.setEnabled(false);
                } else {
                    output.add(Unit.M3);
                    output.add(Unit.Currency);
                    displaySpinner.setEnabled(true);
                }
                break;

            case DistrictHeat:
                if (period == TimePeriod.HOURS) {
                    output.add(Unit.MJ);
                    displaySpinner.setEnabled(false);
                } else {
                    output.add(Unit.GJ);
                    output.add(Unit.Currency);
                    displaySpinner.setEnabled(true);
                }
                break;

            case SmartPlugs:
                if (period == TimePeriod.HOURS) {
                    output.add(Unit.Watt);
                    displaySpinner.setEnabled(false);
                } else {
                    output.add(Unit.kWh);
                    output.add(Unit.Currency);
                    displaySpinner.setEnabled(true);
                }
                break;

        }

        // Dims the spinner to 40% opacity while it is disabled.
        displaySpinner.setAlpha(displaySpinner.isEnabled() ? 1f : 0.4f);

        return output;
    }

    /**
     * Reads type, period and unit through the current indexes, so all three must be in range when
     * this runs.
     */
    private void notifyListener() {
        listener.onGraphDataLoaded(currentType(), currentPeriod(), currentDisplay(), seriesMap);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (GraphDataCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement GraphDataCallback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
