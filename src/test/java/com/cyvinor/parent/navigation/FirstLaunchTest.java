/*
 * Starts the app with no stored state. The splash goes to the guide activity, whose three pages
 * update the caption, the page dots and the start button's visibility as the pager moves. The
 * start button, visible only on the last page, opens login and finishes the guide. The test runs
 * on the plain Robolectric runner with no stub server.
 */
package com.cyvinor.parent.navigation;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvinor.R;
import com.cyvinor.TestSupport;
import com.cyvinor.parent.login.LoginAty;
import com.cyvinor.parent.splash.SplashAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** First launch, splash then the three-page guide. */
@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest {

    @Test
    public void splashShowsGuideWhoseLastPageOpensLogin() throws Exception {
        SplashAty splash = Robolectric.buildActivity(SplashAty.class).setup().get();
        // On a first launch the splash's next activity is the guide.
        Intent next = TestSupport.nextStarted(splash);
        assertEquals(NavigationAty.class.getName(), next.getComponent().getClassName());

        NavigationAty guide = TestSupport.launch(next);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_navigation);
        TextView caption = (TextView) guide.findViewById(R.id.tv_navigation);
        Button start = (Button) guide.findViewById(R.id.btn_navigation_start_taste);
        ImageView dotTwo = (ImageView) guide.findViewById(R.id.iv_point_two);
        ImageView dotThree = (ImageView) guide.findViewById(R.id.iv_point_three);
        // On the first page the start button is hidden.
        assertEquals(View.GONE, start.getVisibility());

        pager.setCurrentItem(1);
        // Idling the main looper lets the page-change callback update the caption and dots before
        // they are read.
        shadowOf(getMainLooper()).idle();
        assertEquals("学校安排随时知", caption.getText().toString());
        assertEquals(R.drawable.point_selected, shadowOf(dotTwo.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, start.getVisibility());

        pager.setCurrentItem(2);
        shadowOf(getMainLooper()).idle();
        assertEquals("关注学生校内外的健康与安全", caption.getText().toString());
        // Moving to page three puts dot two back to normal as dot three becomes selected, and only
        // now does the start button show.
        assertEquals(R.drawable.point_normal, shadowOf(dotTwo.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.point_selected, shadowOf(dotThree.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, start.getVisibility());

        // Start opens LoginAty and finishes the guide activity.
        start.performClick();
        assertEquals(LoginAty.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
