/*
 * Calendar arithmetic on a year and a zero-based month. Each method builds a cleared Calendar on
 * the first of that month and reads one field from it.
 */
package com.cyvinor.parent.home.safeTransfer.calendar;

import java.util.Calendar;

/**
 * 日历计算，month从0开始(与Calendar.MONTH一致)
 */
public class DateUtil {

    /**
     * 该月的天数
     */
    public static int getMonthDays(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear drops the current time fields, so only the year, month and day set next take part.
        calendar.clear();
        calendar.set(year, month, 1);
        // getActualMaximum gives the real length, such as 29 for month 1 in a leap year and 28
        // otherwise.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 该月1号是星期几，星期日为1
     */
    public static int getFirstDayWeek(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        // The result runs from 1 for Sunday to 7 for Saturday.
        return calendar.get(Calendar.DAY_OF_WEEK);
    }
}
