/*
 * Shows a graph screen whose settings come from the launching intent, or from fixed defaults when
 * the intent has no extras, and saved instance state then overrides them. The settings are a
 * source, a time period, a unit and a list of chart series types. GraphControlFragment and
 * GraphFragment are looked up from the layout. onGraphDataLoaded stores the settings it receives
 * and passes them, with the series map, to GraphFragment for drawing. Four getters read the
 * current settings back. While resumed, the activity is registered with the application's
 * lifecycle listener and analytics is off; onPause undoes both.
 */
package nl.seldavan.toon.android.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Map;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.ToonApplication;
import nl.seldavan.toon.android.events.ToonStateHolder;
import nl.seldavan.toon.android.fragments.GraphCallbacks;
import nl.seldavan.toon.android.fragments.GraphControlFragment;
import nl.seldavan.toon.android.fragments.GraphDataCallback;
import nl.seldavan.toon.android.fragments.GraphFragment;
import nl.seldavan.toon.android.newservice.BaseApiService;
import nl.seldavan.toon.android.newservice.chart.ChartSeriesType;
import nl.seldavan.toon.android.newservice.graph.GraphSource;
import nl.seldavan.toon.android.newservice.graph.TimePeriod;
import nl.seldavan.toon.android.newservice.graph.Unit;

public class GraphActivity extends ActivityBase implements GraphDataCallback, GraphCallbacks {

    private final String TAG = GraphActivity.class.getSimpleName();

    private GraphFragment graphFragment;

    private GraphControlFragment controlFragment;

    private GraphSource graphType;

    private TimePeriod period;

    private Unit display;

    /**
     * Series types handed out by registerReceivers. onCreate fills this list, and every
     * onGraphDataLoaded call resets it to the same four default types.
     */
    ArrayList<ChartSeriesType> dataOptions = new ArrayList<ChartSeriesType>();

    private LinearLayout demoLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_graph);

        demoLayout = (LinearLayout) findViewById(R.id.layout_demo);
        // The demo banner is shown only in demo mode; GONE also removes its space from the layout.
        demoLayout.setVisibility(BaseApiService.isDemoMode() ? View.VISIBLE : View.GONE);
        findNoConnectionViews();

        // Marks lifecycle tracking only when analytics was on at creation time, because onResume
        // switches analytics off right afterwards.
        if (ToonApplication.getInstance().analyticsEnabled) {
        	ToonApplication.getInstance().lifecycleTracked = true;
		}

        // On tablets this toolbar setup is skipped, so no up arrow or navigation listener is
        // attached there.
        if (!ToonApplication.getInstance().isTablet()) {
            Toolbar toolbar = (Toolbar) findViewById(R.id.activity_graph_toolbar);
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new GraphBackClickListener(this));
            // A null title leaves the toolbar showing only the up arrow.
            getSupportActionBar().setTitle((CharSequence) null);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Each setting is parsed from its string code. The series list maps every label in
            // "param_graph_dataoptions" through fromLabel and keeps the intent's order.
            graphType = GraphSource.fromCode(extras.getString("param_graph_type"));
            period = TimePeriod.fromCode(extras.getString("param_graph_period"));

            display = Unit.fromCode(extras.getString("param_graph_display"));

            for (String data : extras.getStringArrayList("param_graph_dataoptions")) {
                dataOptions.add(ChartSeriesType.fromLabel(data));
            }
        }
        else{
            // Without extras the graph opens on electricity, by hours, in currency, with all four
            // series types.
            graphType = GraphSource.Electricity;
            period = TimePeriod.HOURS;
            display = Unit.Currency;

            dataOptions.add(ChartSeriesType.Consumption);
            dataOptions.add(ChartSeriesType.Solar);
            dataOptions.add(ChartSeriesType.EstimatedUsage);
            dataOptions.add(ChartSeriesType.SmartPlugs);
        }

        // Saved state replaces only the three settings. dataOptions keeps what the extras or
        // defaults gave it, because onSaveInstanceState does not store it.
        if (savedInstanceState != null) {
            graphType = GraphSource.fromCode(savedInstanceState.getString("param_graph_type"));
            period = TimePeriod.fromCode(savedInstanceState.getString("param_graph_period"));

            display = Unit.fromCode(savedInstanceState.getString("param_graph_display"));
        }

        // Both lookups use the framework FragmentManager, so the fragments must be declared in
        // activity_graph under these ids. onGraphDataLoaded uses graphFragment without a null
        // check.
        controlFragment = (GraphControlFragment) getFragmentManager().findFragmentById(R.id.ControlFragment);
        graphFragment = (GraphFragment) getFragmentManager().findFragmentById(R.id.GraphFragment);
    }

    @Override
    public void onResume() {
        super.onResume();
        ToonApplication.getInstance().getAppLifecycleListener().register(this);
        // Analytics stays off for as long as this screen is resumed; onPause sets it back to true.
        ToonApplication.getInstance().analyticsEnabled = false;

    }

    @Override
    public void onPause() {
        super.onPause();
        ToonApplication.getInstance().getAppLifecycleListener().unregister(this);
        ToonApplication.getInstance().analyticsEnabled = true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean success;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                success = true;
                break;
            default:
                success = super.onOptionsItemSelected(item);
                break;
        }

        return success;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Values are written with toString and read back in onCreate with fromCode. Each type's
        // toString output must therefore be a code its fromCode accepts, or the restored setting
        // will differ.
        outState.putString("param_graph_type", graphType.toString());
        outState.putString("param_graph_period", period.toString());
        outState.putString("param_graph_display", display.toString());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onGraphDataLoaded(GraphSource graphType, TimePeriod period, Unit display, Map<GraphSource, ArrayList<ChartSeriesType>> chartSeries) {
        // The settings are stored first, so the getters and a later onSaveInstanceState see the
        // values just drawn. The series list is then reset to the four defaults, which drops any
        // list that came from the intent.
        this.period = period;
        this.graphType = graphType;
        this.display = display;
        graphFragment.showGraph(graphType, period, display, chartSeries);

        dataOptions.clear();
        dataOptions.add(ChartSeriesType.Consumption);
        dataOptions.add(ChartSeriesType.Solar);
        dataOptions.add(ChartSeriesType.EstimatedUsage);
        dataOptions.add(ChartSeriesType.SmartPlugs);
    }

    /**
     * These four accessors return the current period, source, unit and series list. The list is
     * the live field, so a caller that changes it changes this activity's state until the next
     * data load resets it.
     */
    public TimePeriod onChanged() {
        return period;
    }

    public GraphSource onDialogDismissed() {
        return graphType;
    }

    public Unit onCodeReset() {
        return display;
    }

    public ArrayList<ChartSeriesType> registerReceivers() {
        return dataOptions;
    }


    @Subscribe
    public void onToonStateChangedEvent(ToonStateHolder holder) {
        // A posted toon state means data arrived, so the no-connection view is hidden.
        hideNoConnection();
    }
}
