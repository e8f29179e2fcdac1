/*
 * Checks this month's pick-up calendar against the records in server.state. The expected mark for
 * each day comes from the same records through has. record adds a record and its picture key at
 * once. Both tests sign in as the parent of student 101. The first test removes today's records
 * before opening, so today starts empty.
 */
package com.cyvinor.parent.home.safeTransfer;

import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvinor.R;
import com.cyvinor.ServerTest;
import com.cyvinor.TestSupport;
import com.cyvinor.parent.home.HomeTab;
import com.cyvinor.parent.mainPage.MainAty;
import com.cyvinor.stub.server.State;

import org.junit.Test;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/**
 * This month's pick-up calendar and a day's records. The calendar depends on today's date, so
 * the expected marks are worked out from the records the server holds for each day of the month so far.
 */
public class SafeTransferTest extends ServerTest {

    @Test
    public void calendarMarksTheMonthAndADayShowsItsRecords() throws Exception {
        final LocalDate today = LocalDate.now();
        server.state.records.removeIf(r -> r.fdate.startsWith(today.toString()));
        SafeTransferAty page = HomeTab.open(signIn("13800000001", "123456"), R.id.ll_safe_transfer);
        // no records today: the day's answer shows the default pictures under today's date
        TestSupport.waitForText(page.findViewById(R.id.tv_info_two_time), today.toString());
        assertEquals(R.drawable.safe_transfer_default_img, HomeTab.resource((ImageView) page.findViewById(R.id.iv_img_one)));
        assertEquals(R.drawable.safe_transfer_default_img, HomeTab.resource((ImageView) page.findViewById(R.id.iv_img_two)));

        final GridView grid = (GridView) page.findViewById(R.id.gv_calendar_day);
        // Weeks start on Sunday. getValue runs from 1 for Monday to 7 for Sunday, so % 7 gives the
        // empty cells before the 1st: 3 for a Wednesday start, 0 for a Sunday start. todayCell
        // adds the day minus one, so the 10th of a Wednesday-start month is cell 12.
        final int blanks = today.withDayOfMonth(1).getDayOfWeek().getValue() % 7;
        final int todayCell = blanks + today.getDayOfMonth() - 1;
        // The adapter is filled from the server's answer. The wait ends when a click listener is
        // set and today's cell has an item.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getOnItemClickListener() != null && ((CalendarDayAdapter) grid.getAdapter()).getItem(todayCell) != null;
            }
        });
        int reaches = 0, leaves = 0, missing = 0;
        View cell = null; // each day's cell reuses the one before, as the grid recycles them
        for (LocalDate day = today.withDayOfMonth(1); !day.isAfter(today); day = day.plusDays(1)) {
            boolean weekend = day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY;
            // A day counts as missing only if it has no reach record, falls on a weekday and lies
            // before today, so today is never missing.
            boolean reach = has(day, "reach"), leave = has(day, "leave"), miss = !reach && !weekend && day.isBefore(today);
            reaches += reach ? 1 : 0;
            leaves += leave ? 1 : 0;
            missing += miss ? 1 : 0;
            cell = grid.getAdapter().getView(blanks + day.getDayOfMonth() - 1, cell, grid);
            TextView number = (TextView) cell.findViewById(R.id.tv_calendar_day);
            assertEquals(String.valueOf(day.getDayOfMonth()), number.getText().toString());
            assertEquals(weekend ? Color.GRAY : Color.BLACK, number.getCurrentTextColor());
            // Order decides the mark. A weekend gets none; then a missing day is red, a day with a
            // reach is yellow even if it also has a leave, a leave alone is green, and otherwise
            // there is none.
            int mark = weekend ? 0 : miss ? R.drawable.safe_transfer_red : reach ? R.drawable.safe_transfer_yellow : leave ? R.drawable.safe_transfer_green : 0;
            // The day's date is the failure message, so a broken assertion names the day.
            assertEquals(day.toString(), mark, HomeTab.resource((ImageView) cell.findViewById(R.id.iv_calendar_status)));
        }
        // Only a month that does not start on Sunday has a blank first cell, and its number text
        // is empty.
        if (blanks > 0) {
            cell = grid.getAdapter().getView(0, cell, grid);
            assertEquals("", ((TextView) cell.findViewById(R.id.tv_calendar_day)).getText().toString());
        }
        assertEquals("到校：" + reaches, ((TextView) page.findViewById(R.id.tv_attendance_reach)).getText().toString());
        assertEquals("离校：" + leaves, ((TextView) page.findViewById(R.id.tv_attendance_leave)).getText().toString());
        assertEquals("缺勤：" + missing, ((TextView) page.findViewById(R.id.tv_attendance_missing)).getText().toString());

        // tapping today after its two pick-ups loads them with times and pictures
        record(today + " 07:45:00", "reach");
        record(today + " 17:05:00", "leave");
        // performItemClick needs a view, so a fresh one is built for today's cell with no recycled
        // cell.
        grid.performItemClick(grid.getAdapter().getView(todayCell, null, grid), todayCell, todayCell);
        TestSupport.waitForText(page.findViewById(R.id.tv_info_one_time), today + " 07:45:00");
        assertEquals(today + " 17:05:00", ((TextView) page.findViewById(R.id.tv_info_two_time)).getText().toString());
        HomeTab.waitPicture((ImageView) page.findViewById(R.id.iv_img_one));
        HomeTab.waitPicture((ImageView) page.findViewById(R.id.iv_img_two));

        // with one pick-up left the second slot shows the default picture under the day's date
        server.state.records.removeIf(r -> r.fdate.equals(today + " 17:05:00"));
        grid.performItemClick(grid.getAdapter().getView(todayCell, null, grid), todayCell, todayCell);
        // This wait ends once the second slot's time label shows the bare day.
        TestSupport.waitForText(page.findViewById(R.id.tv_info_two_time), today.toString());
        assertEquals(R.drawable.safe_transfer_default_img, HomeTab.resource((ImageView) page.findViewById(R.id.iv_img_two)));
        // a past day without records shows its own date
        final LocalDate first = today.withDayOfMonth(1);
        // The first of the month sits at cell blanks. Its records are removed, so the day's answer
        // is empty and shows that date.
        server.state.records.removeIf(r -> r.fdate.startsWith(first.toString()));
        grid.performItemClick(grid.getAdapter().getView(blanks, null, grid), blanks, blanks);
        TestSupport.waitForText(page.findViewById(R.id.tv_info_one_time), first.toString());
    }

    @Test
    public void closingBeforeTheAnswersLeavesThePageAlone() throws Exception {
        MainAty main = signIn("13800000001", "123456");
        SafeTransferAty page;
        // Holding server.state blocks the answers until the page is destroyed. After a second of
        // idling, the reach label still has no count, so late answers left the page untouched.
        synchronized (server.state) { // the server answers only after the page is closed
            main.findViewById(R.id.ll_safe_transfer).performClick();
            // The type argument makes get() return SafeTransferAty.
            page = TestSupport.<SafeTransferAty>controller(TestSupport.nextStarted(main)).pause().stop().destroy().get();
        }
        TestSupport.idle(1000);
        assertEquals("到校：", ((TextView) page.findViewById(R.id.tv_attendance_reach)).getText().toString());
    }

    /**
     * The picture key is built from the first ten characters of fdate, its day. A reach at some
     * time on day D gives transfer/101/D-reach.png, and the same key goes into seededKeys.
     */
    private void record(String fdate, String type) {
        State.Record record = new State.Record();
        record.studentId = "101";
        record.type = type;
        record.fdate = fdate;
        record.pic = "transfer/101/" + fdate.substring(0, 10) + "-" + type + ".png";
        server.state.records.add(record);
        server.state.seededKeys.add(record.pic);
    }

    /**
     * fdate is matched by prefix against the ISO day string, so any time on that day counts. Only
     * student 101's records are considered.
     */
    private boolean has(LocalDate day, String type) {
        for (State.Record r : server.state.records) {
            if (r.studentId.equals("101") && r.type.equals(type) && r.fdate.startsWith(day.toString())) {
                return true;
            }
        }
        return false;
    }
}
