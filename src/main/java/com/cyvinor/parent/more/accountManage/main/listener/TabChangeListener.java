/*
 * Turns a check in the account tab group into a page change: the student button shows page 0 and
 * the sub-account button page 1, and the group background switches to the matching tab drawable.
 */
package com.cyvinor.parent.more.accountManage.main.listener;

import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.cyvinor.R;
import com.cyvinor.parent.more.accountManage.main.AccountManageAty;

public class TabChangeListener implements RadioGroup.OnCheckedChangeListener {
    private ViewPager vp_account_manage;

    public TabChangeListener(AccountManageAty accountManageAty) {
        this.vp_account_manage = (ViewPager) accountManageAty.findViewById(R.id.vp_account_manage);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other id, including -1 when the group's check is cleared, does nothing.
        switch (checkedId) {
            case R.id.rb_student:
                vp_account_manage.setCurrentItem(0);
                group.setBackgroundResource(R.drawable.account_manage_tab_student);
                break;
            case R.id.rb_sub_account:
                vp_account_manage.setCurrentItem(1);
                group.setBackgroundResource(R.drawable.account_manage_tab_sub);
                break;
        }
    }
}
