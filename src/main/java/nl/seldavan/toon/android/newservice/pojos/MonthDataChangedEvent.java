/*
 * Event object carrying the month data passed to its constructor.
 */
package nl.seldavan.toon.android.newservice.pojos;

public class MonthDataChangedEvent {
    public MonthData mMonthData;


    public MonthDataChangedEvent(final MonthData data) {
        this.mMonthData = data;
    }
}
