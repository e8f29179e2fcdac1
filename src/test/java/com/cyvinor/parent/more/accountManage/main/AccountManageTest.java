/*
 * Checks that the account management screen lists the seeded student and sub-account, and that its
 * two radio buttons and view pager stay in step in both directions. The shared rows helper waits
 * for a list to settle at an exact row count and reads each row's people-info text; the other
 * account tests use it too.
 */
package com.cyvinor.parent.more.accountManage.main;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyvinor.R;
import com.cyvinor.TestSupport;
import com.cyvinor.parent.mainPage.MainAty;
import com.cyvinor.parent.more.MoreTabTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The account management lists, radio tabs and swipes in step. */
public class AccountManageTest extends MoreTabTest {

    @Test
    public void studentsAndSubAccountsAreListedAndTabsFollowSwipes() throws Exception {
        MainAty main = main("13800000001", "123456").get();
        AccountManageAty manage = open(main, moreTab(main).findViewById(R.id.ll_account_manage));
        RecyclerView students = (RecyclerView) manage.findViewById(R.id.rv_student_account);
        RecyclerView subs = (RecyclerView) manage.findViewById(R.id.rv_sub_account);
        assertEquals("王小明", rows(students, 1)[0]);
        assertEquals("王建国", rows(subs, 1)[0]);

        ViewPager pager = (ViewPager) manage.findViewById(R.id.vp_account_manage);
        RadioButton student = (RadioButton) manage.findViewById(R.id.rb_student);
        RadioButton sub = (RadioButton) manage.findViewById(R.id.rb_sub_account);
        // Clicking a radio button moves the pager, and setting the pager item moves the check, so
        // both directions are covered: page 0 is students, page 1 sub-accounts.
        sub.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(sub.isChecked());
        pager.setCurrentItem(0);
        assertTrue(student.isChecked());
        pager.setCurrentItem(1);
        assertTrue(sub.isChecked());
        student.performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    /** Waits until the list shows the given number of rows and returns their texts. */
    public static String[] rows(RecyclerView list, int count) throws Exception {
        // Requiring the laid-out child count as well as the adapter count means getChildAt below
        // finds a bound view for each index; a list with more rows than count keeps the wait going
        // instead of passing.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == count && list.getChildCount() == count);
        String[] texts = new String[count];
        for (int i = 0; i < count; i++)
            texts[i] = ((TextView) list.getChildAt(i).findViewById(R.id.tv_account_people_info)).getText().toString();
        return texts;
    }
}
