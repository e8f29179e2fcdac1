/*
 * Receives the date picked in a DatePickerDialog and hands it to the homework list presenter as a
 * year-month-day string.
 */
package com.cyvinor.parent.home.educationClass.homeworkList.listener;

import android.app.DatePickerDialog;
import android.util.Log;
import android.widget.DatePicker;

import com.cyvinor.parent.home.educationClass.homeworkList.HomeworkListPresenter;

public class DateSelectedListener implements DatePickerDialog.OnDateSetListener {

    private String TAG = this.getClass().getName();
    private HomeworkListPresenter mHomeworkListPresenter;

    public DateSelectedListener(HomeworkListPresenter homeworkListPresenter) {
        mHomeworkListPresenter = homeworkListPresenter;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Log.d(TAG, year + ":" + monthOfYear + ":" + dayOfMonth);
        // DatePicker months count from 0, so a picked month index of 2 is sent as 3. Year, month
        // and day are joined with no zero padding.
        monthOfYear++;
        mHomeworkListPresenter.onDateSet(year + "-" + monthOfYear + "-" + dayOfMonth);
    }
}
