/*
 * Shows the chosen student's pickup attendance: today's date, a month calendar of status icons,
 * the leave, reach and missing totals, and up to two records with photo and time for a selected
 * day. initVariable uses views found in initView, and setDataAndBind uses the presenter and
 * adapter made in initVariable, so the three must run in that order. SafeTransferPresenter fetches
 * the data and calls back updateCalendar and updateAttendanceContent on the main thread. Taps on
 * the grid go through CalendarItemClickListener back to the presenter.
 */
package com.cyvinor.parent.home.safeTransfer;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvinor.R;
import com.cyvinor.common.base.BaseAty;
import com.cyvinor.common.image.GlideUtil;
import com.cyvinor.common.utility.date.DateAndTime;
import com.cyvinor.parent.home.safeTransfer.entity.safeTransferAll.SafeTransferAllEntity;
import com.cyvinor.parent.home.safeTransfer.entity.safeTransferAll.SafeTransferAttendanceEntity;
import com.cyvinor.parent.home.safeTransfer.entity.safeTransferContent.SafeTransferContentObjEntity;

import java.util.ArrayList;
import java.util.List;

public class SafeTransferAty extends BaseAty {

    private Toolbar tb_safe_transfer;
    private TextView tv_date;
    private GridView gv_calendar_day;
    private TextView tv_info_one_time;
    private TextView tv_info_two_time;
    private ImageView iv_img_one;
    private ImageView iv_img_two;
    private TextView tv_attendance_leave;
    private TextView tv_attendance_reach;
    private TextView tv_attendance_missing;
    private SafeTransferPresenter safeTransferPresenter;
    /**
     * Shared with calendarDayAdapter. updateCalendar mutates it in place so the adapter sees new
     * entries; replacing the reference would leave the adapter on the old list.
     */
    private List<SafeTransferAttendanceEntity> safeTransferAttendanceEntityList;
    private CalendarDayAdapter calendarDayAdapter;

    @Override
    protected void initView() {
        setContentView(R.layout.aty_safe_transfer);
        tb_safe_transfer = (Toolbar) findViewById(R.id.tb_safe_transfer);
        setTitle("");
        setSupportActionBar(tb_safe_transfer);
        tb_safe_transfer.setNavigationIcon(R.drawable.back);

        tv_date = (TextView) findViewById(R.id.tv_date);
        gv_calendar_day = (GridView) findViewById(R.id.gv_calendar_day);
        tv_info_one_time = (TextView) findViewById(R.id.tv_info_one_time);
        tv_info_two_time = (TextView) findViewById(R.id.tv_info_two_time);
        iv_img_one = (ImageView) findViewById(R.id.iv_img_one);
        iv_img_two = (ImageView) findViewById(R.id.iv_img_two);
        tv_attendance_leave = (TextView) findViewById(R.id.tv_attendance_leave);
        tv_attendance_reach = (TextView) findViewById(R.id.tv_attendance_reach);
        tv_attendance_missing = (TextView) findViewById(R.id.tv_attendance_missing);

    }

    @Override
    protected void initVariable() {
        tv_date.setText(DateAndTime.formatDate("yyyy年MM月dd日"));
        safeTransferPresenter = new SafeTransferPresenter(this);
        safeTransferAttendanceEntityList = new ArrayList<>();
        calendarDayAdapter = new CalendarDayAdapter(this, safeTransferAttendanceEntityList);
    }

    @Override
    protected void setDataAndBind() {
        // Both requests start together, one for the month summary and one for today's detail, so
        // the detail panel shows today without a tap.
        safeTransferPresenter.requestSafeTransferAll();
        safeTransferPresenter.requestSafeTransferContent(DateAndTime.formatDate("yyyy-MM-dd"));
        bindListener();
        bindAdapter();
    }

    private void bindListener() {
        tb_safe_transfer.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SafeTransferAty.this.finish();
            }
        });
    }

    private void bindAdapter() {
        gv_calendar_day.setAdapter(calendarDayAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests so their callbacks do not update this finished screen's views.
        safeTransferPresenter.unsubscribe();
    }

    /**
     * Used by CalendarItemClickListener to ask for a tapped day's details.
     */
    public SafeTransferPresenter getSafeTransferPresenter() {
        return safeTransferPresenter;
    }

    public void updateCalendar(SafeTransferAllEntity safeTransferAllEntity) {
        safeTransferAttendanceEntityList.clear();
        // getObj() and its attendance list are used without null checks, so the reply must carry
        // both.
        safeTransferAttendanceEntityList.addAll(safeTransferAllEntity.getObj().getAttendenceList());
        calendarDayAdapter.notifyDataSetChanged();
        // append adds each total after the view's existing text rather than replacing it.
        tv_attendance_missing.append(safeTransferAllEntity.getObj().getTotalMissing());
        tv_attendance_reach.append(safeTransferAllEntity.getObj().getTotalReaches());
        tv_attendance_leave.append(safeTransferAllEntity.getObj().getTotalLeaves());
        // The tap listener is attached only once summary data exists, so taps before the first
        // reply reach no handler.
        gv_calendar_day.setOnItemClickListener(new CalendarItemClickListener(this));
    }

    /**
     * Fills the two detail slots from the first two records. A record with no picture URL hides
     * its image, while a slot with no record shows the default picture and the chosen date in
     * place of a time. For example, with one record, slot one comes from it and slot two shows the
     * default image with chooseDate.
     */
    public void updateAttendanceContent(List<SafeTransferContentObjEntity> safeTransferDetailObjEntities, String chooseDate) {
        if (safeTransferDetailObjEntities.size() > 0) {
            SafeTransferContentObjEntity safeTransferContentObjEntityOne = safeTransferDetailObjEntities.get(0);
            if (TextUtils.isEmpty(safeTransferContentObjEntityOne.getPicUrl())) {
                iv_img_one.setVisibility(View.GONE);
            } else {
                iv_img_one.setVisibility(View.VISIBLE);
                GlideUtil.loadImageWithCache(this, safeTransferContentObjEntityOne.getPicUrl(), iv_img_one, R.drawable.default_loading_pic, false);
            }
            tv_info_one_time.setText(safeTransferContentObjEntityOne.getFdate());
            if (safeTransferDetailObjEntities.size() > 1) {
                SafeTransferContentObjEntity safeTransferContentObjEntityTwo = safeTransferDetailObjEntities.get(1);
                if (TextUtils.isEmpty(safeTransferContentObjEntityTwo.getPicUrl())) {
                    iv_img_two.setVisibility(View.GONE);
                } else {
                    iv_img_two.setVisibility(View.VISIBLE);
                    GlideUtil.loadImageWithCache(this, safeTransferContentObjEntityTwo.getPicUrl(), iv_img_two, R.drawable.default_loading_pic, false);
                }
                tv_info_two_time.setText(safeTransferContentObjEntityTwo.getFdate());
            } else {
                // Visibility is set back to VISIBLE because an earlier selection may have hidden
                // this image.
                iv_img_two.setVisibility(View.VISIBLE);
                iv_img_two.setImageResource(R.drawable.safe_transfer_default_img);
                tv_info_two_time.setText(chooseDate);
            }
        } else {
            // The same reset as above, here for both slots when the day has no records.
            iv_img_one.setVisibility(View.VISIBLE);
            iv_img_two.setVisibility(View.VISIBLE);
            iv_img_one.setImageResource(R.drawable.safe_transfer_default_img);
            iv_img_two.setImageResource(R.drawable.safe_transfer_default_img);
            tv_info_one_time.setText(chooseDate);
            tv_info_two_time.setText(chooseDate);

        }
    }
}
