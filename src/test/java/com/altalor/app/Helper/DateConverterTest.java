/*
 * Checks gregorianToPersian on fixed dates: the first day of a Persian year, the last day of leap
 * and common years, a Gregorian leap day, and the step from a 31-day month to a 30-day one.
 */
package com.altalor.app.Helper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class DateConverterTest {

    /**
     * Each call uses a new converter and reads its getters after the conversion, formatted as
     * year/month/day without zero padding.
     */
    private static String persian(int year, int month, int day) {
        DateConverter converter = new DateConverter();
        converter.gregorianToPersian(year, month, day);
        return converter.getYear() + "/" + converter.getMonth() + "/" + converter.getDay();
    }

    @Test
    public void newYearFallsOnTheRightGregorianDay() {
        assertEquals("1399/1/1", persian(2020, 3, 20));
        assertEquals("1400/1/1", persian(2021, 3, 21));
        assertEquals("1404/1/1", persian(2025, 3, 21));
    }

    @Test
    public void leapYearsEndOnEsfand30() {
        // 1399 and 1403 are leap years, 1400 is not
        assertEquals("1399/12/30", persian(2021, 3, 20));
        assertEquals("1403/12/30", persian(2025, 3, 20));
        assertEquals("1400/12/29", persian(2022, 3, 20));
        // a Gregorian leap day
        assertEquals("1402/12/10", persian(2024, 2, 29));
    }

    @Test
    public void monthsOf31And30Days() {
        assertEquals("1399/6/31", persian(2020, 9, 21));
        assertEquals("1399/7/1", persian(2020, 9, 22));
        assertEquals("1357/11/22", persian(1979, 2, 11));
    }
}
