/*
 * Checks AppUtils' date text against the JDK's own Chinese formatting, so the expected weekday
 * names come from Locale.CHINA rather than from strings written out by hand.
 */
package com.obdarix.bookmodel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

public class AppUtilsTest {

    /** getDate gives "2026年12月16日 星期三": the month counted from 1 and the weekday in Chinese. */
    @Test
    public void getDateGivesTodayWithChineseWeekday() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年M月d日 EEEE", Locale.CHINA);
        // Formatting both before and after the call lets the test pass even if the day changes
        // between the two readings.
        String before = format.format(new Date());
        String date = AppUtils.getDate();
        String after = format.format(new Date());
        assertTrue(date, Arrays.asList(before, after).contains(date));
    }

    /** Each Calendar.DAY_OF_WEEK from 1 (Sunday) to 7 (Saturday) gets its own Chinese name. */
    @Test
    public void everyWeekdayGetsItsChineseName() throws Exception {
        // getWeekdayName is private, so it is reached by reflection, and invoking it with a null
        // receiver requires it to be static.
        Method name = AppUtils.class.getDeclaredMethod("getWeekdayName", int.class);
        name.setAccessible(true);
        // Index 0 of getWeekdays() is unused, and indexes 1 to 7 line up with
        // Calendar.DAY_OF_WEEK.
        String[] weekdays = DateFormatSymbols.getInstance(Locale.CHINA).getWeekdays();
        for (int day = 1; day <= 7; day++) {
            assertEquals(weekdays[day], name.invoke(null, day));
        }
    }
}
