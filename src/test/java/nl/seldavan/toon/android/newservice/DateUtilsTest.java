/*
 * Plain JUnit tests of DateUtils.diffBetween and DateUtils.extendToRange. Both use dates built at
 * midnight in the default time zone.
 */
package nl.seldavan.toon.android.newservice;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;

public class DateUtilsTest {
    /**
     * Months are Calendar's zero-based constants.
     */
    private static Date date(int y, int m, int d) {
        return new GregorianCalendar(y, m, d).getTime();
    }

    @Test
    public void diffBetweenCountsWholeUnits() {
        Date start = date(2024, Calendar.JANUARY, 1);
        Date end = date(2025, Calendar.MARCH, 15);
        // From 2024-01-01 to 2025-03-15 there is 1 whole year and 14 whole months; the 14 extra
        // days do not count. There are 439 days: 366 for leap year 2024 plus 31 + 28 + 14. ERA
        // gives 0.
        assertEquals(1, DateUtils.diffBetween(Calendar.YEAR, start, end));
        assertEquals(14, DateUtils.diffBetween(Calendar.MONTH, start, end));
        assertEquals(439, DateUtils.diffBetween(Calendar.DAY_OF_YEAR, start, end));
        assertEquals(0, DateUtils.diffBetween(Calendar.ERA, start, end));
    }

    @Test
    public void extendToRangeFillsBothSidesUpToMax() {
        List<Date> dates = new ArrayList<>(Arrays.asList(date(2024, Calendar.MARCH, 1)));
        Date[] range = {date(2024, Calendar.JANUARY, 1), date(2024, Calendar.MAY, 1)};
        // From March inside the range January to May, with a maximum of 10, one month is added on
        // each side. The result is February to April, and neither end of the range is included.
        assertEquals(Arrays.asList(date(2024, Calendar.FEBRUARY, 1), date(2024, Calendar.MARCH, 1), date(2024, Calendar.APRIL, 1)),
                DateUtils.extendToRange(dates, range, Calendar.MONTH, 10));
        List<Date> capped = new ArrayList<>(Arrays.asList(date(2024, Calendar.MARCH, 1)));
        // With a maximum of 2, the result stops at two dates.
        assertEquals(2, DateUtils.extendToRange(capped, range, Calendar.MONTH, 2).size());
    }
}
