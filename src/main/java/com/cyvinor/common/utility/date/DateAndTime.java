/*
 * Date helpers that format the current time or a Calendar, and show a date picker that starts on
 * today.
 */
package com.cyvinor.common.utility.date;

import android.app.Activity;
import android.app.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化和日期选择
 */
public class DateAndTime {

    /**
     * 按pattern格式化当前时间
     */
    public static String formatDate(String pattern) {
        // Locale.US keeps digits and month names the same on every device locale, and a new
        // formatter is built for each call, so no instance is shared between threads.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    /**
     * 格式化为yyyy-MM-dd
     */
    public static String formatDate(Calendar calendar) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }

    /**
     * 弹出日期选择框，默认今天
     */
    public static void selectDate(Activity activity, DatePickerDialog.OnDateSetListener listener) {
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is zero-based, the same as the month argument of DatePickerDialog, so it
        // passes through unchanged.
        new DatePickerDialog(activity, listener, now.get(Calendar.YEAR), now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)).show();
    }
}
