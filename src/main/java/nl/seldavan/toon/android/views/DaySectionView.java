/*
 * A row for one day of the week program. It inflates wp_day_section into itself and keeps the day
 * label, a timeline container and a copy checkbox. bindSections sets the day label and rebuilds
 * the timeline with one DaySectionTimelineItem per section. The show and hide methods change the
 * checkbox visibility and always clear its check.
 */
package nl.seldavan.toon.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.fragments.WeekProgramFragment;
import nl.seldavan.toon.android.pojos.DaySection;

public class DaySectionView extends LinearLayout {

    private LinearLayout timelineLayout;
    private TextView dayOfWeekLabel;
    private CheckBox copyCheckBox;
    /**
     * Kept so that bindSections can create timeline items with the constructor's context.
     */
    private Context context;

    public DaySectionView(final Context context, final AttributeSet attrs) {
	super(context, attrs);
	final LayoutInflater inflater =
	        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	// Passing true attaches the inflated children to this view, which the findViewById calls below
	// depend on.
	inflater.inflate(R.layout.wp_day_section, this, true);

	timelineLayout = (LinearLayout) findViewById(R.id.dayViewTimeline);
	dayOfWeekLabel = (TextView) findViewById(R.id.dayOfWeek);
	copyCheckBox = (CheckBox) findViewById(R.id.copyCheckBox);
	copyCheckBox.setChecked(false);

	this.context = context;
    }

    public void bindSections(final List<DaySection> sections, final int day) {
	// The label index is day + 1, so day 0 reads weekdays[1]. A new binding replaces the timeline.
	dayOfWeekLabel.setText(WeekProgramFragment.weekdays[day+1]);
	timelineLayout.removeAllViews();

	// An empty list leaves the timeline empty, because the previous items were already removed.
	for (final DaySection daySection : sections) {
	    timelineLayout.addView(new DaySectionTimelineItem(context, daySection));
	}
    }

    public void showCopyCheckBox() {
	copyCheckBox.setVisibility(VISIBLE);
	copyCheckBox.setChecked(false);
    }

    public void hideCopyCheckBox() {
	// INVISIBLE keeps the checkbox's space, so the row does not shift. Clearing the check stops an
	// earlier choice from carrying over.
	copyCheckBox.setVisibility(INVISIBLE);
	copyCheckBox.setChecked(false);
    }

    public void toggleCopyCheckBox() {
	copyCheckBox.setChecked(!copyCheckBox.isChecked());
    }

    public boolean isCopyChecked() {
	return copyCheckBox.isChecked();
    }
}
