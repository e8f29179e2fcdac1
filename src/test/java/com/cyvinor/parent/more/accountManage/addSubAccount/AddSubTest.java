/*
 * Drives the add-sub-account screen from the account management list against the stub server.
 * Incomplete forms are refused with a toast before anything is posted. A complete form adds a
 * fourth parent linked to the signed-in parent's child, and posting the same phone again is
 * refused. The management screen's controller is kept so its lifecycle can be driven after the add
 * screen closes, and the new row is then checked.
 */
package com.cyvinor.parent.more.accountManage.addSubAccount;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.cyvinor.R;
import com.cyvinor.parent.mainPage.MainAty;
import com.cyvinor.parent.more.MoreTabTest;
import com.cyvinor.parent.more.accountManage.main.AccountManageAty;
import com.cyvinor.parent.more.accountManage.main.AccountManageTest;
import com.cyvinor.stub.server.State;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** Add a sub-account. */
public class AddSubTest extends MoreTabTest {

    @Test
    public void newGuardianIsPostedAndListedButNotTwiceNorIncomplete() throws Exception {
        MainAty main = main("13800000001", "123456").get();
        // launch rather than open keeps the controller, which is needed later to pause and resume
        // the list screen before counting its rows.
        ActivityController<AccountManageAty> controller = launch(main, moreTab(main).findViewById(R.id.ll_account_manage));
        AccountManageAty manage = controller.get();
        RecyclerView subs = (RecyclerView) manage.findViewById(R.id.rv_sub_account);
        // Waits for the one seeded sub-account row, so the later count of two reflects the new
        // guardian.
        AccountManageTest.rows(subs, 1);
        AddSubAty add = open(manage, manage.findViewById(R.id.btn_add_account));
        EditText tel = (EditText) add.findViewById(R.id.et_add_sub_card);
        EditText name = (EditText) add.findViewById(R.id.et_add_sub_name);

        // refused reads the toast right after the click, so each refusal happens on the device
        // without waiting on the server.
        View save = add.findViewById(R.id.btn_add_sub_save);
        tel.setText("13800000009");
        refused(save, "请将信息填写完整");
        name.setText("李秀英");
        tel.setText("");
        refused(save, "请将信息填写完整");
        // The server still holds only its three seeded parents, so neither refused attempt reached
        // it.
        assertEquals(3, server.state.parents.size());

        tel.setText("13800000009");
        ((Spinner) add.findViewById(R.id.sp_user_info_relationship)).setSelection(4);
        ((EditText) add.findViewById(R.id.et_add_sub_job)).setText("教师");
        save.performClick();
        waitForToast("保存信息成功");
        // The new parent is appended at index 3 and linked to child 101; spinner position 4 is
        // stored as the rank 姥姥.
        State.Parent added = server.state.parents.get(3);
        assertEquals(Arrays.asList("李秀英", "姥姥", "教师", "13800000009", Arrays.asList("101")),
                Arrays.asList(added.parentName, added.parentRank, added.occupation, added.parentTel, added.children));

        // Reset so the awaited toast must come from this second click and not from the earlier
        // success.
        ShadowToast.reset();
        save.performClick();
        waitForToast("子账户已存在");
        // The duplicate phone draws the sub-account-exists toast and leaves the count at four.
        assertEquals(4, server.state.parents.size());

        // Leaving the add screen and cycling the list screen's lifecycle is what brings the second
        // row into the list.
        add.onBackPressed();
        controller.pause().resume();
        assertEquals(Arrays.asList("王建国", "李秀英"), Arrays.asList(AccountManageTest.rows(subs, 2)));
    }
}
