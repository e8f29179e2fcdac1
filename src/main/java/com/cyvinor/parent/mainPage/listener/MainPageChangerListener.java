/*
 * Keeps the main screen in step with swipes of its view pager. onPageSelected mirrors the new page
 * index onto the three bottom radio buttons, which is the reverse of the tap listener.
 * onPageScrolled closes the moment page's comment bar and keyboard while a scroll is in progress.
 * The moment fragment is looked up through the activity's fragment manager on every scroll
 * callback instead of being held in a field.
 */
package com.cyvinor.parent.mainPage.listener;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.cyvinor.R;
import com.cyvinor.common.utility.KeyboardUtil;
import com.cyvinor.parent.mainPage.MainAty;
import com.cyvinor.parent.moment.firstPage.MomentFg;

/**
 * 文件描述 : 主界面碎片改变监听器
 */
public class MainPageChangerListener implements ViewPager.OnPageChangeListener {
    private MainAty mMainAty;

    private RadioButton rb_home;
    private RadioButton rb_moment;
    private RadioButton rb_more;

    public MainPageChangerListener(MainAty mainAty) {
        mMainAty = mainAty;

        rb_home = (RadioButton) mainAty.findViewById(R.id.rb_home);
        rb_moment = (RadioButton) mainAty.findViewById(R.id.rb_moment);
        rb_more = (RadioButton) mainAty.findViewById(R.id.rb_more);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //滑动时隐藏分享页的评论输入框和键盘
        MomentFg momentFg = (MomentFg) mMainAty.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_main_fragment + ":1");
        // The tag follows FragmentPagerAdapter's "android:switcher:<pagerId>:<position>" form, so
        // this depends on the moment fragment being page 1 of vp_main_fragment.
        View rootView = momentFg.getView();
        // getView returns null before the fragment's view is created and after it is destroyed, so
        // nothing is hidden then.
        if (rootView != null) {
            LinearLayout ll_send_comment = (LinearLayout) rootView.findViewById(R.id.ll_send_comment);
            // onPageScrolled fires many times during one swipe, and this check means the bar is
            // hidden and the keyboard closed only on the first call that finds the bar showing.
            if (ll_send_comment.getVisibility() == View.VISIBLE) {
                EditText et = (EditText) rootView.findViewById(R.id.et_input_comment);

                ll_send_comment.setVisibility(View.GONE);
                et.requestFocus();
                KeyboardUtil.hideKeyboard(momentFg.getActivity(), et);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Any position other than 0, 1 or 2 leaves the buttons as they are.
        switch (position) {
            case 0:
                rb_more.setChecked(false);
                rb_moment.setChecked(false);
                rb_home.setChecked(true);
                break;
            case 1:
                rb_more.setChecked(false);
                rb_home.setChecked(false);
                rb_moment.setChecked(true);
                break;
            case 2:
                rb_home.setChecked(false);
                rb_moment.setChecked(false);
                rb_more.setChecked(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
