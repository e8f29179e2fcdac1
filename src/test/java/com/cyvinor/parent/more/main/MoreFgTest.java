/*
 * Exercises the help, about and exit rows of the more tab for a signed-in parent. Each help row
 * shows a confirm dialog with a phone number and starts an ACTION_CALL intent once confirmed, and
 * about opens its own activity. Exit, once confirmed, finishes MainAty and clears the signed flag
 * and the stored login, so a fresh splash start goes to the login screen.
 */
package com.cyvinor.parent.more.main;

import android.content.Intent;
import android.view.View;

import com.cyvinor.R;
import com.cyvinor.TestSupport;
import com.cyvinor.common.io.CacheDataIO;
import com.cyvinor.parent.login.LoginAty;
import com.cyvinor.parent.mainPage.MainAty;
import com.cyvinor.parent.more.MoreTabTest;
import com.cyvinor.parent.more.about.AboutAty;
import com.cyvinor.parent.splash.SplashAty;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Help, about and exit. */
public class MoreFgTest extends MoreTabTest {

    @Test
    public void helpDialsAboutOpensAndExitSignsOut() throws Exception {
        MainAty main = main("13800000001", "123456").get();
        View more = moreTab(main);
        CacheDataIO cache = new CacheDataIO();
        // The chosen student must be in the cache before the help rows are tapped.
        TestSupport.waitFor(() -> cache.getChoseStudentFile() != null);

        more.findViewById(R.id.ll_school_help).performClick();
        assertEquals("联系老师\n13900000301", message());
        answer(YES);
        // Confirming the dialog starts the call intent from MainAty, read here from its queue of
        // started activities.
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000301", call.getDataString());

        more.findViewById(R.id.ll_company_help).performClick();
        assertEquals("联系客服\n01234567890", message());
        answer(YES);
        assertEquals("tel:01234567890", shadowOf(main).getNextStartedActivity().getDataString());

        AboutAty about = open(main, more.findViewById(R.id.ll_about));
        assertFalse(about.isFinishing());

        more.findViewById(R.id.ll_exit).performClick();
        assertEquals("确定要退出吗？", message());
        answer(YES);
        assertTrue(main.isFinishing());
        assertFalse((Boolean) cache.getSharedConfig(CacheDataIO.IS_SIGNED, false));
        assertNull(cache.getLoginFile());

        // A new SplashAty built after exit starts LoginAty, showing that the cleared sign-in state
        // is what a later launch sees.
        Intent next = TestSupport.nextStarted(Robolectric.buildActivity(SplashAty.class).setup().get());
        assertEquals(LoginAty.class.getName(), next.getComponent().getClassName());
    }
}
