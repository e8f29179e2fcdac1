/*
 * Hosts two message-list pages in a ViewPager, with the student page at index 0 and the teacher
 * page at index 1, under two tab frames and a sliding underline. initView inflates the layout and
 * finds the views. initVariable sizes the underline, builds the fragments and adapter, and creates
 * the two listeners, and setDataAndBind attaches them. These calls rely on that order, since each
 * step uses fields set by the one before it. Tab clicks come back through setViewPage, and page
 * scrolling moves the underline through VoicePageChangeListener.
 */
package com.cyvinor.parent.home.voiceMessage.voiceList;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.cyvinor.R;
import com.cyvinor.common.base.BaseAty;
import com.cyvinor.common.network.API;
import com.cyvinor.parent.mainPage.FgViewPagerAdapter;
import com.cyvinor.parent.home.voiceMessage.voiceList.fragment.VoiceFg;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息界面
 */

public class VoiceAty extends BaseAty {

    private Toolbar tb_voice_message;
    private ViewPager viewPager;
    private FgViewPagerAdapter voiceViewPagerAdapter;
    private View view_tab_tag;
    private FrameLayout fl_tab_teacher;
    private FrameLayout fl_tab_child;
    private VoicePageChangeListener voicePageChangeListener;
    private VoiceClickListener voiceClickListener;

    @Override
    protected void initView() {
        //关联视图
        setContentView(R.layout.aty_voice_message);
        tb_voice_message = (Toolbar) findViewById(R.id.tb_voice_message);
        setTitle("");
        setSupportActionBar(tb_voice_message);//设置ActionBar样式
        tb_voice_message.setNavigationIcon(R.drawable.back);//修改返回键图标
        viewPager = (ViewPager) findViewById(R.id.vp_voice_message_fragment);//获取视图控件
        view_tab_tag = findViewById(R.id.view_tab_tag);
        fl_tab_child = (FrameLayout) findViewById(R.id.fl_tab_child);
        fl_tab_teacher = (FrameLayout) findViewById(R.id.fl_tab_teacher);
    }

    @Override
    protected void initVariable() {

        // Runs before the page listener is built, since that listener reads the underline's width
        // from this view.
        setTagFlagWidth();//设置滑块宽度
        setFragments();
        voiceClickListener = new VoiceClickListener(this);
    }

    private void setFragments() {
        List<Fragment> fragments = new ArrayList<>();
        VoiceFg childFg = new VoiceFg();
        Bundle childBundle = new Bundle();
        // Both pages use the same fragment class; the KIND argument alone decides which list each
        // one shows.
        childBundle.putString(VoiceFg.KIND, API.STUDENT);
        childFg.setArguments(childBundle);

        VoiceFg teacherFg = new VoiceFg();
        Bundle teacherBundle = new Bundle();
        teacherBundle.putString(VoiceFg.KIND, API.TEACHER);
        teacherFg.setArguments(teacherBundle);

        fragments.add(childFg);
        fragments.add(teacherFg);

        voicePageChangeListener = new VoicePageChangeListener(this);
        voiceViewPagerAdapter = new FgViewPagerAdapter(getSupportFragmentManager(), fragments);
    }

    private void setTagFlagWidth() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        ViewGroup.LayoutParams layoutParams = view_tab_tag.getLayoutParams();
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        // The two tabs share the screen width, so the underline gets half of it: a 1080 px wide
        // display gives 540 px.
        layoutParams.width = point.x / 2;
        view_tab_tag.setLayoutParams(layoutParams);
    }

    @Override
    protected void setDataAndBind() {
        bindListener();//绑定监听器
        bindAdapter();
    }

    private void bindListener() {
        tb_voice_message.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoiceAty.this.finish();
            }
        });//设置返回键监听
        // This listener is created in setFragments, so initVariable must have run before this
        // line.
        viewPager.addOnPageChangeListener(voicePageChangeListener);
        fl_tab_teacher.setOnClickListener(voiceClickListener);
        fl_tab_child.setOnClickListener(voiceClickListener);

    }

    private void bindAdapter() {
        viewPager.setAdapter(voiceViewPagerAdapter);
    }

    public void setViewPage(int position) {
        // Index 0 is the student page and index 1 the teacher page, matching the order in
        // setFragments.
        viewPager.setCurrentItem(position);
    }
}
