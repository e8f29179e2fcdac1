/*
 * Drives the homework screens against the test server's state. HomeTab.open taps the class tile
 * and launches the list. row waits until the adapter holds an expected count and the position is
 * bound, and text reads a label. Tests add to or clear server.state.homework before opening the
 * list, so the row count is known: five by default, six with one added. Detail and big-picture
 * screens are launched from the intents the screen before them started. networkError and pickDate
 * wrap the dialog handling that several tests need.
 */
package com.cyvinor.parent.home.educationClass;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvinor.R;
import com.cyvinor.ServerTest;
import com.cyvinor.TestSupport;
import com.cyvinor.common.view.picBig.PicBigAty;
import com.cyvinor.common.view.picBig.PicsEntity;
import com.cyvinor.parent.home.HomeTab;
import com.cyvinor.parent.home.educationClass.homeworkDetail.HomeworkDetailAty;
import com.cyvinor.parent.home.educationClass.homeworkList.HomeworkListAty;
import com.cyvinor.parent.mainPage.MainAty;
import com.cyvinor.stub.server.State;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The class's homework list, the date filter, a homework's detail and its big pictures. */
public class HomeworkTest extends ServerTest {

    @Test
    public void listOpensDetailWhosePictureOpensTheBigPager() throws Exception {
        HomeworkListAty list = HomeTab.open(signIn("13800000001", "123456"), R.id.ll_teaching_class);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_homework_display);
        // Row 0 is the newest of the five entries. Only its first picture slot gets a fetched
        // picture; the second keeps the default drawable resource.
        View newest = row(rows, 0, 5);
        assertEquals("李老师", text(newest, R.id.tv_teacher_name));
        assertEquals("2026-12-16", text(newest, R.id.tv_date));
        HomeTab.waitPicture((ImageView) newest.findViewById(R.id.iv_pic_one));
        assertEquals(R.drawable.default_education_pic, HomeTab.resource((ImageView) newest.findViewById(R.id.iv_pic_two)));

        // Row 2 carries three pictures, and each slot is waited on before the row is tapped.
        View threePictures = row(rows, 2, 5);
        assertEquals("2026-12-11", text(threePictures, R.id.tv_date));
        for (int id : new int[]{R.id.iv_pic_one, R.id.iv_pic_two, R.id.iv_pic_three}) {
            HomeTab.waitPicture((ImageView) threePictures.findViewById(id));
        }
        threePictures.performClick();
        // The detail is launched from the intent the row click started. Its content arrives from
        // the server, which is why tv_content is waited on before the other labels are read.
        HomeworkDetailAty detail = TestSupport.launch(TestSupport.nextStarted(list));
        TestSupport.waitForText(detail.findViewById(R.id.tv_content), "抄写生字并组词，每个写三遍。");
        assertEquals("李老师", text(detail.getWindow().getDecorView(), R.id.tv_teacher_name));
        assertEquals("2026-12-11 15:50:00", text(detail.getWindow().getDecorView(), R.id.tv_publish_time));
        HomeTab.waitPicture((ImageView) detail.findViewById(R.id.iv_pic_three));

