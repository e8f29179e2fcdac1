/*
 * Covers the password change screen against the stub server. A valid change asks for confirmation,
 * sends the user back to MainAty with a re-login toast, stores the encoded new password and clears
 * the signed flag. MainAty, given that intent, goes to login, where the old password now fails and
 * the new one works. A mismatched confirmation or a wrong old password is refused, and the stored
 * password stays the same.
 */
package com.cyvinor.parent.more.security;

import android.content.Intent;
import android.widget.EditText;

import com.cyvinor.R;
import com.cyvinor.TestSupport;
import com.cyvinor.common.io.CacheDataIO;
import com.cyvinor.parent.login.LoginAty;
import com.cyvinor.parent.mainPage.MainAty;
import com.cyvinor.parent.more.MoreTabTest;
import com.cyvinor.stub.server.State;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Change the password. */
public class SecurityTest extends MoreTabTest {

    @Test
    public void newPasswordIsSetAndSignInFollows() throws Exception {
        // The controller is kept so the intent the security screen sends back can be delivered to
        // this same MainAty with newIntent.
        ActivityController<MainAty> controller = main("13800000002", "654321");
        MainAty main = controller.get();
        SecurityAty security = open(main, moreTab(main).findViewById(R.id.ll_security));
        change(security, "654321", "abc123", "abc123");
        assertEquals("更改密码后必须重新登录", message());
        answer(YES);
        Intent back = TestSupport.nextStarted(security);
        assertEquals(MainAty.class.getName(), back.getComponent().getClassName());
        assertEquals("修改密码成功，请重新登录", ShadowToast.getTextOfLatestToast());
        // The server keeps passwords as State.enc produces them, so the expected value is encoded
        // the same way.
        assertEquals(State.enc("abc123"), server.state.parent("202").pwd);
        assertFalse((Boolean) new CacheDataIO().getSharedConfig(CacheDataIO.IS_SIGNED, false));

        // Delivering the returned intent makes MainAty start LoginAty and finish itself.
        controller.newIntent(back);
        assertEquals(LoginAty.class.getName(), TestSupport.nextStarted(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Signing in with the old password shows the wrong-credentials toast and starts nothing.
        LoginAty login = submitLogin("13800000002", "654321");
        waitForToast("账户或密码错误");
        assertNull(shadowOf(login).getNextStartedActivity());
        signIn("13800000002", "abc123");
    }

    @Test
    public void mismatchAndWrongOldPasswordAreRefused() throws Exception {
        MainAty main = main("13800000002", "654321").get();
        SecurityAty security = open(main, moreTab(main).findViewById(R.id.ll_security));
        // The mismatch toast is read at once after confirming, so it is raised without a server
        // round trip; the wrong old password toast is awaited because it comes back from the
        // server.
        change(security, "654321", "abc123", "abc124");
        answer(YES);
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());

        change(security, "123456", "abc123", "abc123");
        answer(YES);
        waitForToast("原始密码错误");
        // Neither refusal changes the stored password or leaves the screen.
        assertEquals(State.enc("654321"), server.state.parent("202").pwd);
        assertNull(shadowOf(security).getNextStartedActivity());
    }

    /**
     * Fills the old, new and confirm fields and presses confirm, which opens the confirmation
     * dialog that the callers answer.
     */
    private static void change(SecurityAty security, String old, String pw, String confirm) {
        ((EditText) security.findViewById(R.id.et_old_pwd)).setText(old);
        ((EditText) security.findViewById(R.id.et_new_pwd)).setText(pw);
        ((EditText) security.findViewById(R.id.et_confirm_pwd)).setText(confirm);
        security.findViewById(R.id.btn_confirm_change).performClick();
    }
}
