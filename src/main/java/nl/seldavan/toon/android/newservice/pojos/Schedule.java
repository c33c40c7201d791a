package nl.seldavan.toon.android.newservice.pojos;

import nl.seldavan.toon.android.enums.ThermostatStateType;

public class Schedule {
	public static final String TYPE_HOLIDAY = "holiday";
	public static final String TYPE_WEEKLY_RECURRING = "weekly_recurring";

	/**
	 * Week time runs from 0 to MINUTES_IN_WEEK (10080), with day 0 starting at minute 0.
	 */
	static final int MINUTES_IN_DAY = 60 * 24;


	static final int MINUTES_IN_WEEK = MINUTES_IN_DAY * 7;
	public String type;  // "weekly_recurring" or "holiday"
	public int startHour;
	public int startMin;
	public int endHour;
	public int endMin;
	public ThermostatStateType targetState;
	public int startDayOfWeek;
	public int endDayOfWeek;
	public long startTimeT;
	public long endTimeT;



	/**
	 * Always tagged TYPE_WEEKLY_RECURRING. The no-arg constructor leaves type null.
	 */
	public Schedule(int startHour, int startMin, int endHour, int endMin, ThermostatStateType targetState, int startDayOfWeek, int endDayOfWeek) {
		this.startHour = startHour;
		this.startMin = startMin;
		this.endHour = endHour;
		this.endMin = endMin;
		this.targetState = targetState;
		this.startDayOfWeek = startDayOfWeek;
		this.endDayOfWeek = endDayOfWeek;
		this.type = TYPE_WEEKLY_RECURRING;
	}

	public Schedule() {

	}

	/**
	 * @return 0..Week in minutes.
	 */
	public int getStartTimeInMinutes() {

		// Example: day 2 at 07:30 gives 2*1440 + 450 = 3330.
		return (startDayOfWeek * 24 * 60 + startHour * 60 + startMin);
	}

	/**
	 * @return 0..Week in minutes.
	 */
	public int getEndTimeInMinutes() {
		return (endDayOfWeek * 24 * 60 + endHour * 60 + endMin);
	}

	public int getDurationInMinutes() {

		int start = getStartTimeInMinutes();
		int end = this.getEndTimeInMinutes();

		// Example: start on day 6 at 23:00 (10020) and end on day 0 at 01:00 (60) give 60 + 10080
		// - 10020 = 120. Equal start and end give 0, not a full week.
		if (end < start) {
			//wrapped around to start of week
			end += MINUTES_IN_WEEK;
		}

		return end - start;
	}

	/**
	 * True when the schedule overlaps weekDay. endTime can pass MINUTES_IN_WEEK when the schedule
	 * wraps.
	 */
	public boolean isPartOfDay(int weekDay) {

		boolean isPartOfDay = true;

		int dayStart = weekDay * MINUTES_IN_DAY; // 0..Week in minutes
		int dayEnd = dayStart + MINUTES_IN_DAY;

		int startTime = getStartTimeInMinutes();
		int endTime = getStartTimeInMinutes() + getDurationInMinutes();

		if (endTime <= MINUTES_IN_WEEK) {
			// does not wrap around the end of the progam
			if (dayStart > endTime || startTime >= dayEnd) {
				isPartOfDay = false;
			}
		}
		else {
			// wrapped around end of week. We should check two cases for the current day: within 0-days_left_in_week and within startTime to end_of_week
			if (dayStart > endTime || startTime >= dayEnd) {
				if (dayStart > (endTime - MINUTES_IN_WEEK) || 0 >= dayEnd) {
					isPartOfDay = false;
				}
			}
		}

		return isPartOfDay;
	}

	/**
	 * Minutes into weekDay at which the schedule starts. Returns 0 when it starts on another day,
	 * as if running from midnight.
	 */
	public int getStartTimeOnDayInMinutes(int weekDay) {

		int time = 0;

		int dayStart = weekDay * MINUTES_IN_DAY; // 0..Week in minutes

		int startTime = getStartTimeInMinutes();

		if (startTime >= dayStart && startTime < dayStart + MINUTES_IN_DAY) {
			time = startTime - dayStart;
		}


		return time;
	}

	/**
	 * Minutes into weekDay at which the schedule ends; 1440 when it ends on another day.
	 */
	public int getEndTimeOnDayInMinutes(int weekDay) {

		int time = MINUTES_IN_DAY;  // 00:00 of next day is supposed to be the default end time

		int dayStart = weekDay * MINUTES_IN_DAY; // 0..Week in minutes
		int dayEnd = dayStart + MINUTES_IN_DAY;

		int endTime = getStartTimeInMinutes() + getDurationInMinutes();

		if (endTime > MINUTES_IN_WEEK) {
			// scheduled event is wrapping through the end of the week. Modulus the endTime
			endTime -= MINUTES_IN_WEEK;
		}

		// Both bounds are inclusive. An end at exactly midnight gives 1440 for the earlier day and
		// 0 for the later one.
		if (endTime >= dayStart && endTime <= dayEnd) {

			time = endTime - dayStart;
		}

		return time;
	}


	/**
	 * Compares only the day, hour and minute fields; type and targetState are ignored.
	 */
	public boolean isContiguousWith(Schedule sched) {

		// same period, or this one ends where the other starts
		return ((this.startDayOfWeek == sched.startDayOfWeek &&
				this.startHour == sched.startHour &&
				this.startMin == sched.startMin &&
				this.endDayOfWeek == sched.endDayOfWeek &&
				this.endHour == sched.endHour &&
				this.endMin == sched.endMin) ||

				(this.endDayOfWeek == sched.startDayOfWeek &&
						this.endHour == sched.startHour &&
						this.endMin == sched.startMin)

		);

	}

	/**
	 * Example: start and end both on day 1, start 22:00 and end 06:00. This wraps the week, so the
	 * duration is 10080 - 960 = 9120.
	 */
	public boolean isEndingSameDayBeforeStart(int dayOfWeek) {
		return (dayOfWeek == this.startDayOfWeek &&
			this.startDayOfWeek == this.endDayOfWeek &&
			(this.startHour * 60) + this.startMin > (this.endHour * 60) + this.endMin);
	}
}
