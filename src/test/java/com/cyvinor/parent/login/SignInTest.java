/*
 * Signs in through LoginAty against the test server. A right password must open the main page and
 * leave the account id, user name, password digest and signed-in flag in CacheDataIO. Refused
 * credentials must bring the form back. assertRefused waits for the form to show again, then
 * checks the toast, the hidden progress bar and that no activity was started.
 */
package com.cyvinor.parent.login;

import android.view.View;

import com.cyvinor.R;
import com.cyvinor.ServerTest;
import com.cyvinor.TestSupport;
import com.cyvinor.common.io.CacheDataIO;
import com.cyvinor.common.utility.Md5AndBase64;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign in against the server stand-in. */
public class SignInTest extends ServerTest {

    @Test
    public void rightPasswordOpensMainPageAndCachesLogin() throws Exception {
        signIn("13800000001", "123456");
        CacheDataIO cache = new CacheDataIO();
        // 201 is the parent id the server returns for this account.
        assertEquals("201", cache.getLoginFile().getObj().getParentId());
        assertEquals("13800000001", cache.getSharedConfig(CacheDataIO.USERNAME, ""));
        assertEquals("only the digest is kept", Md5AndBase64.encrypt("123456"), cache.getSharedConfig(CacheDataIO.PASSWORD, ""));
        assertTrue((Boolean) cache.getSharedConfig(CacheDataIO.IS_SIGNED, false));
    }

    @Test
    public void wrongPasswordAndDisabledAccountBringTheFormBack() throws Exception {
        assertRefused(submitLogin("13800000001", "wrong"), "账户或密码错误");
        // An account the server refuses with a different message must also return to the form.
        assertRefused(submitLogin("13800000003", "111111"), "帐号异常");
    }

    private void assertRefused(final LoginAty login, String toast) throws Exception {
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polled until the form is visible again, which marks the refused answer.
                return login.findViewById(R.id.ll_login_form).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // The progress bar must be GONE, not just INVISIBLE.
        assertEquals(View.GONE, login.findViewById(R.id.pb_login_progress).getVisibility());
        // Null means the refused login queued no next activity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
