/*
 * Handles clicks on the homework list screen. Only the date selector view is handled: it opens a
 * date picker, and the chosen date reaches the presenter through DateSelectedListener. Clicks on
 * any other view fall through and do nothing.
 */
package com.cyvinor.parent.home.educationClass.homeworkList.listener;

import android.app.DatePickerDialog;
import android.view.View;

import com.cyvinor.R;
import com.cyvinor.parent.home.educationClass.homeworkList.HomeworkListAty;
import com.cyvinor.parent.home.educationClass.homeworkList.HomeworkListPresenter;

import java.util.Calendar;

public class HomeworkListClickListener implements View.OnClickListener {

    private HomeworkListAty mTeachingClassAty;
    private HomeworkListPresenter mHomeworkListPresenter;

    public HomeworkListClickListener(HomeworkListAty mHomeworkListAty,HomeworkListPresenter homeworkListPresenter) {
        this.mTeachingClassAty = mHomeworkListAty;
        mHomeworkListPresenter = homeworkListPresenter;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_select_date:
                Calendar now = Calendar.getInstance();
                // The dialog opens on today's date. Calendar.MONTH is zero-based like the picker's
                // month, so it is passed unchanged; the +1 happens only in DateSelectedListener. A
                // new listener and a new dialog are built on every click.
                DatePickerDialog datePickerDialog = new DatePickerDialog(mTeachingClassAty, new DateSelectedListener(mHomeworkListPresenter), now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
                break;
            default:
                break;
        }
    }

}
