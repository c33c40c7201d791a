/*
 * Base class for square dashboard tiles. The constructor builds the shared tile_mobile container
 * with an auto-fitting sub header and lets the subclass fill it in initViews. It then sizes the
 * container square from its measured width, adds it and wires the click and touch listeners.
 * attach and detach register or unregister the tile with the application's lifecycle listener and
 * flip the attached flag; detach also clears the handler that subclasses use for animation loops.
 * onClick picks graph parameters by concrete class, logs samples and opens GraphActivity.
 */
package nl.seldavan.toon.android.views.tiles;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.grantland.widget.AutofitHelper;

import java.util.ArrayList;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.ToonApplication;
import nl.seldavan.toon.android.activities.ActivityBase;
import nl.seldavan.toon.android.activities.GraphActivity;
import nl.seldavan.toon.android.newservice.LoginKpiService;
import nl.seldavan.toon.android.newservice.SessionService;
import nl.seldavan.toon.android.newservice.chart.ChartSeriesType;
import nl.seldavan.toon.android.newservice.graph.GraphSource;
import nl.seldavan.toon.android.newservice.graph.TimePeriod;
import nl.seldavan.toon.android.newservice.graph.Unit;

public abstract class Tile extends FrameLayout implements View.OnClickListener {

	protected LinearLayout container;

	protected TextView subHeader;
	private boolean attached;

	protected GraphSource graphType;
	protected Unit graphUnit;
	protected TimePeriod graphPeriod;
    Context context;


	protected LayoutInflater inflater;

	/**
	 * Shared by subclasses for delayed animation steps, and cleared as a whole by detach and by
	 * several subclass methods.
	 */
	protected Handler handler;


	public abstract boolean isAvailable();

	public abstract int getDefaultOrder();

	public int order;

