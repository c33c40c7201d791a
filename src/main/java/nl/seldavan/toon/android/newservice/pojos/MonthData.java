package nl.seldavan.toon.android.newservice.pojos;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import nl.seldavan.toon.android.newservice.cache.TimedValue;
import nl.seldavan.toon.android.newservice.graph.MeterType;

public class MonthData {

	public List<Month> month = new ArrayList<>();

	/**
	 * Orders month with a MonthComparator that is given this MonthData.
	 */
	public void sort() {
		Collections.sort(month, new MonthComparator(this));
	}

	/**
	 * Filters by the type's string form. Returns a new list, which is empty when nothing matches.
	 */
	public List<Month> GetMonthDataByType(MeterType type) {
		List<Month> m = new ArrayList<>();
		for (Month aMonth : this.month) {
			if (type.toString().equals(aMonth.type)) {
				m.add(aMonth);
			}
		}

		return m;
	}

	/**
	 * @param startDate gets all data from the specified date
	 * @param endDate end date for the graph set
	 * @param type use MeterType constants (not String)
	 */
	public List<Month> getMonthDataByType(final Date startDate, final Date endDate, final MeterType type) {
		List<Month> m = new ArrayList<Month>();
		for (Month aMonth : this.month) {
			// Both bounds are inclusive: a month dated exactly startDate or endDate is kept.
			if (type.toString().equals(aMonth.type) && aMonth.getDate().compareTo(startDate) >= 0 && aMonth.getDate().compareTo(endDate) <= 0) {  //compare dates
				m.add(aMonth);
			}
		}

		return m;
	}

	/**
	 * Represents a set of important values for a specific Month and Year. It contains the values as if it would represent the entire Month.
	 */
	public class Month extends TimedValue {

		public int startDay;
		public int month;
		public int year;
		public String type;
		public int visitedMonth;
		public int realLowUsage;
		public int targetLowUsage;
		public int realUsage;
		public int targetUsage;
		public double realCost;
		public double targetCost;
		public double realLowCost;
		public double targetLowCost;

		public Month() {
			super();
		}

		private Date toDate() {
			return new Date(year, month, 1);  //TODO: make sure that startDay is included
		}

		/**
		 * Builds the date on the first call and caches it in date. Later changes to year or month
		 * are not reflected.
		 */
		@Override public Date getDate() {

			if (this.date == null) {
				// There is no date yet; create one to returned it
				this.date = toDate();
			}
			return this.date;
		}
	}
}
