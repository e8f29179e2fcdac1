/*
 * Turns a tapped student account into navigation by starting StudentDetailAty from the owning
 * fragment's activity, with the student's id as an intent extra keyed by StudentFg.STUDENT_ID.
 */
package com.cyvinor.parent.more.accountManage.studentFg;

import android.content.Intent;

import com.cyvinor.parent.more.accountManage.main.entity.StudentAccountEntity;
import com.cyvinor.parent.more.accountManage.studentDetail.StudentDetailAty;

/**
 * @package : com.cyvinor.parent.more.accountManage.studentFg
 * @classname : StudentItemClickListener
 *
 */

public class StudentItemClickListener implements StudentAccountAdapter.OnItemClickListener {
    private StudentFg mStudentFg;

    public StudentItemClickListener(StudentFg studentFg) {
        mStudentFg = studentFg;
    }

    @Override
    public void itemClick(StudentAccountEntity studentAccountEntity) {
        // Uses getActivity(), so the fragment must be attached when a row is tapped.
        Intent intent = new Intent(mStudentFg.getActivity(), StudentDetailAty.class);
        intent.putExtra(StudentFg.STUDENT_ID, studentAccountEntity.getStudentId());
        mStudentFg.getActivity().startActivity(intent);
    }
}
