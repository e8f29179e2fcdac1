/*
 * Turns a tap on a calendar cell into a request for that day's pickup details. It fetches the
 * cell's entry from the grid's CalendarDayAdapter and passes the entry's date to the activity's
 * presenter.
 */
package com.cyvinor.parent.home.safeTransfer;

import android.view.View;
import android.widget.AdapterView;

import com.cyvinor.parent.home.safeTransfer.entity.safeTransferAll.SafeTransferAttendanceEntity;

public class CalendarItemClickListener implements AdapterView.OnItemClickListener {

    private SafeTransferAty mSafeTransferAty;

    public CalendarItemClickListener(SafeTransferAty safeTransferAty) {
        mSafeTransferAty = safeTransferAty;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CalendarDayAdapter calendarDayAdapter = (CalendarDayAdapter) parent.getAdapter();
        SafeTransferAttendanceEntity safeTransferAttendanceEntity = calendarDayAdapter.getItem(position);
        // getItem returns null for blank cells and for days without data, so those taps do
        // nothing.
        if (safeTransferAttendanceEntity == null) {
            return;
        }
        SafeTransferPresenter presenter = mSafeTransferAty.getSafeTransferPresenter();
        presenter.requestSafeTransferContent(safeTransferAttendanceEntity.getFdate());

    }
}