        // Tapping the second picture opens the pager at index 1, since pages count from 0.
        final PicBigAty big = HomeTab.open(detail, R.id.iv_pic_two);
        assertEquals(1, ((ViewPager) big.findViewById(R.id.hvp_pics)).getCurrentItem());
        // The pager's fragments are created lazily. This polls until the fragment whose "image"
        // argument ends with hw/3b.png has a view, and that view is the ImageView itself.
        final ImageView picture = TestSupport.waitFor(new Callable<ImageView>() {
            @Override
            public ImageView call() {
                for (Fragment page : big.getSupportFragmentManager().getFragments()) {
                    if (page.getArguments().getString("image").endsWith("/hw/3b.png") && page.getView() != null) {
                        return (ImageView) page.getView();
                    }
                }
                return null;
            }
        });
        HomeTab.waitPicture(picture);
        // A down and an up 50 ms later, both at the centre, make one tap. The wait that follows
        // then requires PicBigAty to be finishing.
        long now = SystemClock.uptimeMillis();
        picture.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, picture.getWidth() / 2f, picture.getHeight() / 2f, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, picture.getWidth() / 2f, picture.getHeight() / 2f, 0));
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return big.isFinishing();
            }
        });
    }

    /**
     * The extra March entry for class 11 raises the list to six rows. row(rows, 0, 6) therefore
     * confirms that the server's answer has arrived before the date filter is used.
     */
    @Test
    public void pickedDateListsThatDaysHomeworkAndAnEmptyClassCloses() throws Exception {
        State.Homework march = new State.Homework();
        march.educlassid = "9";
        march.classId = "11";
        march.teacherId = "301";
        march.fdate = "2026-03-05 08:30:00";
        server.state.homework.add(march);
        MainAty main = signIn("13800000001", "123456");
        HomeworkListAty list = HomeTab.open(main, R.id.ll_teaching_class);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_homework_display);
        row(rows, 0, 6);

        // DatePicker months count from 0: month 2 is March and month 11 is December. In December
        // the 11th matches two rows and the 12th none, which leaves the adapter empty while the
        // screen stays open.
        pickDate(list, 2026, 2, 5);
        assertEquals("2026-03-05", text(list.getWindow().getDecorView(), R.id.tv_selected_date));
        assertEquals("2026-03-05", text(row(rows, 0, 1), R.id.tv_date));
        pickDate(list, 2026, 11, 11);
        assertEquals("2026-12-11", text(list.getWindow().getDecorView(), R.id.tv_selected_date));
        assertEquals("2026-12-11", text(row(rows, 0, 2), R.id.tv_date));
        assertEquals("2026-12-11", text(row(rows, 1, 2), R.id.tv_date));
        pickDate(list, 2026, 11, 12);
        assertEquals(0, rows.getAdapter().getItemCount());

        // With the homework cleared, a newly opened list gets an empty answer. The test waits for
        // the alert whose message is 暂无内容 and presses its positive button; the list is finishing
        // once the main looper has run.
        server.state.homework.clear();
        HomeworkListAty empty = HomeTab.open(main, R.id.ll_teaching_class);
        AlertDialog prompt = TestSupport.waitFor(new Callable<AlertDialog>() {
            @Override
            public AlertDialog call() {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                return dialog != null && "暂无内容".equals(String.valueOf(shadowOf(dialog).getMessage())) ? dialog : null;
            }
        });
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(empty.isFinishing());
    }

    /**
     * With four pictures, both the row and the detail fill three slots. The intent to PicBigAty
     * still carries all four paths, with position 2 for the third slot.
     */
    @Test
    public void fourPicturesShowTheFirstThreeWhichOpenThePager() throws Exception {
        State.Homework four = new State.Homework();
        four.educlassid = "9";
        four.classId = "11";
        four.teacherId = "301";
        four.fdate = "2026-12-17 16:00:00";
        four.content = "四张图";
        four.pics.addAll(Arrays.asList("hw/3a.png", "hw/3b.png", "hw/3c.png", "hw/5a.png"));
        server.state.homework.add(four);
        HomeworkListAty list = HomeTab.open(signIn("13800000001", "123456"), R.id.ll_teaching_class);
        View row = row((RecyclerView) list.findViewById(R.id.rv_homework_display), 0, 6);
        row.performClick();
        HomeworkDetailAty detail = TestSupport.launch(TestSupport.nextStarted(list));
        TestSupport.waitForText(detail.findViewById(R.id.tv_content), "四张图");
        for (int id : new int[]{R.id.iv_pic_one, R.id.iv_pic_two, R.id.iv_pic_three}) {
            HomeTab.waitPicture((ImageView) row.findViewById(id));
            HomeTab.waitPicture((ImageView) detail.findViewById(id));
        }
        detail.findViewById(R.id.iv_pic_three).performClick();
        PicsEntity pics = (PicsEntity) TestSupport.nextStarted(detail).getSerializableExtra(PicBigAty.PICS_ENTITY);
        assertEquals(2, pics.getPosition());
        assertEquals(4, pics.getPaths().size());
    }

    /**
     * The server is stopped after the list has loaded. The detail's request fails and gives the
     * first 网络错误 toast, and reopening the list fails too and gives the second. The toast count
     * tells the two failures apart, since their text is the same.
     */
    @Test
    public void failedRequestsCloseTheLoadingDialogWithNetworkError() throws Exception {
        MainAty main = signIn("13800000001", "123456");
        HomeworkListAty list = HomeTab.open(main, R.id.ll_teaching_class);
        View row = row((RecyclerView) list.findViewById(R.id.rv_homework_display), 0, 5);
        server.stop();
        row.performClick();
        TestSupport.launch(TestSupport.nextStarted(list));
        networkError(1);
        HomeTab.open(main, R.id.ll_teaching_class);
        networkError(2);
    }

    @Test
    public void leavingBeforeTheAnswerShowsNothingAfterwards() throws Exception {
        MainAty main = signIn("13800000001", "123456");
        server.state.homework.clear();
        // Holding the state's monitor keeps the server from answering while the list is started,
        // paused, stopped and destroyed. After release and a second of idling, no alert may
        // appear.
        synchronized (server.state) { // the server answers only after the list is closed
            main.findViewById(R.id.ll_teaching_class).performClick();
            TestSupport.controller(TestSupport.nextStarted(main)).pause().stop().destroy();
        }
        TestSupport.idle(1000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Waits until the latest loading dialog has closed and the given toast count is reached, the last 网络错误. */
    private static void networkError(final int toasts) throws Exception {
        // The dialog is captured before the wait, so the check applies to the loading dialog of
        // the failing request, not to one shown later.
        final Dialog loading = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends only once the dialog is closed and the toast count is exactly
                // toasts. A test calling this twice must therefore pass 1 and then 2.
                return !loading.isShowing() && ShadowToast.shownToastCount() == toasts;
            }
        });
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
    }

    /** Picks the date (month from 0) in the dialog the date label opens. */
    private static void pickDate(HomeworkListAty list, int year, int month, int day) {
        list.findViewById(R.id.tv_select_date).performClick();
        // The latest dialog is taken to be the picker the label opened; the cast fails if another
        // dialog was shown after it.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the list handle the picked date before the caller reads the
        // label and the rows.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Scrolls to the position, then polls until the adapter holds exactly count items and a holder
     * is bound there, and returns that holder's itemView. The count check keeps a list of another
     * size, such as an earlier answer, from passing.
     */
    private static View row(final RecyclerView rows, final int position, final int count) throws Exception {
        rows.scrollToPosition(position);
        return TestSupport.waitFor(new Callable<View>() {
            @Override
            public View call() {
                RecyclerView.ViewHolder holder = rows.getAdapter().getItemCount() == count ? rows.findViewHolderForAdapterPosition(position) : null;
                return holder == null ? null : holder.itemView;
            }
        });
    }

    /**
     * Throws if the id is not a TextView under parent.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
