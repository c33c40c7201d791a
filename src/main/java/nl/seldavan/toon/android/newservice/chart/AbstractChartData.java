/*
 * Turns timestamped readings into a bar series keyed by formatted X-axis labels for one time unit.
 * The constructor fixes a date window in bounds. getKeys walks that window to list every label in
 * ascending order, and indexByDate maps items onto the same labels through formatKey. Once
 * dataByKey is filled (null until then) and valueOf is supplied, getSeries emits one point per
 * label that has an item. Keys are cached on first use, so bounds must be settled before getKeys
 * is first called.
 */
package nl.seldavan.toon.android.newservice.chart;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.ToonApplication;
import nl.seldavan.toon.android.newservice.DateUtils;
import nl.seldavan.toon.android.newservice.SessionService;
import nl.seldavan.toon.android.newservice.ToonStateManager;
import nl.seldavan.toon.android.newservice.cache.TimedValue;
import nl.seldavan.toon.android.newservice.graph.TimePeriod;
import nl.seldavan.toon.android.newservice.graph.Unit;
import nl.seldavan.toon.android.newservice.pojos.UserModel;
import nl.seldavan.toon.android.utils.AppLogger;
import nl.seldavan.toon.android.utils.ValueFormatter;

/**
 * Base class caching graph data by "X" axis key.
 */
public abstract class AbstractChartData<T extends TimedValue> extends BaseChartFormatter {

	/**
	 * Filled on the first getKeys call and reused afterwards; nothing here clears it.
	 */
	protected List<String> cachedKeys;

	/**
	 * Null means no data has been indexed yet, and buildSeries then returns null instead of a
	 * list.
	 */
	protected Map<String, T> dataByKey;

	/**
	 * Index 0 holds the lower bound and index 1 the upper bound; getKeys only covers instants
	 * strictly after the lower one.
	 */
	protected Date[] bounds = new Date[2];
	protected TimePeriod unit;
	/**
	 * Calendar units per shift in shiftDate; multiplied by maxItems to reach the upper bound.
	 */
	protected int step;
	protected int amount;


	public AbstractChartData(final Date startDate, final int maxItems, TimePeriod unit, int displayStep) {

		this.unit = unit;
		this.step = displayStep;
		this.amount = maxItems;
		// Example: DAYS with step 1 and maxItems 7 applies addPeriod once, then moves seven
		// Calendar.DATE days forward.
		Date upperBound = shiftDate(DateUtils.addPeriod(startDate, unit.getWeight()), unit, maxItems);
		// The lower bound is one step before the upper bound, moved to the end of its hour.
		Date lowerBound = DateUtils.endOfHour(shiftDate(upperBound, unit, -1));

		bounds[0] = lowerBound;
		bounds[1] = upperBound;
	}


	/**
	 * Construct the set of "X" axis keys, including empty values.
	 */
	public List<String> getKeys() {
		if (cachedKeys == null) {

			ArrayList<String> keys = new ArrayList<>();
			Date instant = bounds[1];

			// Walking back from the upper bound and inserting at the front leaves the keys
			// ascending; if the upper bound is not after the lower one, the list is empty.
			while (instant.compareTo(bounds[0]) > 0) {
				keys.add(0, formatKey(instant));
				// Steps by the field given by the unit's weight, not by step.
				instant = DateUtils.addField(instant, -1, unit.getWeight());
			}
			cachedKeys = keys;
		}
		return cachedKeys;
	}

	public void requestData(Unit units, Class tClass, ChartResultListener listener) {
		// no op
	}

	public List<DataPoint> getSeries(Unit units) {
		List<DataPoint> result = buildSeries(units);
		// Null when dataByKey has not been loaded.
		return result != null ? result : null;
	}


	/**
	 * @return key for a particular bucket (bar) in the "X" axis.
	 */
	protected String formatKey(Date date_) {
		// getKeys and indexByDate both build their keys here, so the format must stay identical
		// for both or lookups miss.
		Date date = DateUtils.addPeriod(date_, unit.getWeight());
		String format = getDatePattern();
		String d = ValueFormatter.formatDateWithMonthAbbreviation(date, format);
		switch (unit) {
			case WEEKS:
				d = "wk " + d;
				break;
			case MONTHS:
				// Strips every dot the month label may contain.
				d = d.replace(".", "");
				break;
			default:
				break;
		}
		return d;
	}

