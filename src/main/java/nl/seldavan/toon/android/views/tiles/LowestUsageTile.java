/*
 * Shows the lowest (standby) electricity usage taken from the benchmark data. initViews wraps the
 * current state's benchmark data in a holder and passes it to the same handler the bus calls
 * later, so the first draw and later updates follow one path. The handler stores the latest holder
 * in benchmarkEvent. getDataValue reads that holder for the entry whose usage type matches
 * TileResource.Standby, and getValue takes the first value of that entry.
 */
package nl.seldavan.toon.android.views.tiles;

import android.content.Context;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.enums.TileResource;
import nl.seldavan.toon.android.events.BenchmarkDataHolder;
import nl.seldavan.toon.android.newservice.ToonStateManager;
import nl.seldavan.toon.android.pojos.net.DataValue;
import nl.seldavan.toon.android.pojos.net.Value;
import nl.seldavan.toon.android.utils.ValueFormatter;

public class LowestUsageTile extends Tile {

	private TextView lowestUsageText;
	private BenchmarkDataHolder benchmarkEvent;

	protected LowestUsageTile(Context context) {
		super(context);
	}

	@Override
	protected void initViews() {

		container.addView(inflater.inflate(R.layout.tile_lowest_usage, null, false));
		subHeader.setText(getContext().getString(R.string.tile_lowest_usage));

		lowestUsageText = (TextView) container.findViewById(R.id.lowest_usage_textview);

		// getToonState() may return null, so the holder can carry null benchmark data; the handler
		// then shows empty text.
		benchmarkEvent = new BenchmarkDataHolder(ToonStateManager.getToonState() != null ? ToonStateManager.getToonState().benchmarkData : null);

		// Calls the subscriber directly so the tile shows the current state before any bus event
		// arrives.
		onBenchmarkDataChangedEvent(benchmarkEvent);
	}

	@Subscribe
	public void onBenchmarkDataChangedEvent(BenchmarkDataHolder benchmarkDataHolder) {
		if (benchmarkDataHolder != null) {

			benchmarkEvent = benchmarkDataHolder;

			if (lowestUsageText != null) { // safety check
				if (benchmarkDataHolder.benchmarkData != null) {

					Value value = getValue();
					// -1 stands for "no value", so a missing entry and a parsed -1 both end up as
					// empty text.
					int temperature = value != null ? ValueFormatter.parseNumber(value.usage) : -1;

					// For example, a parsed usage of 85 shows the formatted number, a space and
					// the graph_wattage unit string.
					String formattedTemperature = temperature == -1 ? "" : ValueFormatter.formatValueDefault(temperature) + " "
							+ getResources().getString(R.string.graph_wattage);

					lowestUsageText.setText(formattedTemperature);

				} else {
					lowestUsageText.setText("");
				}
			}
		}
	}

	private Value getValue() {
		Value value = null;
		DataValue dataValue = getDataValue();
		// An empty values list gives null, and only the first entry is ever used.
		if (dataValue != null && dataValue.values != null && dataValue.values.size() > 0) {
			value = dataValue.values.get(0);
		}

		return value;
	}

	private DataValue getDataValue() {

		DataValue result = null;
		// Precondition: benchmarkEvent.benchmarkData must be non-null; the handler checks this
		// before calling getValue.
		if (benchmarkEvent.benchmarkData.dataValues != null) {
			if (benchmarkEvent.benchmarkData.dataValues != null) {
				for (DataValue dataValue : benchmarkEvent.benchmarkData.dataValues) {
					// The first matching entry wins, so list order decides between duplicate usage
					// types.
					if (dataValue.usageType != null && dataValue.usageType.equals(TileResource.Standby.getValue())) {
						result = dataValue;
						break;
					}
				}
			}
		}
		return result;
	}

	@Override
	public boolean isAvailable() {
		return true;
	}

	@Override
	public int getDefaultOrder() {
		return 5;
	}

}
