/*
 * Counts the date's days from 1970-01-01, jumps whole 33-year cycles from 1 Farvardin 1399, walks
 * single years to the one holding the date, then splits its day of year into month and day. Each
 * call overwrites year, month and day; before any call the getters return 0.
 */
package com.altalor.app.Helper;

/**
 * Gregorian to Persian (Solar Hijri) dates. Call gregorianToPersian first, then read the result
 * with getYear, getMonth (1-12) and getDay.
 */
public class DateConverter {
    // 1 Farvardin 1399 is 2020-03-20, day 18341 counted from 1970-01-01
    private static final int BASE_YEAR = 1399;
    private static final long BASE_DAY = 18341;
    // 33 Persian years, 8 of them leap
    private static final long CYCLE_DAYS = 33 * 365 + 8;

    private int year;
    private int month;
    private int day;

    /**
     * @param year  : Gregorian year
     * @param month : Gregorian month, 1-12
     * @param day   : day of the month
     */
    public void gregorianToPersian(int year, int month, int day) {
        long days = gregorianDays(year, month, day);
        // floorDiv rounds down, so a date before the base gives a negative cycle count and a start
        // at or before the date. Since each cycle is exactly CYCLE_DAYS long, the loop below then
        // runs at most 32 times.
        long cycles = Math.floorDiv(days - BASE_DAY, CYCLE_DAYS);
        int persianYear = (int) (BASE_YEAR + 33 * cycles);
        long yearStart = BASE_DAY + CYCLE_DAYS * cycles;
        // Example: 2020-03-20 gives days 18341 and cycles 0; 1399 is 366 days long, and 18341 <
        // 18341 + 366, so the loop never runs and dayOfYear is 0, which is 1 Farvardin 1399.
        while (days >= yearStart + yearLength(persianYear)) {
            yearStart += yearLength(persianYear);
            persianYear++;
        }
        int dayOfYear = (int) (days - yearStart);
        this.year = persianYear;
        // the first six months have 31 days, the next five 30, Esfand 29 or 30
        if (dayOfYear < 186) {
            this.month = dayOfYear / 31 + 1;
            this.day = dayOfYear % 31 + 1;
        } else {
            this.month = (dayOfYear - 186) / 30 + 7;
            this.day = (dayOfYear - 186) % 30 + 1;
        }
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    // leap years of the 33-year cycle
    private static int yearLength(int persianYear) {
        // 366 days when (25y + 11) mod 33 is below 8. For 1399: 34986 mod 33 = 6, a leap year; for
        // 1400: 35011 mod 33 = 31, a common year. Since 25 and 33 share no factor, any 33
        // consecutive years hit each remainder once, so exactly 8 are leap.
        return (25 * persianYear + 11) % 33 < 8 ? 366 : 365;
    }

    // days from 1970-01-01 to the given Gregorian date
    private static long gregorianDays(int year, int month, int day) {
        // the year is counted from March, so the leap day falls at its end
        long y = month <= 2 ? year - 1 : year;
        // Each 400-year era is 146097 days (400 × 365 + 97 leap days); floorDiv keeps years before
        // 0 in the right era.
        long era = Math.floorDiv(y, 400);
        long yearOfEra = y - era * 400;
        // Day of the March-based year: March gives (0 + 2) / 5 = 0, and January, as month 10,
        // gives (1530 + 2) / 5 = 306.
        long dayOfYear = (153 * (month > 2 ? month - 3 : month + 9) + 2) / 5 + day - 1;
        long dayOfEra = yearOfEra * 365 + yearOfEra / 4 - yearOfEra / 100 + dayOfYear;
        // 719468 is what era × 146097 + dayOfEra gives for 1970-01-01 (era 4, yearOfEra 369,
        // dayOfYear 306), so subtracting it makes that date day 0; 2020-03-20 comes to 737809 −
        // 719468 = 18341.
        return era * 146097 + dayOfEra - 719468;
    }
}
