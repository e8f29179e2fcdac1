/*
 * Runs the splash screen twice under Robolectric. The first run has the first-run flag cleared and
 * nobody signed in, and should open sign-in. The second run follows a sign-in and should open the
 * main page.
 */
package com.cyvinor.parent.splash;

import com.cyvinor.ServerTest;
import com.cyvinor.TestSupport;
import com.cyvinor.common.io.CacheDataIO;
import com.cyvinor.parent.login.LoginAty;
import com.cyvinor.parent.mainPage.MainAty;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** Later launches go to sign-in until the user has signed in, then to the main page. */
public class SplashRoutingTest extends ServerTest {

    @Test
    public void splashRoutesToLoginThenToMainPageOnceSignedIn() throws Exception {
        // Clearing the first-run flag makes this a later launch, which the class comment
        // describes.
        new CacheDataIO().saveSharedConfig(CacheDataIO.IS_FIRST, false);
        assertEquals(LoginAty.class.getName(), nextScreenAfterSplash());

        signIn("13800000001", "123456");
        assertEquals(MainAty.class.getName(), nextScreenAfterSplash());
    }

    private static String nextScreenAfterSplash() throws Exception {
        // setup() runs the splash through its start-up lifecycle, so the next screen can already
        // have been started.
        SplashAty splash = Robolectric.buildActivity(SplashAty.class).setup().get();
        return TestSupport.nextStarted(splash).getComponent().getClassName();
    }
}
