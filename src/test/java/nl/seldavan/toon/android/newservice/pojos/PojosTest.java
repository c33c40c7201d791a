/*
 * Plain JUnit checks of three state classes. They test BenchmarkInfo.equals when screenName is
 * missing, MonthComparator ordering MonthData.Month entries by year and month, and
 * ThermostatInfo.isProgramOn depending on programState.
 */
package nl.seldavan.toon.android.newservice.pojos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import nl.seldavan.toon.android.enums.ThermostatCurrentProgramState;

/**
 * Rules the state's parts keep: equality, month order and the program flag.
 */
public class PojosTest {

    @Test
    public void benchmarkInfoWithoutScreenNameEqualsOnlyOneWithout() {
        BenchmarkInfo named = new BenchmarkInfo();
        named.screenName = "home";
        // An info with a screenName and one without are unequal in both directions, so equals
        // stays symmetric when one side's screenName is null.
        assertFalse(named.equals(new BenchmarkInfo()));
        assertFalse(new BenchmarkInfo().equals(named));
        // Two infos without a screenName are equal.
        assertTrue(new BenchmarkInfo().equals(new BenchmarkInfo()));
    }

    @Test
    public void gasAndPowerOfOneMonthCompareEqualAndOtherMonthsInOrder() {
        MonthData data = new MonthData();
        // Month is an inner class, so each instance is created through data. The comparator is
        // built from the same data.
        MonthData.Month gas = data.new Month();
        MonthData.Month power = data.new Month();
        MonthData.Month later = data.new Month();
        gas.year = power.year = later.year = 120;
        gas.month = power.month = 3;
        later.month = 4;
        MonthComparator comparator = new MonthComparator(data);
        // Same year and month compare as 0 in either order. The test expects exactly -1 and 1 for
        // months 3 and 4, not just the sign.
        assertEquals(0, comparator.compare(gas, power));
        assertEquals(0, comparator.compare(power, gas));
        assertEquals(-1, comparator.compare(gas, later));
        assertEquals(1, comparator.compare(later, gas));
    }

    @Test
    public void programIsOffWithoutAProgramState() {
        ThermostatInfo info = new ThermostatInfo();
        // A new ThermostatInfo has no programState, so the program counts as off; setting
        // BASE_SCHEME turns it on.
        assertFalse(info.isProgramOn());
        info.programState = ThermostatCurrentProgramState.BASE_SCHEME;
        assertTrue(info.isProgramOn());
    }
}
