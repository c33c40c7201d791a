/*
 * Numbers the days from Sunday 0 to Saturday 6 and takes each name from
 * WeekProgramFragment.weekdays one position higher. Names are read once, when the enum
 * initializes.
 */
package nl.seldavan.toon.android.fragments;

public enum Weekday {
    SUNDAY(0, WeekProgramFragment.weekdays[1]),
    MONDAY(1, WeekProgramFragment.weekdays[2]),
    TUESDAY(2, WeekProgramFragment.weekdays[3]),
    WEDNESDAY(3, WeekProgramFragment.weekdays[4]),
    THURSDAY(4, WeekProgramFragment.weekdays[5]),
    FRIDAY(5, WeekProgramFragment.weekdays[6]),
    SATURDAY(6, WeekProgramFragment.weekdays[7]);

    public final int dayIndex;
    private final String dayName;

    Weekday(int dayIndex, String dayName) {
        this.dayIndex = dayIndex;
        this.dayName = dayName;
    }

    /**
     * Linear search; e.g. 3 returns weekdays[4], Wednesday's name, and an index outside 0 to 6
     * returns an empty string.
     */
    public static String getDayName(int dayIndex) {
        for (Weekday day : Weekday.values()) {
            if (day.dayIndex == dayIndex) {
                return day.dayName;
            }
        }
        return "";
    }
}
