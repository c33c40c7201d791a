package nl.seldavan.toon.android.schedule;

import java.util.ArrayList;
import java.util.List;

import nl.seldavan.toon.android.newservice.ToonStateManager;
import nl.seldavan.toon.android.newservice.pojos.Schedule;
import nl.seldavan.toon.android.newservice.pojos.State;
import nl.seldavan.toon.android.newservice.pojos.ThermostatStates;
import nl.seldavan.toon.android.pojos.DaySection;
import nl.seldavan.toon.android.utils.AppLogger;

public class DaySectionBuilder {

	public static List<DaySection> getDaySections(List<Schedule> schedules, int dayOfWeekToParse) {

		removeGapsAndHolidays(schedules);

		ArrayList<DaySection> sections = new ArrayList<>();

		for (Schedule schedule : schedules) {

			if (schedule.type.equals("weekly_recurring") && schedule.isPartOfDay(dayOfWeekToParse)) {
				ArrayList<DaySection> tempSections = new ArrayList<>();
				DaySection daySection;
				if (schedule.isEndingSameDayBeforeStart(dayOfWeekToParse)) {
					//if the schedule ends on the same day before it starts, we need to split it up into 2 sections.
					//one section spanning the beginning of the day to the end time
					//seconds section spanning the start time to the end of the day
					//Then order of them does not matter, because they will be placed in the arraylist
					//by the code below.
					int endTime = (schedule.endHour * 60) + schedule.endMin;
					daySection = new DaySection(schedule.targetState, 0, endTime);
					//This is set to keep the calender right in the UI (Even though it's not exactly accurate)
					daySection.mOriginatingTime = schedule.getStartTimeInMinutes();
					int startTime = (schedule.startHour * 60) + schedule.startMin;
					DaySection daySection2 = new DaySection(schedule.targetState, startTime, 1440);

					tempSections.add(daySection);
					tempSections.add(daySection2);
				} else {

					int startTime = schedule.getStartTimeOnDayInMinutes(dayOfWeekToParse);
					int endTime = schedule.getEndTimeOnDayInMinutes(dayOfWeekToParse);

					daySection = new DaySection(schedule.targetState, startTime, endTime);

					//We found a schedule that starts on a different day, but its end is visible
					//this day, so we keep its original start time for the calender
					if (schedule.getStartTimeInMinutes() / 1440 != dayOfWeekToParse) {
						daySection.mOriginatingTime = schedule.getStartTimeInMinutes();
						tempSections.add(daySection);
					} else {
						//this schedule starts and ends at 00:00 its kind of a fake schedule, so we ignore it.
						if (startTime != 0 || endTime != 0) {
							tempSections.add(daySection);
						}
					}
				}

				for (DaySection tempSection : tempSections) {
					//We search the list for the place to insert this target state of the schedule
					if (sections.size() == 0 || sections.get(sections.size() - 1).mStartTimeInMinutes <= tempSection.mStartTimeInMinutes) {
						sections.add(tempSection);
					} else {
						int index = 0;
						for (DaySection section : sections) {
							if (section.mStartTimeInMinutes >= tempSection.mStartTimeInMinutes) {

								sections.add(index, tempSection);
								break;
							} else {
								index++;
							}
						}
					}
				}
			}
		}

		ThermostatStates states = ToonStateManager.getToonState().thermostatStates;

		//match all the DaySections with the proper tempValue
		if (states != null) {
			for (State state : states.state) {
				for (DaySection daySection : sections) {
					if (daySection.mThermostatState.equals(state.id)) {
						daySection.mTempValue = state.tempValue;
					}
				}
			}
		}

		return sections;
	}

	public static void removeGapsAndHolidays(List<Schedule> schedules) {
		Schedule currentSchedule = null;
		int i = schedules.size() - 1;

		//find last weekly_recurring
		for (; i >= 0; i--) {
			currentSchedule = schedules.get(i);
			if (currentSchedule.type.equals("weekly_recurring")) {
				break;
			}
		}

		Schedule lastSchedule = currentSchedule;
		for (Schedule schedule : schedules) {
			if (schedule.type.equals("weekly_recurring")) {
				currentSchedule = schedule;

				if (!lastSchedule.isContiguousWith(currentSchedule)) {

					AppLogger.logWarning("ScheduleHelper", "Schedule gap /overlap detected.");

					//modify the schedule so it ends before the next schedule. This way there
					//will not be a part of the day that is not spanned by a schedule. The gap now
					//has the temperature of the previous schedule.

					//ends where the next one starts
					lastSchedule.endDayOfWeek = currentSchedule.startDayOfWeek;
					lastSchedule.endHour = currentSchedule.startHour;
					lastSchedule.endMin = currentSchedule.startMin;
				}
			}
			lastSchedule = currentSchedule;
		}

		//remove holidays.
		List<Schedule> holidaysToBeRemoved = new ArrayList<>();
		boolean seenOne = false;
		for (Schedule schedule : schedules) {
			if (schedule.type.equals("holiday")) {
				if (seenOne) {
					holidaysToBeRemoved.add(schedule);
				} else {
					seenOne = true;
				}
			}
		}
		for (Schedule schedule : holidaysToBeRemoved) {
			schedules.remove(schedule);
		}
	}
}
