/*
 * Signs in and exercises MainAty. The bottom bar and pager swipes must keep the checked radio
 * button in step with the page, and a swipe must hide the comment bar. The push device token must
 * reach the server and the push_agent preferences. A server app version unlike the app's shows an
 * update dialog unless the page is destroyed before the answer arrives. A version check that the
 * server refuses toasts the server's reason.
 */
package com.cyvinor.parent.mainPage;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.cyvinor.R;
import com.cyvinor.ServerTest;
import com.cyvinor.TestSupport;
import com.cyvinor.stub.server.State;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Main page tabs, version check and push registration. */
public class MainPageTest extends ServerTest {

    @Test
    public void barAndSwipesSwitchPagesInStepAndPushTokenReachesServer() throws Exception {
        final MainAty main = signIn("13800000001", "123456");
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_main_fragment);
        RadioButton home = (RadioButton) main.findViewById(R.id.rb_home);
        RadioButton moment = (RadioButton) main.findViewById(R.id.rb_moment);
        RadioButton more = (RadioButton) main.findViewById(R.id.rb_more);

        // Tapping the bar item for the third page selects pager item 2, checks its button and
        // unchecks home.
        main.findViewById(R.id.ll_more).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(more.isChecked());
        assertFalse(home.isChecked());

        View commentBar = main.findViewById(R.id.ll_send_comment);
        // The comment bar is forced visible so that the swipe can be seen to hide it.
        commentBar.setVisibility(View.VISIBLE);
        // setCurrentItem without smooth scrolling fires the page change listener as a swipe would;
        // that listener must update the radio buttons and the bar.
        pager.setCurrentItem(1, false); // a swipe
        assertTrue(moment.isChecked());
        assertFalse(more.isChecked());
        assertEquals(View.GONE, commentBar.getVisibility());

        main.findViewById(R.id.ll_home).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(home.isChecked());
        assertFalse(moment.isChecked());

        // 201 is the signed-in account's parent id in the server state.
        final State.Parent parent = server.state.parent("201");
        // Waits until the server has stored a device token and returns it.
        String token = TestSupport.waitFor(new Callable<String>() {
            @Override
            public String call() {
                return parent.deviceToken;
            }
        });
        // The token the app keeps locally must be the one the server received.
        assertEquals(token, RuntimeEnvironment.getApplication().getSharedPreferences("push_agent", 0)
                .getString("device_token", null));
        assertNull("the server's version is the app's", ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void serverVersionUnlikeTheAppsShowsTheUpdateDialog() throws Exception {
        // Any value different from the app's own version is enough to trigger the dialog.
        server.state.appVersion = "2.0";
        signIn("13800000001", "123456");
        AlertDialog dialog = TestSupport.waitFor(new Callable<AlertDialog>() {
            @Override
            public AlertDialog call() {
                return ShadowAlertDialog.getLatestAlertDialog();
            }
        });
        assertEquals("软件可升级，请到应用宝更新应用", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void leavingBeforeTheVersionAnswerShowsNoDialog() throws Exception {
        server.state.appVersion = "2.0";
        Intent started = TestSupport.nextStarted(submitLogin("13800000001", "123456"));
        synchronized (server.state) { // the server answers once the page is gone
            // The page is taken through pause, stop and destroy in lifecycle order while the
            // server state is locked.
            TestSupport.controller(started).pause().stop().destroy();
        }
        // Gives the late version answer a second to arrive; no dialog may be shown for the
        // destroyed page.
        TestSupport.idle(1000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void failedVersionCheckShowsTheServersReason() throws Exception {
        MainAty main = signIn("13800000001", "123456");
        // After sign-in the server's stored password no longer matches, so the next version
        // request is refused.
        server.state.parent("201").pwd = State.enc("changed");
        // A fresh presenter calls checkVersion directly instead of waiting for the page's own
        // check.
        new MainPresenter(main).checkVersion();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "账户或密码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
