/*
 * Checks that tapping the seeded sub-account in the account management list opens its detail
 * screen, filled with that guardian's name, phone, relationship, age and job.
 */
package com.cyvinor.parent.more.accountManage.subDetail;

import android.support.v7.widget.RecyclerView;

import com.cyvinor.R;
import com.cyvinor.TestSupport;
import com.cyvinor.parent.mainPage.MainAty;
import com.cyvinor.parent.more.MoreTabTest;
import com.cyvinor.parent.more.accountManage.main.AccountManageAty;
import com.cyvinor.parent.more.accountManage.main.AccountManageTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** A sub-account's details. */
public class SubDetailTest extends MoreTabTest {

    @Test
    public void tappedGuardianIsShown() throws Exception {
        MainAty main = main("13800000001", "123456").get();
        AccountManageAty manage = open(main, moreTab(main).findViewById(R.id.ll_account_manage));
        // Switching to the sub-account page puts that list on screen before its first row is
        // tapped.
        manage.findViewById(R.id.rb_sub_account).performClick();
        RecyclerView subs = (RecyclerView) manage.findViewById(R.id.rv_sub_account);
        AccountManageTest.rows(subs, 1);
        SubDetailAty detail = open(manage, subs.getChildAt(0));
        // The name loads asynchronously, so it is awaited; the remaining fields are then read
        // directly.
        TestSupport.waitForText(detail.findViewById(R.id.et_sub_detail_name), "王建国");
        assertEquals("13800000003", text(detail, R.id.et_sub_detail_card));
        assertEquals("爷爷", text(detail, R.id.sp_sub_detail_relationship));
        assertEquals("66", text(detail, R.id.et_sub_detail_age));
        assertEquals("退休", text(detail, R.id.et_sub_detail_job));
    }

}
