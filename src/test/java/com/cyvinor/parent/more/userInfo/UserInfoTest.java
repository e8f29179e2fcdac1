/*
 * Tests the signed-in parent's profile screen opened from the more tab. The first test checks the
 * header and photo loaded on the more tab, edits the name, relationship, work unit and photo, then
 * checks the server record, the cached login, and the header after a pause and resume. The second
 * checks that an empty name or phone is refused with a toast. It also checks that a new phone
 * needs confirmation, after which MainAty is sent to login and the new phone signs in with the
 * unchanged password.
 */
package com.cyvinor.parent.more.userInfo;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyvinor.R;
import com.cyvinor.TestSupport;
import com.cyvinor.common.io.CacheDataIO;
import com.cyvinor.parent.login.LoginAty;
import com.cyvinor.parent.mainPage.MainAty;
import com.cyvinor.parent.more.MoreTabTest;
import com.cyvinor.stub.server.State;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** View and edit the own profile, change the photo. */
public class UserInfoTest extends MoreTabTest {

    @Test
    public void profileIsLoadedEditedWithNewPhotoAndShownAgain() throws Exception {
        ActivityController<MainAty> controller = main("13800000001", "123456");
        MainAty main = controller.get();
        View more = moreTab(main);
        TextView header = (TextView) more.findViewById(R.id.tv_user_info);
        // The header joins the relationship and the name with two spaces.
        assertEquals("妈妈  王芳", header.getText().toString());
        ImageView photo = (ImageView) more.findViewById(R.id.iv_user_icon);
        // The photo counts as loaded only once its drawable no longer comes from the default
        // people icon resource.
        TestSupport.waitFor(() -> photo.getDrawable() != null && shadowOf(photo.getDrawable()).getCreatedFromResId() != R.drawable.default_people_icon);

        // The account-info row is looked up through MainAty rather than the more tab view; the
        // activity's findViewById also reaches views inside its fragments.
        UserInfoAty info = open(main, main.findViewById(R.id.ll_account_info));
        EditText name = (EditText) info.findViewById(R.id.et_user_info_name);
        Spinner rank = (Spinner) info.findViewById(R.id.sp_user_info_relationship);
        TestSupport.waitForText(name, "王芳");
        assertEquals("妈妈", rank.getSelectedItem());
        assertEquals("13800000001", text(info, R.id.et_user_info_login_tel));
        assertEquals("医生", text(info, R.id.et_user_info_job));

        name.setText("王芳芳");
        // Spinner position 6 is saved as the rank 家长, as the server check below shows.
        rank.setSelection(6);
        ((EditText) info.findViewById(R.id.et_user_info_work_unit)).setText("市儿童医院");
        // Album option 1: pickPhoto inserts a media store row, writes a PNG at the file path that
        // row resolves to, and returns its content Uri.
        pickPhoto(info, info.findViewById(R.id.ll_user_info_edit_people_icon), 1);
        info.findViewById(R.id.btn_user_info_save).performClick();
        waitForToast("保存信息成功");
        // The cached login is polled until it holds the new name, so the header check after resume
        // reads updated data.
        TestSupport.waitFor(() -> "王芳芳".equals(new CacheDataIO().getLoginFile().getObj().getParentName()));

        State.Parent me = server.state.parent("201");
        assertEquals("王芳芳", me.parentName);
        assertEquals("家长", me.parentRank);
        assertEquals("市儿童医院", me.workPlace);
        assertTrue(me.headPic.endsWith("201headPic.jpeg"));
        assertTrue(server.uploads.files.containsKey(me.headPic));

        // Pausing and resuming MainAty is what refreshes the header to the new rank and name.
        controller.pause().resume();
        assertEquals("家长  王芳芳", header.getText().toString());
        // Reopening the profile must show the saved values, not the ones loaded at sign-in.
        UserInfoAty again = open(main, main.findViewById(R.id.ll_account_info));
        TestSupport.waitForText(again.findViewById(R.id.et_user_info_name), "王芳芳");
        assertEquals("家长", ((Spinner) again.findViewById(R.id.sp_user_info_relationship)).getSelectedItem());
    }

    @Test
    public void emptyFieldsAreRefusedAndANewPhoneSignsInAgain() throws Exception {
        ActivityController<MainAty> controller = main("13800000001", "123456");
        MainAty main = controller.get();
        moreTab(main);
        UserInfoAty info = open(main, main.findViewById(R.id.ll_account_info));
        EditText tel = (EditText) info.findViewById(R.id.et_user_info_login_tel);
        EditText name = (EditText) info.findViewById(R.id.et_user_info_name);
        TestSupport.waitForText(name, "王芳");

        View save = info.findViewById(R.id.btn_user_info_save);
        // An empty name and an empty phone are both refused with the same phone-cannot-be-empty
        // toast, and nothing is started.
        name.setText("");
        refused(save, "登录电话不能为空");
        name.setText("王芳");
        tel.setText("");
        refused(save, "登录电话不能为空");
        assertNull(shadowOf(info).getNextStartedActivity());

        // A changed phone asks for confirmation first, because it requires signing in again.
        tel.setText("13800000011");
        save.performClick();
        assertEquals("更改电话后必须重新登录", message());
        answer(YES);
        Intent back = TestSupport.nextStarted(info);
        assertEquals(MainAty.class.getName(), back.getComponent().getClassName());
        // The server holds the new phone and the profile screen is finishing once the user has
        // confirmed.
        assertEquals("13800000011", server.state.parent("201").parentTel);
        assertTrue(info.isFinishing());

        // Delivering the intent sends MainAty to LoginAty, and the original password then works
        // with the new phone.
        controller.newIntent(back);
        assertEquals(LoginAty.class.getName(), TestSupport.nextStarted(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
        signIn("13800000011", "123456");
    }
}
