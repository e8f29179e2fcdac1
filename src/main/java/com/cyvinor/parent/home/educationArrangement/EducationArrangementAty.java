/*
 * Shows the chosen student's class timetable as a web page. initView sets up the toolbar with a
 * back icon and finds the WebView. initVariable reads the class id from CacheDataIO's
 * chosen-student file and loads API.TEACHING_ARRANGEMENT_WEB with that id appended. The toolbar
 * icon finishes the activity, while the back key first walks back through the page history.
 */
package com.cyvinor.parent.home.educationArrangement;

import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.cyvinor.R;
import com.cyvinor.common.base.BaseAty;
import com.cyvinor.common.io.CacheDataIO;
import com.cyvinor.common.network.API;
import com.cyvinor.common.view.WebClient;

/**
 * 课程表，使用WebView进行数据的显示
 */
public class EducationArrangementAty extends BaseAty {

    private Toolbar tb_teaching_arrangement;

    private WebView wb_teaching_arrangement;

    @Override
    protected void initView() {
        setContentView(R.layout.aty_education_arrangement);
        tb_teaching_arrangement = (Toolbar) findViewById(R.id.tb_teaching_arrangement);
        // The empty title is set before setSupportActionBar so the toolbar shows no activity
        // label.
        setTitle("");
        setSupportActionBar(tb_teaching_arrangement);
        tb_teaching_arrangement.setNavigationIcon(R.drawable.back);
        wb_teaching_arrangement = (WebView) findViewById(R.id.wv_teaching_arrangement);
    }

    @Override
    protected void initVariable() {
        CacheDataIO cacheDataIO = new CacheDataIO();
        String classId = cacheDataIO.getChoseStudentFile().getClassId();
        wb_teaching_arrangement.setWebViewClient(new WebClient());
        // DOM storage and JavaScript are switched on before loadUrl so they apply from the first
        // page load.
        wb_teaching_arrangement.getSettings().setDomStorageEnabled(true);
        wb_teaching_arrangement.getSettings().setJavaScriptEnabled(true);
        // The id is appended as is, so an id of "12" gives the base URL followed by "12", and a
        // null id appends the text "null".
        wb_teaching_arrangement.loadUrl(API.TEACHING_ARRANGEMENT_WEB + classId);
    }

    @Override
    protected void setDataAndBind() {
        tb_teaching_arrangement.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean processd;
        // For example, after two link clicks the back key goes back one page each time and returns
        // true. Only when there is no history does the default handling run, which leaves the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && wb_teaching_arrangement.canGoBack()) {
            wb_teaching_arrangement.goBack();
            processd = true;
        } else {
            processd = super.onKeyDown(keyCode, event);
        }
        return processd;
    }

}
