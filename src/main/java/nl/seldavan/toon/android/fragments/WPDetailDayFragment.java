/*
 * Edits one day of the thermostat week program as up to six stacked rows separated by up to five
 * handles. The day index comes from the arguments. onViewCreated loads that day's sections from
 * the held program. Once the layout is first measured, HeightMeasureListener calls layoutRows,
 * which fills the rows, sizes them by duration and snapshots the sections. A handle confirmation
 * shows an action bar: done writes the day back into the program and sends it, while cancel
 * restores the snapshot.
 */
package nl.seldavan.toon.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.activities.MainActivity;
import nl.seldavan.toon.android.schedule.DaySectionBuilder;
import nl.seldavan.toon.android.newservice.SessionService;
import nl.seldavan.toon.android.newservice.ThermostatService;
import nl.seldavan.toon.android.newservice.ToonStateManager;
import nl.seldavan.toon.android.newservice.pojos.Schedule;
import nl.seldavan.toon.android.newservice.pojos.ThermostatProgram;
import nl.seldavan.toon.android.pojos.DaySection;
import nl.seldavan.toon.android.views.WPDetailDayViewControl;
import nl.seldavan.toon.android.views.WPDetailDayViewItem;

public class WPDetailDayFragment extends Fragment
{
	private View rootView;

	/**
	 * Argument key for the day index. onCreate reads it with getInt, so a missing key gives day 0,
	 * but the arguments bundle itself must be set.
	 */
	public static String ARG_DETAIL_DAY = "arg_detail_day";

	/**
	 * Set in layoutRows to 44dp in pixels, e.g. 88 px at density 2.
	 */
	private int minRowHeight; //Equals 30 minutes

	private WPDetailDayViewItem[]	spareRows = new WPDetailDayViewItem[6];
    private WPDetailDayViewItem[]   dayRows = new WPDetailDayViewItem[6];
	/**
	 * Package-visible for HeightMeasureListener, which measures the first handle.
	 */
	WPDetailDayViewControl[] handles = new WPDetailDayViewControl[5];
	
	private List<DaySection> daySections = new ArrayList<DaySection>();			//The actual data
	private List<DaySection> savedDaySections = new ArrayList<DaySection>();	//Temporary duplicate to be able to cancel actions

	RelativeLayout layout;
	
	/**
	 * Measured by HeightMeasureListener and zero until the first layout pass, which is why the
	 * first layoutRows call comes from there.
	 */
	int layoutHeight;
	/**
	 * Vertical pixels taken by one handle, margins included; subtracted once per visible handle
	 * when heights are distributed.
	 */
	int handleSpace;
	
	private int dayIndex = 0;
	
