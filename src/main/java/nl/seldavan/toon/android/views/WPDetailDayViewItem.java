/*
 * Holds a DaySection and a pixel height that is set from outside, and takes the background colour
 * and the name from the section's thermostat state. updateDaySectionTime has to be called after
 * the section's minutes change, because the text is not refreshed otherwise. getDaySectionTime and
 * getDaySectionHeight together give the pixels per minute that the drag code scales by.
 */
package nl.seldavan.toon.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.util.Locale;

import nl.seldavan.toon.android.pojos.DaySection;

/**
 * One section row of the day detail: its preset's colour and name with the time span.
 */
public class WPDetailDayViewItem extends TextView {

    DaySection daySection;
    private int daySectionHeight;

    public WPDetailDayViewItem(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setDaySection(DaySection daySection) {
        this.daySection = daySection;
        // A section without a state keeps the previous background.
        if (daySection.mThermostatState != null) {
            setBackgroundColor(getResources().getColor(daySection.mThermostatState.getColorResourceId()));
        }
    }

    public DaySection getDaySection() {
        return daySection;
    }

    /**
     * Shows the section's name and times again, after they changed.
     */
    public void updateDaySectionTime() {
        String name = daySection.mThermostatState != null
                ? getResources().getString(daySection.mThermostatState.getStringResourceId()) : "";
        // Two spaces separate the name from the span, so without a state the text starts with
        // them.
        setText(String.format(Locale.US, "%s  %s - %s", name, time(daySection.mStartTimeInMinutes),
                time(daySection.mEndTimeInMinutes)));
    }

    private static String time(int minutes) {
        // Hours wrap at 24: 1440 minutes shows 00:00, and 1455 shows 00:15.
        return String.format(Locale.US, "%02d:%02d", minutes / 60 % 24, minutes % 60);
    }

    /**
     * In minutes.
     */
    public int getDaySectionTime() {
        return daySection.mEndTimeInMinutes - daySection.mStartTimeInMinutes;
    }

    public void setDaySectionHeight(int height) {
        daySectionHeight = height;
    }

    /**
     * 0 while not set.
     */
    public int getDaySectionHeight() {
        return daySectionHeight;
    }
}
