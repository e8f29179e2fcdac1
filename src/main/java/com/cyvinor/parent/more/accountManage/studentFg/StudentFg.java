/*
 * Shows student accounts in a vertical list with divider lines and opens a detail screen when a
 * row is tapped. initView builds the list view. initVariable creates an empty backing list, the
 * adapter over it and the click listener. setDataAndBind wires these together, so it needs the
 * other two to have run first. New data arrives through updateData, which refills the shared list
 * in place.
 */
package com.cyvinor.parent.more.accountManage.studentFg;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvinor.R;
import com.cyvinor.common.base.BaseFragment;
import android.support.v7.widget.DividerItemDecoration;
import com.cyvinor.parent.more.accountManage.main.entity.StudentAccountEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * @package : com.cyvinor.parent.more.accountManage.studentFg
 * @classname : StudentFg
 *
 */

public class StudentFg extends BaseFragment {
    /**
     * Intent extra key under which the tapped student's id is passed to the detail screen.
     */
    public static final String STUDENT_ID = "student_id";
    private RecyclerView rv_student_account;
    private List<StudentAccountEntity> studentAccountEntityList;
    private StudentAccountAdapter studentAccountAdapter;
    private StudentItemClickListener studentItemClickListener;

    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fg_account_student, container, false);
        rv_student_account = (RecyclerView) inflate.findViewById(R.id.rv_student_account);
        rv_student_account.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_student_account.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        return inflate;
    }

    @Override
    protected void initVariable() {
        // This same list instance is handed to the adapter, so updateData must refill it rather
        // than replace it.
        studentAccountEntityList = new ArrayList<>();
        studentAccountAdapter = new StudentAccountAdapter(attachedAty, studentAccountEntityList);
        studentItemClickListener = new StudentItemClickListener(this);
    }

    @Override
    protected void setDataAndBind() {
        studentAccountAdapter.setOnItemClickListener(studentItemClickListener);
        rv_student_account.setAdapter(studentAccountAdapter);
    }

    public void updateData(List<StudentAccountEntity> studentAccountEntityList) {
        // Because the list is cleared first, the argument must be a different list object; passing
        // the fragment's own list would empty it before the copy.
        this.studentAccountEntityList.clear();
        this.studentAccountEntityList.addAll(studentAccountEntityList);
        // Without this call the RecyclerView would keep showing the old rows.
        studentAccountAdapter.notifyDataSetChanged();
    }
}
