/*
 * Contract for turning a Date into a date label and a time label.
 */
package nl.seldavan.toon.android.newservice.chart;

import java.util.Date;

public interface DateLabelFormatter {
    String formatDate(Date date);
    String formatTime(Date date);
}
