/*
 * Drives VoiceAty under Robolectric against the test server: a parent signs in, opens the voice
 * page from the main page, and the test checks the contact rows in both pager tabs and how the tab
 * slider's left margin follows the pager. Each tab's RecyclerView is found through the fragment
 * tag that FragmentPagerAdapter gives its pages, and the pager's scroll is stepped by hand until
 * it settles. assertRow compares a row's name, whether its extra info is visible, and its last
 * time and unread count. The second test stops the server before the page is built, so both
 * loading dialogs must close and a toast must report the failure.
 */
package com.cyvinor.parent.home.voiceMessage.voiceList;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvinor.R;
import com.cyvinor.ServerTest;
import com.cyvinor.TestSupport;
import com.cyvinor.parent.mainPage.MainAty;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** The voice contacts in VoiceAty's two tabs, with their unread counts. */
public class VoiceAtyTest extends ServerTest {

    @Test
    public void tabsListContactsWithUnreadCountsAndMoveTheSlider() throws Exception {
        MainAty main = signIn("13800000002", "654321");
        main.findViewById(R.id.ll_voice_message).performClick();
        // nextStarted takes the intent the click queued, and launch builds VoiceAty from it.
        VoiceAty voice = TestSupport.launch(TestSupport.nextStarted(main));
        RecyclerView children = list(voice, 0), teachers = list(voice, 1);
        // The rows appear only after the server answers off the main thread, so both lists are
        // polled until each holds two rows.
        TestSupport.waitFor(() -> children.getChildCount() == 2 && teachers.getChildCount() == 2);
        // Only this row carries unread info; a null count expects the info block hidden and skips
        // the time and count checks.
        assertRow(children.getChildAt(0), "张晓雨", "2026-12-16 12:00:00", "1");
        assertRow(children.getChildAt(1), "张晓风", null, null);
        assertRow(teachers.getChildAt(0), "李老师", null, null);
        assertRow(teachers.getChildAt(1), "陈老师", null, null);

        ViewPager pager = (ViewPager) voice.findViewById(R.id.vp_voice_message_fragment);
        View slider = voice.findViewById(R.id.view_tab_tag);
        voice.findViewById(R.id.fl_tab_teacher).performClick();
        // The slider is half as wide as the pager, as the next line asserts, so on page 1 its left
        // margin equals its own width.
        TestSupport.waitFor(() -> scrolled(pager, 1) && margin(slider) == slider.getWidth());
        assertEquals(slider.getWidth() * 2, pager.getWidth());

        pager.beginFakeDrag(); // a swipe to the right, back to the children
        pager.fakeDragBy(pager.getWidth() / 4f);
        // The margin follows the scroll position times the slider width. For example, with a 480
        // px pager and a 240 px slider, a 120 px drag moves the scroll from 480 to 360, which is
        // 0.75 of a page, so the margin is 180; the tolerance of 1 allows for rounding.
        assertEquals(slider.getWidth() * 3 / 4, margin(slider), 1);
        // A further half page takes the drag past the midpoint, so on release the pager settles on
        // page 0.
        pager.fakeDragBy(pager.getWidth() / 2f);
        pager.endFakeDrag();
        TestSupport.waitFor(() -> scrolled(pager, 0) && margin(slider) == 0);
        // Tapping the tab that is already shown leaves the pager on page 0.
        voice.findViewById(R.id.fl_tab_child).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void contactsThatCannotLoadCloseTheLoadingDialogsWithAnError() throws Exception {
        TestSupport.nextStarted(submitLogin("13800000001", "123456"));
        // With the server down before the activity is set up, both tab requests fail.
        server.stop();
        Robolectric.buildActivity(VoiceAty.class).setup();
        // One loading dialog for each tab.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        TestSupport.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Page 0 is the children tab and page 1 the teachers tab; each fragment's root view is its
     * list.
     */
    private static RecyclerView list(VoiceAty voice, int page) {
        return (RecyclerView) voice.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_voice_message_fragment + ":" + page).getView();
    }

    /** Runs the pager's scroll as the frames drawn meanwhile would (Robolectric draws none). */
    private static boolean scrolled(ViewPager pager, int page) {
        // Returns false until the scroller reaches page times width, so waitFor keeps calling it.
        pager.computeScroll();
        return pager.getCurrentItem() == page && pager.getScrollX() == page * pager.getWidth();
    }

    private static int margin(View slider) {
        return ((LinearLayout.LayoutParams) slider.getLayoutParams()).leftMargin;
    }

    private static void assertRow(View row, String name, String lastTime, String count) {
        assertEquals(name, ((TextView) row.findViewById(R.id.tv_voice_chat_name)).getText().toString());
        View info = row.findViewById(R.id.ll_voice_chat_other_info);
        // A row without a count hides its info as INVISIBLE, not GONE.
        assertEquals(count == null ? View.INVISIBLE : View.VISIBLE, info.getVisibility());
        if (count != null) {
            assertEquals(lastTime, ((TextView) row.findViewById(R.id.tv_voice_chat_last_time)).getText().toString());
            assertEquals(count, ((TextView) row.findViewById(R.id.tv_voice_chat_unread_count)).getText().toString());
        }
    }
}