	@Override public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		dayIndex = getArguments().getInt(ARG_DETAIL_DAY);
	}

	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_detail_day_view, container, false);
		layout = (RelativeLayout)rootView.findViewById(R.id.layout_fragment_detail_day_view);
		
        dayRows[0] = (WPDetailDayViewItem)rootView.findViewById(R.id.detail_day_view_row_1);
        dayRows[1] = (WPDetailDayViewItem)rootView.findViewById(R.id.detail_day_view_row_2);
        dayRows[2] = (WPDetailDayViewItem)rootView.findViewById(R.id.detail_day_view_row_3);
        dayRows[3] = (WPDetailDayViewItem)rootView.findViewById(R.id.detail_day_view_row_4);
        dayRows[4] = (WPDetailDayViewItem)rootView.findViewById(R.id.detail_day_view_row_5);
        dayRows[5] = (WPDetailDayViewItem)rootView.findViewById(R.id.detail_day_view_row_6);
		
		handles[0] = (WPDetailDayViewControl)rootView.findViewById(R.id.handle1);
		handles[1] = (WPDetailDayViewControl)rootView.findViewById(R.id.handle2);
		handles[2] = (WPDetailDayViewControl)rootView.findViewById(R.id.handle3);
		handles[3] = (WPDetailDayViewControl)rootView.findViewById(R.id.handle4);
		handles[4] = (WPDetailDayViewControl)rootView.findViewById(R.id.handle5);

		// Every handle gets the same row array instance, so the rows sized here are the ones each
		// handle holds.
		handles[0].setDetailDayViewItems(dayRows);
		handles[1].setDetailDayViewItems(dayRows);
		handles[2].setDetailDayViewItems(dayRows);
		handles[3].setDetailDayViewItems(dayRows);
		handles[4].setDetailDayViewItems(dayRows);

		// confirmListener is declared further down, but instance field initializers run at
		// construction, so it is already set here.
		handles[0].setConfirmationDialogListener(confirmListener);
		handles[1].setConfirmationDialogListener(confirmListener);
		handles[2].setConfirmationDialogListener(confirmListener);
		handles[3].setConfirmationDialogListener(confirmListener);
		handles[4].setConfirmationDialogListener(confirmListener);


		// Sizes are not known yet in onCreateView; the listener reads them after layout and
		// triggers the first layoutRows.
		layout.getViewTreeObserver().addOnGlobalLayoutListener(new HeightMeasureListener(this));
		return rootView;
	}

	@Override public void onViewCreated(View view, Bundle savedInstanceState) 
	{
		super.onViewCreated(view, savedInstanceState);
        // A null program leaves the initial empty section list, so layoutRows then draws nothing.
        ThermostatProgram currentProgram = ToonStateManager.getThermostatProgram();
		loadProgram(currentProgram);
	}

	/**
	 * Reached through DetailDayConfirmListener when a handle confirms; the shared click listener
	 * routes the action bar buttons to handleMenuAction. Requires a MainActivity.
	 */
	final void registerActivityListener()
	{
		((MainActivity)getActivity()).onChanged().showActionBarWithButtons(actionListener);
	}

	/**
	 * Hides the action bar; it also runs from onDestroy, so the bar does not outlive the fragment.
	 */
	public void onConfirmed()
	{
		((MainActivity)getActivity()).onChanged().hideCustomActionBar();
	}

	/**
	 * Both done and cancel hide the actions; done saves the day and cancel restores the backup.
	 * Returns true for any id, including unknown ones.
	 */
	boolean handleMenuAction(int actionID)
	{
		switch (actionID) {
	        case R.id.action_done:
	        	onConfirmed();
	        	saveDay();
	        	break;
	        case R.id.action_cancel:
	        	onConfirmed();
	            //Copy backup from savedDaySections to daySections
	        	copySections(savedDaySections, daySections);
	        	// layoutRows redraws the restored sections and takes a new snapshot of them.
	        	layoutRows();
	        	break;
		}
		return true;
	}
	
	@Override public void onDestroy()
	{
		// The activity must still be a MainActivity at this point.
		onConfirmed();
		super.onDestroy();
	}

	
	/**
	 * Keeps the given list instance without copying it; nothing is drawn until layoutRows runs.
	 */
	public void setDaySections(List<DaySection> sections) {
		this.daySections = sections;
	}

	/**
	 * Called by HeightMeasureListener after measuring and by the cancel action; it returns early
	 * when there are no sections.
	 */
	final void layoutRows()
	{
		//Scale the rows to fill the visual space
		if (daySections == null || daySections.size() == 0)
			return;

		// The minimum row height is 44dp converted to pixels, e.g. density 3 gives 132 px.
		float scaleFactor = getResources().getDisplayMetrics().density;
		minRowHeight = (int)(44f * scaleFactor);
	    
		// Requires at most six sections, one per row. Rows beyond the section count keep their
		// previous visibility.
		for (int i = 0; i < daySections.size(); i++)
		{
            dayRows[i].setVisibility(View.VISIBLE);
			// Handle i sits between rows i and i+1, so only the first size-1 handles are touched,
			// e.g. three sections show handles 0 and 1.
			if (i < daySections.size() - 1 && handles[i] != null)
			{
                if(daySections.size() == 1)
                    handles[i].setVisibility(View.INVISIBLE);
                else
			        handles[i].setVisibility(View.VISIBLE);
			}

			dayRows[i].setDaySection(daySections.get(i));
			dayRows[i].updateDaySectionTime();
		}
	    
		// Distribution reads the visibility set above, so it runs after the loop. The snapshot is
		// taken last so that cancel returns to this state.
		distributeHeights();
		copySections(daySections, savedDaySections);
	}
	
	
	/**
	 * Clears dest and then adds getNewCopy of each src section in order, so src and dest must be
	 * different lists.
	 */
	public void copySections(List<DaySection> src, List<DaySection> dest)
	{
		dest.clear();
		for (DaySection currentSection : src)
			dest.add(currentSection.getNewCopy());
	}
	
	/**
	 * Divides the layout height over the visible rows; every row gets at least the minimum row height for its first 30 minutes.
	 */
	private void distributeHeights()
    {
        // A single section fills the whole layout instead of being sized by minutes.
        if(daySections.size() == 1) {
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            dayRows[0].setLayoutParams(layoutParams);
        }
        else {

            int totalPixels = layoutHeight;
            // Minutes in a day; each visible row first claims 30 of them at the minimum height.
            int totalMins = 1440;

            //First, subtract the space used by the visible handles
            for (int i = 0; i < handles.length; i++)
                if (handles[i].getVisibility() == View.VISIBLE)
                    totalPixels -= handleSpace;

            for (int i = 0; i < dayRows.length; i++) {
                if (dayRows[i].getVisibility() != View.VISIBLE)
                    continue;

                // Sections of 30 minutes or less get exactly the minimum height, which also marks
                // them as already set.
                if (dayRows[i].getDaySectionTime() <= 30)
                    dayRows[i].setDaySectionHeight(minRowHeight); //Minimum of 44dp
                totalMins -= 30;
                totalPixels -= minRowHeight;
            }

            // E.g. with layoutHeight 1000, handleSpace 50, two visible handles and three visible
            // rows of 88 px: (1000-100-264)/(1440-90) = 636/1350, about 0.471 px per minute.
            float pixelsPerMinute = (float) totalPixels / (float) totalMins;

            for (int i = 0; i < dayRows.length; i++) {
                if (dayRows[i].getVisibility() != View.VISIBLE)
                    continue;

                // A row that already has a height keeps it. Continuing the example, a 150-minute
                // row gets 88 + (int)(120 * 0.471) = 88 + 56 = 144 px.
                if (dayRows[i].getDaySectionHeight() == 0) //0 = Not set yet
                    dayRows[i].setDaySectionHeight(minRowHeight + (int) ((dayRows[i].getDaySectionTime() - 30) * pixelsPerMinute));

                // Each handle whose index is below the visible row's gets the same
                // pixels-per-minute value, whether or not it is shown.
                if (i < dayRows.length - 1)
                    handles[i].setHeightOneMinute(pixelsPerMinute);

                dayRows[i].getLayoutParams().height = dayRows[i].getDaySectionHeight();
                layout.invalidate(); //Force update
            }
        }
	}

	private ConfirmationDialogListener confirmListener = new DetailDayConfirmListener(this);

	private final View.OnClickListener actionListener = new WPDetailDayActionClickListener(this); 

	/**
	 * Writes the sections that start on this day into the held program as its schedules and sends
	 * the program. Each schedule ends where the next one starts.
	 */
	private void saveDay()
	{
		// Requires a held program and a logged-in user; the program object itself is edited and
		// sent.
		ThermostatProgram program = ToonStateManager.getThermostatProgram();
		List<Schedule> schedules = new ArrayList<Schedule>();
		for (DaySection section : daySections)
		{
			if (section.mOriginatingTime == null)
			{
				// E.g. a start of 450 minutes gives hour 7 and minute 30; start and end are both
				// set to that time here.
				int hour = section.mStartTimeInMinutes / 60, minute = section.mStartTimeInMinutes % 60;
				schedules.add(new Schedule(hour, minute, hour, minute, section.mThermostatState, dayIndex, dayIndex));
			}
		}
		// Swaps this day's schedules within program.schedules, then the whole program is sent with
		// a save callback built from null.
		WeekProgramFragment.replaceDay(program.schedules, dayIndex, schedules);
		ThermostatService.updateThermostatProgram(getActivity(), SessionService.getUser().clientId, SessionService.getUser().clientIdChecksum, program, new WeekProgramSaveCallback(null));
	}

	/**
     * Loads the day sections of this day from the provided program
     * @param program - A ThermostatProgram that holds the schedules.
     */
    private void loadProgram(ThermostatProgram program){
        if(program != null)
        {
            // Builds the sections for dayIndex from all of the program's schedules.
            daySections = DaySectionBuilder.getDaySections(program.schedules, dayIndex);
        }
        // With a null program this reassigns the existing list, keeping the initial empty one.
        setDaySections(daySections);
    }
}
