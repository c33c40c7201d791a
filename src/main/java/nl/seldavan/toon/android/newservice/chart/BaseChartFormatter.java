/*
 * Abstract base giving period charts the date and time label formatting contract.
 */
package nl.seldavan.toon.android.newservice.chart;

public abstract class BaseChartFormatter implements DateLabelFormatter {
}
