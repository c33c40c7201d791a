/*
 * Abstract source type handed to series listeners, requiring only date and time label formatting.
 */
package nl.seldavan.toon.android.newservice.chart;

public abstract class BaseTimeSeriesChart implements DateLabelFormatter {
}
