/*
 * Shows a class's homework list with a selectable date. initView finds the views, and initVariable
 * builds the presenter, the listeners, the shared list and the adapter. setDataAndBind uses fields
 * from both earlier steps, so it depends on running after them. It shows the loading dialog,
 * starts the request and wires the back button, the date label, the RecyclerView and item clicks.
 * The presenter sends results back through showSelectedDate and listRefresh, and its pending
 * request is cancelled in onDestroy.
 */
package com.cyvinor.parent.home.educationClass.homeworkList;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.cyvinor.R;
import com.cyvinor.common.base.BaseAty;
import com.cyvinor.common.utility.date.DateAndTime;
import com.cyvinor.parent.home.educationClass.homeworkList.entity.Obj;
import com.cyvinor.parent.home.educationClass.homeworkList.listener.HomeworkItemClickListener;
import com.cyvinor.parent.home.educationClass.homeworkList.listener.HomeworkListClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 *     @desc   : 作业列表AppCompat
 */

public class HomeworkListAty extends BaseAty {

    private Toolbar tb_teaching_class;
    private TextView tv_select_date, tv_selected_date;
    private RecyclerView rv_homework_display;

    private HomeworkListClickListener homeworkListClickListener;
    private HomeworkListPresenter homeworkListPresenter;
    private HomeworkItemClickListener homeworkItemClickListener;
    private HomeworkListAdapter homeworkListAdapter;

    private List<Obj> objList;
    private DateAndTime dateAndTime;

    @Override
    protected void initView() {
        setContentView(R.layout.aty_homework_list);
        // 设置Toolbar
        tb_teaching_class = (Toolbar) findViewById(R.id.tb_safe_transfer);
        // Clears the title so the toolbar shows no activity label beside the back icon.
        setTitle("");
        setSupportActionBar(tb_teaching_class);
        tb_teaching_class.setNavigationIcon(R.drawable.back);
        tv_select_date = (TextView) findViewById(R.id.tv_select_date);
        tv_selected_date = (TextView) findViewById(R.id.tv_selected_date);

        rv_homework_display = (RecyclerView) findViewById(R.id.rv_homework_display);
    }

    @Override
    protected void initVariable() {
        homeworkListPresenter = new HomeworkListPresenter(this);
        homeworkItemClickListener = new HomeworkItemClickListener(this);
        // This same list object goes to the adapter below, and listRefresh edits it in place so
        // the adapter keeps seeing the changes.
        objList = new ArrayList<>();
        dateAndTime = new DateAndTime();

        // Date-label clicks go to this listener, which is given the presenter.
        homeworkListClickListener = new HomeworkListClickListener(this, homeworkListPresenter);

        homeworkListAdapter = new HomeworkListAdapter(this, objList);
    }

    @Override
    protected void setDataAndBind() {
        // Only the presenter dismisses this, on its answer or its failure.
        showLoadingDialog();
        homeworkListPresenter.requestHomeworkList();

        tb_teaching_class.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Starts the label with DateAndTime's date formatted as yyyy-MM-dd, before any date is
        // picked.
        tv_selected_date.setText(dateAndTime.formatDate("yyyy-MM-dd"));
        tv_select_date.setOnClickListener(homeworkListClickListener);
        rv_homework_display.setAdapter(homeworkListAdapter);
        rv_homework_display.setLayoutManager(new LinearLayoutManager(this));
        homeworkListAdapter.setItemClickListener(homeworkItemClickListener);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending request so its callbacks do not reach an activity that has already
        // finished.
        homeworkListPresenter.unsubscribe();
    }

    public void showSelectedDate(String date) {
        tv_selected_date.setText(date);
    }

    /**
     * Clears and refills the shared list rather than swapping it out, because the adapter holds
     * this exact object. An empty newObjList leaves the screen blank.
     */
    public void listRefresh(List<Obj> newObjList) {
        objList.clear();
        objList.addAll(newObjList);
        homeworkListAdapter.notifyDataSetChanged();
    }
}
