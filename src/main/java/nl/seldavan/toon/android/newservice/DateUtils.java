package nl.seldavan.toon.android.newservice;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Hours;
import org.joda.time.Minutes;
import org.joda.time.Months;
import org.joda.time.Weeks;
import org.joda.time.Years;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class DateUtils {
	/**
	 * Shared by the methods that do not build their own Calendar. Each call overwrites its state.
	 */
	private static Calendar calendar = new GregorianCalendar();

	/**
	 * Moves a date to the last second (23:59:59) of its year, month or week,
	 * depending on the given calendar field
	 */
	public static Date addPeriod(Date date, int field) {
		calendar.setTime(date);

		switch (field) {
		case Calendar.YEAR:
			// Day 0 of January next year rolls back to December 31 of the date's own year.
			calendar.set(calendar.get(Calendar.YEAR) + 1, Calendar.JANUARY, 0);
			break;
		case Calendar.MONTH:
			// Day 0 of the next month lands on the last day of this month, for example 30 for
			// April.
			calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1);
			calendar.set(Calendar.DAY_OF_MONTH, 0);
			break;
		case Calendar.WEEK_OF_YEAR:
			// Which Sunday this picks depends on the calendar's first day of the week.
			calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
			break;
		}

		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		calendar.set(Calendar.MILLISECOND, 0);

		return calendar.getTime();
	}

	public static Date endOfHour(Date date) {
		calendar.setTime(date);
		// The result is hh:59:59.000 of the same hour, so 14:05 becomes 14:59:59.
		if (calendar.get(Calendar.MINUTE) > 0) calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	public static Date ceilHour(Date date) {
		calendar.setTime(date);
		// The hour advances only when minutes are non-zero, and minutes and seconds are kept. For
		// example, 14:05 becomes 15:05 and 14:00:30 stays unchanged.
		if (calendar.get(Calendar.MINUTE) > 0) calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY) + 1);
		return calendar.getTime();
	}

	/**
	 * This truncates to 00:00:00.000 of the same day, not of the hour.
	 */
	public static Date startOfHour(Date date) {
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	public static Date startOfNextDay(Date date) {
		long timestamp = date.getTime();
		// Adds one calendar day, 23 or 25 hours on a daylight saving change, then truncates to
		// midnight.
		calendar.setTimeInMillis(timestamp);
		calendar.add(Calendar.DATE, 1);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	public static Date startOfWeek(Date time) {
		calendar.setTime(time);
		// Moves to Monday of the current week, as set by the calendar's first day of week, and
		// then to midnight.
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		return startOfHour(calendar.getTime());
	}

	/**
	 * Uses a new Calendar, so the shared one is left untouched.
	 */
	public static Date addField(Date date, int amount, int field) {
		Calendar c = toCalendar(date);
		c.add(field, amount);
		return c.getTime();
	}

	public static Calendar addFieldCalendar(Date date, int amount, int field) {
		Calendar c = DateUtils.toCalendar(date);
		c.add(field, amount);
		return c;
	}

	/**
	 * Like {@link #addField(Date, int, int)}, but works on seconds since the epoch.
	 *
	 * @param epoch Seconds since the UNIX epoch
	 */
	public static long addFieldEpoch(long epoch, int amount, int field) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(epoch * 1000L);
		c.add(field, amount);
		Date d = new Date();
		d.setTime(c.getTimeInMillis());
		// Input and output are whole seconds, and milliseconds are dropped by the division.
		return c.getTimeInMillis() / 1000;
	}

	public static Calendar toCalendar(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c;
	}

	/**
	 * Extend a list of dates to cover a range.
	 *
	 * @param to The list of dates
	 * @param range The range to cover
	 * @param field The unit (Calendar.DATE, Calendar.MONTH, Calendar.YEAR)
	 * @param max The max number of items in the list
	 * @return The filled up list
	 */
	public static List<Date> extendToRange(List<Date> to, Date[] range, int field, int max) {
		// Empty lists and lists already at max are returned unchanged. Otherwise the given list is
		// changed in place, so it must be mutable.
		if (to.size() == 0 || to.size() >= max) return to;

		// Steps are prepended while strictly after range[0] and under max, so range[0] itself is
		// never added.
		Date lower = addField(to.get(0), -1, field);
		while (lower.compareTo(range[0]) > 0 && to.size() < max) {
			to.add(0, lower);
			lower = addField(to.get(0), -1, field);
		}

		// For example, [Mar] with MONTH, range Jan to May and max 10 becomes [Feb, Mar, Apr].
		Date upper = addField(to.get(to.size() - 1), 1, field);
		while (upper.compareTo(range[1]) < 0 && to.size() < max) {
			to.add(upper);
			upper = addField(to.get(to.size() - 1), 1, field);
		}

		return to;
	}

	/**
	 * Any unit not listed below returns 0.
	 */
	public static int diffBetween(int unit, Date start, Date end) {
		DateTime da = new DateTime(start);
		DateTime db = new DateTime(end);
		int delta = 0;
		switch (unit) {
		case Calendar.YEAR:
			delta = Years.yearsBetween(da, db).getYears();
			break;
		case Calendar.MONTH:
			delta = Months.monthsBetween(da, db).getMonths();
			break;
		case Calendar.WEEK_OF_YEAR:
			delta = Weeks.weeksBetween(da, db).getWeeks();
			break;
		case Calendar.DAY_OF_YEAR:
			delta = Days.daysBetween(da, db).getDays();
			break;
		case Calendar.HOUR_OF_DAY:
			delta = Hours.hoursBetween(da, db).getHours();
			break;
		case Calendar.MINUTE:
			delta = Minutes.minutesBetween(da, db).getMinutes();
			break;
		}
		return delta;
	}
}
