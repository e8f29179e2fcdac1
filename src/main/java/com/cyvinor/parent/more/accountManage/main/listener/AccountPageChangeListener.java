/*
 * Keeps the account tab buttons in step with the pager: selecting page 0 checks the student button
 * and page 1 the sub-account button. The buttons are looked up once, at construction, so the
 * activity's layout must already be set by then.
 */
package com.cyvinor.parent.more.accountManage.main.listener;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.cyvinor.R;
import com.cyvinor.parent.more.accountManage.main.AccountManageAty;

public class AccountPageChangeListener implements ViewPager.OnPageChangeListener {
    private RadioButton rb_student;
    private RadioButton rb_sub_account;

    public AccountPageChangeListener(AccountManageAty accountManageAty) {
        rb_student = (RadioButton) accountManageAty.findViewById(R.id.rb_student);
        rb_sub_account = (RadioButton) accountManageAty.findViewById(R.id.rb_sub_account);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions other than 0 and 1 match no case and leave both buttons as they are.
        switch (position) {
            case 0:
                rb_student.setChecked(true);
                break;
            case 1:
                rb_sub_account.setChecked(true);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
