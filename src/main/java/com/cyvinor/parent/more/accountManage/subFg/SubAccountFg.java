/*
 * Shows the sub-accounts in a vertical list with dividers, plus a button that opens the
 * add-account screen. setDataAndBind uses views created in initView and the adapter and listeners
 * created in initVariable, so both must run first. Row data comes from outside through updateData,
 * which refills the list the adapter already holds.
 */
package com.cyvinor.parent.more.accountManage.subFg;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cyvinor.R;
import com.cyvinor.common.base.BaseFragment;
import android.support.v7.widget.DividerItemDecoration;
import com.cyvinor.parent.more.accountManage.main.entity.SubAccountEntity;
import com.cyvinor.parent.more.accountManage.subFg.listener.SubClickListener;
import com.cyvinor.parent.more.accountManage.subFg.listener.SubItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class SubAccountFg extends BaseFragment {

    /**
     * Intent extra key that SubItemClickListener uses to pass the chosen entity's parent id to the
     * detail screen.
     */
    public static final String PARENT_ID = "parent_id";

    /**
     * 界面
     **/
    //recyclerview
    private RecyclerView rv_sub_account;
    //btn_add_account
    private Button btn_add_account;

    /**
     * 数据
     **/
    private List<SubAccountEntity> subAccountEntityList;

    /**
     * 适配器
     **/
    private SubAccountAdapter subAccountAdapter;

    /**
     * 点击监听
     **/
    private SubItemClickListener subItemClickListener;
    private SubClickListener subClickListener;

    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflateView = inflater.inflate(R.layout.fg_account_sub, container, false);

        rv_sub_account = (RecyclerView) inflateView.findViewById(R.id.rv_sub_account);
        rv_sub_account.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_sub_account.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        btn_add_account = (Button) inflateView.findViewById(R.id.btn_add_account);

        return inflateView;
    }

    @Override
    protected void initVariable() {
        subAccountEntityList = new ArrayList<>();
        // Passing the field itself lets updateData change what the adapter shows without creating
        // a new adapter.
        subAccountAdapter = new SubAccountAdapter(attachedAty, subAccountEntityList);

        subItemClickListener = new SubItemClickListener(this);
        subClickListener = new SubClickListener(this);
    }

    @Override
    protected void setDataAndBind() {
        bindListener();
        bindAdapter();
    }

    private void bindListener() {
        // The listener is set before the adapter is attached, so every bound row gets a click
        // handler.
        subAccountAdapter.setOnItemClickListener(subItemClickListener);

        btn_add_account.setOnClickListener(subClickListener);
    }

    private void bindAdapter() {
        rv_sub_account.setAdapter(subAccountAdapter);
    }

    /**
     * Needs initVariable to have run first, since the list and adapter are created there; a null
     * argument throws at addAll after the list has already been cleared.
     */
    public void updateData(List<SubAccountEntity> subAccountEntities) {
        subAccountEntityList.clear();
        subAccountEntityList.addAll(subAccountEntities);

        // Full refresh, because the whole list content may have changed.
        subAccountAdapter.notifyDataSetChanged();
    }
}
