/*
 * Handles taps on the three bottom navigation entries of the main screen. For each container id it
 * checks one of the three radio buttons, clears the other two and moves the view pager to the
 * matching page, 0, 1 or 2. The buttons are looked up once in the constructor, so the activity's
 * layout must already be set when this listener is built.
 */
package com.cyvinor.parent.mainPage.listener;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.cyvinor.R;
import com.cyvinor.parent.mainPage.MainAty;

/**
 * 文件描述 : 切换主界面主导航栏监听器
 */
public class MainClickListener implements View.OnClickListener {
    private ViewPager mViewPager;

    private RadioButton rb_home;
    private RadioButton rb_moment;
    private RadioButton rb_more;

    public MainClickListener(MainAty mainAty, ViewPager viewPager) {
        mViewPager = viewPager;

        rb_home = (RadioButton) mainAty.findViewById(R.id.rb_home);
        rb_moment = (RadioButton) mainAty.findViewById(R.id.rb_moment);
        rb_more = (RadioButton) mainAty.findViewById(R.id.rb_more);
    }

    @Override
    public void onClick(View v) {
        // The cases key on the surrounding ll_ containers, not on the radio buttons, so this
        // listener must be registered on those layouts; any other id falls to default and changes
        // nothing.
        switch (v.getId()) {
            case R.id.ll_home:
                rb_more.setChecked(false);
                rb_moment.setChecked(false);
                rb_home.setChecked(true);

                mViewPager.setCurrentItem(0);
                break;
            case R.id.ll_moment:
                rb_more.setChecked(false);
                rb_home.setChecked(false);
                rb_moment.setChecked(true);

                mViewPager.setCurrentItem(1);
                break;
            case R.id.ll_more:
                rb_home.setChecked(false);
                rb_moment.setChecked(false);
                rb_more.setChecked(true);

                mViewPager.setCurrentItem(2);
                break;
            default:
                break;
        }
    }
}