	protected abstract float valueOf(T item, Unit units);


	@Override
	public String formatDate(final Date date) {
		String format;
		switch (unit) {
			case DAYS:
			case WEEKS:
				// Uses the default locale's full month name; every unit other than DAYS and WEEKS
				// shows only the year.
				format = new SimpleDateFormat("MMMM yyyy").format(date);
				break;
			default:
				format = new SimpleDateFormat("yyyy").format(date);
				break;
		}
		return format;
	}


	/**
	 * Create the series.
	 */
	private List<DataPoint> buildSeries(Unit units) {

		List<DataPoint> seriesData = null;

		if (dataByKey != null) {
			Float maxY = Float.MIN_VALUE;

			seriesData = new ArrayList<>();
			// Labels without an item add no point, so the series skips them rather than plotting
			// zero; the X value is the item's own timestamp, not the label's date.
			for (String key : getKeys()) {
				T item = dataByKey.get(key);
				if (item != null) {
					Float y = valueOf(item, units);
					DataPoint dataPoint = new DataPoint(item.getDate().getTime(), y);
					seriesData.add(dataPoint);
					if (maxY < y) {
						maxY = y;
					}
				}
			}
		}
		return seriesData;
	}

	private String getDatePattern() {
		String pattern = null;
		switch (unit) {
			case DAYS:
				pattern = "EE\ndd MMM";
				break;
			case WEEKS:
				// The localized prefix is quoted so it stays literal text in the pattern, and the
				// newline puts a break in the label.
				pattern = "'" + ToonApplication.getInstance().getApplicationContext().getResources().getString(R.string.graph_week_prefix) + "' ww\nMMM";
				break;
			case YEARS:
				pattern = "yyyy";
				break;
			case MONTHS:
				pattern = "MMM\nyyyy";
				break;
			case HOURS:
				pattern = "HH\ndd MMM";
				// Any other unit leaves the pattern null.
				break;
		}
		return pattern;
	}

	private Date shiftDate(Date systemDate, TimePeriod unit, int representationCount) {
		// A zero count returns the date unchanged.
		if (representationCount != 0) {
			int counter;
			switch (unit) {
				case DAYS:
					counter = Calendar.DATE;
					break;
				case WEEKS:
					// Weeks shift by WEEK_OF_MONTH and hours by Calendar.HOUR.
					counter = Calendar.WEEK_OF_MONTH;
					break;
				case YEARS:
					counter = Calendar.YEAR;
					break;
				case MONTHS:
					counter = Calendar.MONTH;
					break;
				case HOURS:
					counter = Calendar.HOUR;
					break;
				default:
					// Any other unit returns null instead of a date.
					return null;
			}
			systemDate = DateUtils.addField(systemDate, step * representationCount, counter);
		}
		return systemDate;
	}

	protected Map<String, T> indexByDate(List<T> data) {

		Map<Date, T> allData = new HashMap<>();
		// Items sharing the same Date keep only the last one.
		for (T item : data) allData.put(item.getDate(), item);

		List<Date> dates = new ArrayList<>();
		for (T item : data) dates.add(item.getDate());

		List<Date> range = DateUtils.extendToRange(dates, bounds, unit.getWeight(), step);

		Map<String, T> chartData = new HashMap<>();
		List<String> computedKeys = getKeys();
		for (Date instant : range) {
			String key = formatKey(instant);
			// The lookup needs an exact Date match between a range entry and an item's date.
			T item = allData.get(instant);
			if (item != null) chartData.put(key, item);
			// A key missing from getKeys is logged but still stored; buildSeries only reads keys
			// from getKeys, so such an item never shows.
			if (!computedKeys.contains(key)) {
				AppLogger.logError(getClass().getSimpleName(), String.format("Warning: processed data contain key:%s not found in computed keys:%s", key, computedKeys.toString()));
			}
		}
		return chartData;
	}

	@Override
	public String formatTime(final Date date) {
		Date start = date;
		// Shifts weeks by the same period as formatKey, so the labels line up with the keys.
		if (unit == TimePeriod.WEEKS) {
			start = DateUtils.addPeriod(date, unit.getWeight());
		}

		return ValueFormatter.formatDateWithMonthAbbreviation(start, getDatePattern());
	}

	protected UserModel getUser() {
		return SessionService.getUser();
	}

	protected boolean isAvailable() {
		return ToonStateManager.isStateAvailable();
	}

}
