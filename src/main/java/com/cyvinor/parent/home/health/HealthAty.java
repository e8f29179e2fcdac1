/*
 * Shows the health screen for the student chosen in the cache: today's date, the student's picture
 * and one measurement page at a time. initView finds the views, and initVariable creates the
 * loading dialog, the click listener, the presenter and the helpers. setDataAndBind then fills in
 * the date and picture, wires the listeners and asks the presenter to fetch health data. Page
 * switching and uploads are handled in HealthClickListener, which looks up the same views again by
 * id.
 */
package com.cyvinor.parent.home.health;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvinor.R;
import com.cyvinor.common.base.BaseAty;
import com.cyvinor.common.image.GlideUtil;
import com.cyvinor.common.io.CacheDataIO;
import com.cyvinor.common.utility.date.DateAndTime;
import com.cyvinor.common.view.LoadingDialog;

public class HealthAty extends BaseAty{

    private Toolbar tb_health;
    private TextView tv_people_info_name,tv_people_info_time, tv_back ,tv_tip_display,
            tv_next, tv_data_display, tv_history_display ,tv_bmi_display ;
    private Button btn_ok;
    private DateAndTime dateAndTime;
    private ImageView iv_navigation_display, iv_health_student_icon;
    private CacheDataIO cacheDataIO;
    private HealthClickListener healthClickListener;
    private LoadingDialog mLoadingDialog;
    private HealthPresenter healthPresenter;

    @Override
    protected void initView() {
        setContentView(R.layout.aty_health);

        tb_health = (Toolbar) findViewById(R.id.tb_health);
        // The title is blanked before the toolbar becomes the action bar, so the toolbar shows no
        // activity title.
        setTitle("");
        setSupportActionBar(tb_health);
        tb_health.setNavigationIcon(R.drawable.back);

        tv_people_info_name = (TextView)findViewById(R.id.tv_health_people_info_name);
        tv_people_info_time = (TextView)findViewById(R.id.tv_health_people_info_time);
        tv_back = (TextView)findViewById(R.id.tv_health_back);
        tv_next = (TextView)findViewById(R.id.tv_health_next);
        tv_data_display = (TextView)findViewById(R.id.tv_data_display);
        tv_history_display = (TextView)findViewById(R.id.tv_history_display);
        tv_bmi_display = (TextView)findViewById(R.id.tv_bmi_display);
        tv_tip_display = (TextView)findViewById(R.id.tv_tip_display);
        btn_ok = (Button)findViewById(R.id.btn_health_ok);
        iv_navigation_display = (ImageView)findViewById(R.id.iv_navigation_display);
        iv_health_student_icon = (ImageView)findViewById(R.id.iv_health_student_icon);

    }

    @Override
    protected void initVariable() {
        mLoadingDialog = new LoadingDialog(this);
        // HealthClickListener calls findViewById in its constructor, so initView must already have
        // set the content view before this runs. Otherwise the listener's view fields end up null.
        healthClickListener = new HealthClickListener(this, mLoadingDialog );
        healthPresenter = new HealthPresenter(this);
        dateAndTime = new DateAndTime();
        cacheDataIO = new CacheDataIO();
    }

    @Override
    protected void setDataAndBind() {

        // This method uses the views and helpers from initView and initVariable, so both must have
        // run first. The date shown is the current one, formatted as yyyy-MM-dd.
        tv_people_info_time.setText(dateAndTime.formatDate("yyyy-MM-dd" ));
        GlideUtil.loadImageWithCache(this, cacheDataIO.getChoseStudentFile().getStudentHeadPic(),iv_health_student_icon,R.drawable.default_people_icon, true);

        bindListener();

        // The request is asynchronous. This call returns at once, and the presenter later reports
        // back through requestNetSuccess or requestNetError.
        healthPresenter.requestNetData();

    }

    private void bindListener(){

        tb_health.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_back.setOnClickListener(healthClickListener);
        tv_next.setOnClickListener(healthClickListener);
        btn_ok.setOnClickListener(healthClickListener);
    }
}
