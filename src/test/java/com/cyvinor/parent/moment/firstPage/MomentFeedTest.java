/*
 * Signs in, opens the moments tab of MainAty and reads the feed RecyclerView against the server
 * state: row content, pull-to-refresh, paging to the end, likes, comments, a failed refresh, and
 * choosing a child when a parent has several. openFeed or the test itself sets the main and feed
 * fields, which row, text and likeIcon then read. row scrolls a position into view and waits until
 * its holder is bound. pullDown feeds touch events into the SwipeRefreshLayout and then ends the
 * spinner's animation by reflection, because nothing is drawn.
 */
package com.cyvinor.parent.moment.firstPage;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvinor.R;
import com.cyvinor.ServerTest;
import com.cyvinor.parent.mainPage.MainAty;
import com.cyvinor.stub.server.State;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

import static com.cyvinor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The class moments feed, likes and comments. */
public class MomentFeedTest extends ServerTest {

    /**
     * Set by openFeed, or directly in a test, before any helper runs.
     */
    private MainAty main;
    private RecyclerView feed;

    @Test
    public void feedListsNewestFirstRefreshesAndPagesToTheEnd() throws Exception {
        // 12 moments in class 11 with 10 to a page gives 10 rows plus the footer, so 11.
        openFeed("13800000001", "123456", 11); // class 11: 12 moments, 10 a page, and the footer
        assertEquals("李老师", text(0, R.id.tv_moment_name));
        assertEquals("本周作业完成得很认真，表扬大家。", text(0, R.id.tv_word_content));
        assertEquals("张晓雨爸爸", text(0, R.id.tv_liked_people));
        assertEquals("张晓雨爸爸: 辛苦老师了！", ((TextView) ((RecyclerView) row(0).findViewById(R.id.rv_comment)).getChildAt(0)).getText().toString());
        assertEquals("今天下雪啦！", text(1, R.id.tv_word_content));
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.iv_pic_one).getVisibility());
        // Three pictures use the nine-grid; exactly four use the separate four-grid, as row 9
        // shows.
        assertEquals(3, ((RecyclerView) row(3).findViewById(R.id.rv_pic_nine)).getAdapter().getItemCount());
        assertEquals(4, ((RecyclerView) row(9).findViewById(R.id.rv_pic_four)).getAdapter().getItemCount());

        // pull to refresh reloads page 1, which now starts with a moment posted meanwhile
        State.Moment added = new State.Moment();
        added.shareId = "99";
        added.classId = "11";
        added.kind = "2";
        added.userId = "301";
        added.message = "明天放假。";
        // The date is later than every other moment's, so the new moment sorts first.
        added.fdate = "2099-01-01 08:00:00";
        // It is added only to the server state, so the feed shows it only after a refresh.
        server.state.moments.add(added);
        feed.scrollToPosition(0);
        // The refresh gesture starts only when the list can no longer scroll up.
        waitFor(() -> !feed.canScrollVertically(-1));
        pullDown(main.findViewById(R.id.srl_moment));
        waitFor(() -> "明天放假。".equals(text(0, R.id.tv_word_content)));
        // Still 10 moments plus the footer, because the refresh replaces page 1 instead of
        // appending to it.
        assertEquals(11, feed.getAdapter().getItemCount());

        // scrolling to the end loads page 2, then page 3 is past the end: no more data
        feed.smoothScrollToPosition(10);
        // The class now has 13 moments, so page 2 holds 3: 10 + 3 + footer = 14.
        waitFor(() -> feed.getAdapter().getItemCount() == 14);
        // Position 10 is the first row of page 2.
        assertEquals("周末去了科技馆。", text(10, R.id.tv_word_content));
        feed.smoothScrollToPosition(13);
        String noMore = main.getString(R.string.no_more_data);
        // Page 3 returns nothing, so the footer shows the no-more-data text and the count stays at
        // 14.
        waitFor(() -> noMore.equals(text(13, R.id.tv_load_more_tip)));
        assertEquals(14, feed.getAdapter().getItemCount());
    }

    @Test
    public void likeThenUnlikeFollowsTheServersList() throws Exception {
        openFeed("13800000001", "123456", 11);
        // The moment at index 11 of the server list is the one shown in row 0.
        State.Moment moment = server.state.moments.get(11);
        row(0).findViewById(R.id.iv_moment_like).performClick();
        // The liker list is rebuilt from the server's answer, and the new like comes after the
        // existing one.
        waitFor(() -> "张晓雨爸爸,王小明妈妈".equals(text(0, R.id.tv_liked_people)));
        assertEquals(2, moment.praises.size());
        // The server records both the parent's user id and the child's student id for the like.
        assertEquals("201", moment.praises.get(1).userId);
        assertEquals("101", moment.praises.get(1).studentId);
        assertEquals(R.drawable.like_pressed_icon, likeIcon(0));

        // A second tap on the same icon removes this parent's like.
        row(0).findViewById(R.id.iv_moment_like).performClick();
        waitFor(() -> "张晓雨爸爸".equals(text(0, R.id.tv_liked_people)));
        assertEquals(1, moment.praises.size());
        assertEquals(R.drawable.like_normal_icon, likeIcon(0));
    }

    @Test
    public void commentIsPostedAndShownAndScrollingClosesTheBar() throws Exception {
        openFeed("13800000001", "123456", 11);
        View bar = main.findViewById(R.id.ll_send_comment);
        EditText input = main.findViewById(R.id.et_input_comment);
        row(1).findViewById(R.id.iv_moment_comment).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(input.hasFocus());
        input.setText("雪真大");
        main.findViewById(R.id.tv_send_comment).performClick();
        // Sending hides the bar at once, before the server answers.
        assertEquals(View.GONE, bar.getVisibility());
        // The comment list binds asynchronously; returning null keeps waitFor polling until it has
        // one row, and the list itself is then returned.
        RecyclerView comments = waitFor(() -> {
            RecyclerView list = row(1).findViewById(R.id.rv_comment);
            return list.getChildCount() == 1 ? list : null;
        });
        assertEquals("王小明妈妈: 雪真大", ((TextView) comments.getChildAt(0)).getText().toString());
        // Row 1 corresponds to server index 10.
        State.Comment stored = server.state.moments.get(10).comments.get(0);
        assertEquals("雪真大", stored.comment);
        assertEquals("201", stored.userId);

        row(1).findViewById(R.id.iv_moment_comment).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Scrolling the feed must close the open comment bar.
        feed.smoothScrollBy(0, 200);
        waitFor(() -> bar.getVisibility() == View.GONE);
    }

    @Test
    public void failedRefreshStopsTheSpinner() throws Exception {
        openFeed("13800000001", "123456", 11);
        // With the server down the refresh request fails, yet the spinner must still stop.
        server.stop();
        SwipeRefreshLayout refresh = main.findViewById(R.id.srl_moment);
        pullDown(refresh);
        waitFor(() -> !refresh.isRefreshing());
    }

    /** Several children: the feed stays empty until one is chosen, then shows that child's class. */
    @Test
    public void choosingAmongSeveralChildrenLoadsThatClassesMoments() throws Exception {
        main = signIn("13800000002", "654321");
        main.findViewById(R.id.ll_moment).performClick();
        feed = main.findViewById(R.id.rv_moment);
        // Before a child is chosen, the feed holds only its footer row.
        assertEquals(1, feed.getAdapter().getItemCount());
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView children = dialog.findViewById(R.id.rv_other_child);
        // The dialog's list lays out asynchronously, so this waits for the second row's holder.
        waitFor(() -> children.findViewHolderForAdapterPosition(1) != null);
        children.findViewHolderForAdapterPosition(1).itemView.performClick(); // 张晓风, class 12
        dialog.findViewById(R.id.btn_ok).performClick();
        // Class 12 has two moments, plus the footer.
        waitFor(() -> feed.getAdapter().getItemCount() == 3);
        assertEquals("晓风参加了数学兴趣小组。", text(0, R.id.tv_word_content));
    }

    private void openFeed(String user, String password, int rows) throws Exception {
        main = signIn(user, password);
        main.findViewById(R.id.ll_moment).performClick();
        // The moments tab is pager item 1.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_main_fragment)).getCurrentItem());
        feed = main.findViewById(R.id.rv_moment);
        // Waits both for the expected row count and for row 0 to be bound.
        waitFor(() -> feed.getAdapter().getItemCount() == rows && row(0) != null);
    }

    /** The feed's row at position, scrolled into view. */
    private View row(int position) throws Exception {
        // Scrolls only when the row is not bound, so a visible row is read where it is.
        if (feed.findViewHolderForAdapterPosition(position) == null) feed.scrollToPosition(position);
        return waitFor(() -> {
            RecyclerView.ViewHolder holder = feed.findViewHolderForAdapterPosition(position);
            // A null result keeps waitFor polling until the holder exists.
            return holder == null ? null : holder.itemView;
        });
    }

    private String text(int position, int id) throws Exception {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    private int likeIcon(int position) throws Exception {
        // The shadow reports which drawable resource the like icon was created from, which tells
        // pressed from normal.
        return shadowOf(((ImageView) row(position).findViewById(R.id.iv_moment_like)).getDrawable()).getCreatedFromResId();
    }

    /**
     * A finger dragging down from the top of the list, then the spinner's move to its place ends.
     * Robolectric runs that view animation without drawing, so the end the drawing pass reports
     * to the spinner view (and the layout to its listener) is reported here.
     */
    private static void pullDown(SwipeRefreshLayout view) throws Exception {
        long start = SystemClock.uptimeMillis();
        // One DOWN at y 20, ten MOVEs 40 px apart, and an UP at y 420 over 220 ms make a 400 px
        // pull down the middle of the view.
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, 20, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + 20 * i, MotionEvent.ACTION_MOVE, x, 20 + 40 * i, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 220, MotionEvent.ACTION_UP, x, 420, 0));
        // The UP event must already have started the refresh.
        assertTrue(view.isRefreshing());
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            // The spinner is the layout's ImageView child; its onAnimationEnd is invoked
            // reflectively because it cannot be called directly from here.
            if (child instanceof ImageView) {
                Method end = child.getClass().getMethod("onAnimationEnd");
                end.setAccessible(true);
                end.invoke(child);
            }
        }
    }
}
