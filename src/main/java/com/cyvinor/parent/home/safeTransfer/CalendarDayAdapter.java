/*
 * Fills a calendar grid for the current month with one cell per day, preceded by blank cells so
 * that the first day lands in its weekday column. Each weekday is marked with an attendance icon
 * taken from a list shared with SafeTransferAty. The month and its layout are fixed once in the
 * constructor from the device clock. After that only the shared list changes, and the activity
 * calls notifyDataSetChanged to redraw. Entry i of the list is read as day i+1 of the month.
 */
package com.cyvinor.parent.home.safeTransfer;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvinor.R;
import com.cyvinor.common.utility.date.DateAndTime;
import com.cyvinor.parent.home.safeTransfer.calendar.DateUtil;
import com.cyvinor.parent.home.safeTransfer.entity.safeTransferAll.SafeTransferAttendanceEntity;

import java.util.Calendar;
import java.util.List;

/**
 * Desc：日历日期适配器
 */
public class CalendarDayAdapter extends BaseAdapter {

    private SafeTransferAty mSafeTransferAty;
    /**
     * Held by reference: the activity clears and refills this same list, so it must not be swapped
     * for another instance.
     */
    private List<SafeTransferAttendanceEntity> mSafeTransferAttendanceEntities;
    private int monthDays;
    /**
     * Offset of the month's first day: cells 0 to firstDayNumber - 2 stay blank.
     */
    private int firstDayNumber;

    public CalendarDayAdapter(SafeTransferAty safeTransferAty,
                              List<SafeTransferAttendanceEntity> safeTransferAttendanceEntities) {
        this.mSafeTransferAty = safeTransferAty;
        this.mSafeTransferAttendanceEntities = safeTransferAttendanceEntities;

        Calendar calendar = Calendar.getInstance();
        // 获取本月天数
        monthDays = DateUtil.getMonthDays(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));

        // 计算出第一天位于星期几
        firstDayNumber = DateUtil.getFirstDayWeek(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
    }

    @Override
    public int getCount() {
        // Blank cells plus days. For example, 30 days with firstDayNumber 3 gives 32 cells: two
        // blank, then days 1 to 30.
        return monthDays + firstDayNumber - 1;
    }

    @Override
    public SafeTransferAttendanceEntity getItem(int position) {
        // Maps a cell to a list index. With firstDayNumber 3, position 2 gives index 0, which is
        // day 1.
        int index = position - firstDayNumber + 1;
        // 空白格或尚无考勤数据的日期
        if (index < 0 || index >= mSafeTransferAttendanceEntities.size()) {
            return null;
        }
        return mSafeTransferAttendanceEntities.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mSafeTransferAty).inflate(R.layout.item_safe_transfer_calendar, parent, false);
            holder.fm_root = (FrameLayout) convertView.findViewById(R.id.fm_root);
            holder.iv_calendar_status = (ImageView) convertView.findViewById(R.id.iv_calendar_status);
            holder.tv_calendar_day = (TextView) convertView.findViewById(R.id.tv_calendar_day);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 复用的格子先清掉原来的状态图标
        holder.iv_calendar_status.setImageDrawable(null);
        // Cells from firstDayNumber - 1 onward hold real days, and the label is index + 1. So
        // position 2 with firstDayNumber 3 reads 1.
        if (position >= firstDayNumber - 1) {
            // 周末灰色显示
            if (position % 7 == 0 || position % 7 == 6) {
                //周末的标志
                holder.fm_root.setBackgroundResource(R.drawable.border_safe_transfer);
                holder.tv_calendar_day.setTextColor(Color.GRAY);
            } else {
                //周一到周五一周内的标志
                holder.fm_root.setBackgroundResource(R.drawable.border_safe_transfer);
                holder.tv_calendar_day.setTextColor(Color.BLACK);
            }
            holder.tv_calendar_day.setText(String.valueOf(position - firstDayNumber + 2));

            // Icons are drawn only where the list has an entry for this day and the cell is not in
            // a weekend column (remainder 0 or 6 in a row of seven). Weekend days therefore never
            // show a status, even when they have data.
            if (mSafeTransferAttendanceEntities.size() > position - firstDayNumber + 1 && position % 7 != 0 && position % 7 != 6) {
                SafeTransferAttendanceEntity safeTransferAttendanceEntity = mSafeTransferAttendanceEntities.get(position - firstDayNumber + 1);
                // The three checks run in order and each later match overwrites the icon. So when
                // several flags are "1", missing beats reach and reach beats leave.
                if (safeTransferAttendanceEntity.getLeave().equals("1")) {
                    holder.iv_calendar_status.setImageResource(R.drawable.safe_transfer_green);
                }
                if (safeTransferAttendanceEntity.getReach().equals("1")) {
                    holder.iv_calendar_status.setImageResource(R.drawable.safe_transfer_yellow);
                }
                if (safeTransferAttendanceEntity.getMissing().equals("1")) {
                    holder.iv_calendar_status.setImageResource(R.drawable.safe_transfer_red);
                }
                // Today's cell is found by comparing the formatted current date with the entry's
                // fdate. It gets a light gray background in place of the border.
                if (DateAndTime.formatDate("yyyy-MM-dd").equals(safeTransferAttendanceEntity.getFdate())) {
                    holder.fm_root.setBackgroundResource(R.color.light_gray);
                }

            }

        } else {
            // 排除本月不显示的天数
            holder.fm_root.setBackgroundResource(R.drawable.click_normal);
            // The text must be cleared because a recycled view may still show an old day number.
            holder.tv_calendar_day.setText("");
        }
        return convertView;
    }

    class ViewHolder {
        FrameLayout fm_root;
        ImageView iv_calendar_status;
        TextView tv_calendar_day;
    }
}
