package nl.seldavan.toon.android.views;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import nl.seldavan.toon.android.pojos.DaySection;

/**
 * One block of a day's timeline: as wide as its share of the day, in its preset's colour.
 */
class DaySectionTimelineItem extends View {

    final DaySection daySection;

    DaySectionTimelineItem(Context context, DaySection daySection) {
        super(context);
        this.daySection = daySection;
        setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,
                daySection.mEndTimeInMinutes - daySection.mStartTimeInMinutes));
        if (daySection.mThermostatState != null) {
            setBackgroundColor(context.getResources().getColor(daySection.mThermostatState.getColorResourceId()));
        }
    }
}
