/*
 * Opens the seeded student's detail screen from the account list and checks the fields loaded from
 * the stub server. It then changes the name, two dates, two spinners and the photo, and saves.
 * Afterwards it checks the server's student record, the uploaded head picture, and the chosen
 * student cached by CacheDataIO, which must be refreshed with the new name and picture path.
 */
package com.cyvinor.parent.more.accountManage.studentDetail;

import android.app.DatePickerDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyvinor.R;
import com.cyvinor.TestSupport;
import com.cyvinor.common.io.CacheDataIO;
import com.cyvinor.parent.login.entity.StudentEntity;
import com.cyvinor.parent.mainPage.MainAty;
import com.cyvinor.parent.more.MoreTabTest;
import com.cyvinor.parent.more.accountManage.main.AccountManageAty;
import com.cyvinor.parent.more.accountManage.main.AccountManageTest;
import com.cyvinor.stub.server.State;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Edit a student's details. */
public class StudentDetailTest extends MoreTabTest {

    @Test
    public void detailsAreLoadedDatedPhotographedSavedAndCachedChildRefreshed() throws Exception {
        MainAty main = main("13800000001", "123456").get();
        AccountManageAty manage = open(main, moreTab(main).findViewById(R.id.ll_account_manage));
        RecyclerView students = (RecyclerView) manage.findViewById(R.id.rv_student_account);
        AccountManageTest.rows(students, 1);
        // Tapping the first student row opens the detail screen for that student, stored on the
        // server as 101.
        StudentDetailAty detail = open(manage, students.getChildAt(0));
        EditText name = (EditText) detail.findViewById(R.id.et_student_detail_name);
        TextView birthday = (TextView) detail.findViewById(R.id.tv_student_detail_birthday);
        // The fields fill asynchronously, so the name is waited for before the rest are read at
        // once.
        TestSupport.waitForText(name, "王小明");
        assertEquals("2019-03-05", birthday.getText().toString());
        assertEquals("男", selected(detail, R.id.sp_student_detail_sex));
        assertEquals("A", selected(detail, R.id.sp_student_detail_blood_type));
        assertEquals("否", selected(detail, R.id.sp_student_detail_left_behind_children));
        assertEquals("是", selected(detail, R.id.sp_student_detail_only_child));
        assertEquals("学院路1号", text(detail, R.id.et_student_detail_residence_detail));

        // Date picker months count from zero, so month 3, day 6 shows as 2019-04-06; likewise
        // 2025, 8, 2 becomes 2025-09-02 in the server record below.
        pickDate(birthday, 2019, 3, 6);
        assertEquals("2019-04-06", birthday.getText().toString());
        pickDate((TextView) detail.findViewById(R.id.tv_student_detail_admission_time), 2025, 8, 2);
        name.setText("王晓明");
        ((Spinner) detail.findViewById(R.id.sp_student_detail_blood_type)).setSelection(3);
        ((Spinner) detail.findViewById(R.id.sp_student_detail_left_behind_children)).setSelection(1);
        // Camera option 0: pickPhoto writes a 64 by 48 PNG where the capture intent asked and
        // returns RESULT_OK.
        pickPhoto(detail, detail.findViewById(R.id.ll_student_icon_edit), 0);
        detail.findViewById(R.id.btn_student_detail_save).performClick();
        waitForToast("保存信息成功");
        CacheDataIO cache = new CacheDataIO();
        // The cache is polled until its chosen student carries the new name, and that refreshed
        // entity is kept for the picture check at the end.
        StudentEntity chosen = TestSupport.waitFor(() -> "王晓明".equals(cache.getChoseStudentFile().getStudentName()) ? cache.getChoseStudentFile() : null);

        State.Student s = server.state.student("101");
        assertEquals("王晓明", s.studentName);
        assertEquals("2019-04-06", s.info.get("birthday"));
        assertEquals("2025-09-02", s.info.get("admissionDate"));
        // Blood type position 3 is saved as AB and left-behind position 1 as 1; only-child was
        // untouched and stays 1, matching the 是 shown on load.
        assertEquals("AB", s.info.get("bloodType"));
        assertEquals("1", s.info.get("isLeftBehind"));
        assertEquals("1", s.info.get("isOnlyChild"));
        // The head picture is stored under a key ending with the student id, and that key also
        // appears among the server's uploads.
        assertTrue(s.headPic.endsWith("101headPic.jpeg"));
        assertTrue(server.uploads.files.containsKey(s.headPic));
        // The cached picture path ends with /files/ followed by the server key.
        assertTrue(chosen.getStudentHeadPic().endsWith("/files/" + s.headPic));
    }

    private static String selected(StudentDetailAty detail, int id) {
        return (String) ((Spinner) detail.findViewById(id)).getSelectedItem();
    }

    /**
     * Clicks the date field, sets the date on the latest dialog and presses its positive button;
     * answer idles the main looper, so the field text is updated before this returns.
     */
    private static void pickDate(TextView field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        answer(YES);
    }
}