	public Tile(Context context) {
		super(context);
        this.context = context;
		handler = new Handler();
		// This runs inside the superclass constructor, so implementations must not rely on
		// subclass fields; those here return literals.
		order = getDefaultOrder();
		inflater = LayoutInflater.from(getContext());

		container = (LinearLayout) inflater.inflate(R.layout.tile_mobile, null, false);
		subHeader = (TextView) container.findViewById(R.id.tile_usage_wrapper_sub_header);
		AutofitHelper.create(subHeader);

		// initViews runs before subclass field initializers. Any field with an explicit
		// initializer is overwritten after initViews returns.
		initViews();

		// make the tile square, using its measured width as height
		measure(MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
		LayoutParams params = new FrameLayout.LayoutParams(getMeasuredWidth(), getMeasuredWidth());
		container.setLayoutParams(params);
        TileLayoutListener preDrawListener = new TileLayoutListener(this);

		getViewTreeObserver().addOnGlobalLayoutListener(preDrawListener);

		addView(container);

		// Both listeners go on the container, not on the tile itself; the touch listener returns
		// false, so clicks still reach onClick.
		container.setOnClickListener(this);
		container.setOnTouchListener(new TileTouchListener(this));
	}

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Forces the height to equal the width, keeping the tile square whatever height the parent
        // offers.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }

	protected abstract void initViews();

	public void attach() {
		ToonApplication.getInstance().getAppLifecycleListener().register(this);
		// The animation runnables check this flag before rescheduling, so it controls whether
		// loops keep running.
		attached = true;
		
	};

	public void detach() {
		ToonApplication.getInstance().getAppLifecycleListener().unregister(this);
		attached = false;
		// Cancels every pending step on the handler, which stops the SolarGeneration and SolarGrid
		// loops.
		handler.removeCallbacksAndMessages(null);
	};
	
	public boolean isAttached() {
		return attached;
	}

    @Override
    public void onClick(View view) {

		Intent graphIntent = new Intent(getContext(), GraphActivity.class);

        // isAssignableFrom matches when the named class is the runtime class or a subclass of it,
        // so branch order matters. Tile classes matched by no branch return without opening a
        // graph.
        if (getClass().isAssignableFrom(UsageTodayTile.class)) {
            // graphType must be set by the subclass: Gas logs "gastoday"; any other value logs
            // "powertoday" and adds the SmartPlugs series.
            String KpiId = graphType == GraphSource.Gas ? "now.tile.gastoday" : "now.tile.powertoday";
            LoginKpiService.logSampleKpi(context, SessionService.getUser(), KpiId);

			if (graphType == GraphSource.Gas) {
				putGraphExtras(graphIntent, graphType, graphUnit, TimePeriod.DAYS, new ChartSeriesType[] { ChartSeriesType.Consumption, ChartSeriesType.EstimatedUsage });
			} else {
				putGraphExtras(graphIntent, graphType, graphUnit, TimePeriod.DAYS, new ChartSeriesType[] { ChartSeriesType.Consumption, ChartSeriesType.EstimatedUsage,
						ChartSeriesType.SmartPlugs });
			}

		} else if (getClass().isAssignableFrom(LowestUsageTile.class)) {

            LoginKpiService.logSampleKpi(context, SessionService.getUser(), "now.tile.lowest");

			putGraphExtras(graphIntent, GraphSource.Electricity, Unit.Watt, TimePeriod.HOURS, new ChartSeriesType[] { ChartSeriesType.Consumption, ChartSeriesType.EstimatedUsage,
                    ChartSeriesType.SmartPlugs });
            
		} else if (getClass().isAssignableFrom(PowerUsageTile.class)) {

            LoginKpiService.logSampleKpi(context, SessionService.getUser(), "now.tile.powernow");

			putGraphExtras(graphIntent, GraphSource.Electricity, Unit.Watt, TimePeriod.HOURS, new ChartSeriesType[] { ChartSeriesType.Consumption, ChartSeriesType.EstimatedUsage,
					ChartSeriesType.SmartPlugs });
            
		} else if (getClass().isAssignableFrom(SolarGenerationTile.class)) {

            LoginKpiService.logSampleKpi(context, SessionService.getUser(), "now.tile.production");

			putGraphExtras(graphIntent, GraphSource.Electricity, Unit.Watt, TimePeriod.HOURS, new ChartSeriesType[] { ChartSeriesType.Solar });
            
		} else if (getClass().isAssignableFrom(SolarNowTile.class)) {

            LoginKpiService.logSampleKpi(context, SessionService.getUser(), "now.tile.usagenow");

			putGraphExtras(graphIntent, GraphSource.Electricity, Unit.Watt, TimePeriod.HOURS, new ChartSeriesType[] { ChartSeriesType.Consumption, ChartSeriesType.Solar, ChartSeriesType.EstimatedUsage,
					ChartSeriesType.SmartPlugs });

		} else if (getClass().isAssignableFrom(SolarGridTile.class)) {

            LoginKpiService.logSampleKpi(context, SessionService.getUser(), "now.tile.grid");

			putGraphExtras(graphIntent, GraphSource.Electricity, Unit.Watt, TimePeriod.HOURS, new ChartSeriesType[] { ChartSeriesType.Consumption, ChartSeriesType.Solar, ChartSeriesType.EstimatedUsage,
					ChartSeriesType.SmartPlugs });

        } else {

			return;
		}
		((ActivityBase) context).startActivityWithTransition(graphIntent);

        // Each handled click logs two samples: the tile-specific one above and this
        // "charts.details" one.
        LoginKpiService.logSampleKpi(context, SessionService.getUser(), "charts.details");

    }


	private Intent putGraphExtras(Intent intent, GraphSource type, Unit displayType, TimePeriod period, ChartSeriesType[] options) {

		intent.putExtra("param_graph_type", type.toString());
		intent.putExtra("param_graph_display", displayType.toString());
		intent.putExtra("param_graph_period", period.toString());

		// Series are passed as an ArrayList of enum toString names, in the order given.
		ArrayList<String> series = new ArrayList<String>();
		for (ChartSeriesType item : options) {
			series.add(item.toString());
		}
		intent.putExtra("param_graph_dataoptions", series);
		return intent;
	}


}
