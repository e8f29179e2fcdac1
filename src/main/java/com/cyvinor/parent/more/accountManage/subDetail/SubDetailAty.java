/*
 * Displays a bound parent's details read-only: phone, relationship, name, age, occupation, work
 * place and certificate number. On each resume the presenter fetches the record for the parent id
 * in the launching intent and calls formatData back with the result. The toolbar's back icon
 * finishes the screen. onDestroy cancels any pending request so no result arrives after the
 * activity is gone.
 */
package com.cyvinor.parent.more.accountManage.subDetail;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.cyvinor.R;
import com.cyvinor.common.base.BaseAty;
import com.cyvinor.parent.more.userInfo.entity.ParentDetailObjEntity;

/**
 * @package : com.cyvinor.parent.more.accountManage.subDetail
 * @classname : SubDetailAty
 * @description : 描述：绑定家长详细信息页面
 *
 */

public class SubDetailAty extends BaseAty {
    private Toolbar        tb_sub_detail;
    private TextView et_sub_detail_card;
    private TextView et_sub_detail_relationship;
    private TextView et_sub_detail_name;
    private TextView et_sub_detail_age;
    private TextView et_sub_detail_job;
    private TextView et_sub_detail_work_unit;
    private TextView et_sub_detail_id_number;
    private SubDetailPresenter subDetailPresenter;
    private SubDetailClickListener subDetailClickListener;

    @Override
    protected void initView() {
        setContentView(R.layout.aty_sub_detail);
        tb_sub_detail = (Toolbar) findViewById(R.id.tb_sub_detail);
        setTitle("");
        tb_sub_detail.setNavigationIcon(R.drawable.back);
        et_sub_detail_card = (TextView) findViewById(R.id.et_sub_detail_card);
        et_sub_detail_relationship = (TextView) findViewById(R.id.sp_sub_detail_relationship);
        et_sub_detail_name = (TextView) findViewById(R.id.et_sub_detail_name);
        et_sub_detail_age = (TextView) findViewById(R.id.et_sub_detail_age);
        et_sub_detail_job = (TextView) findViewById(R.id.et_sub_detail_job);
        et_sub_detail_work_unit = (TextView) findViewById(R.id.et_sub_detail_work_unit);
        et_sub_detail_id_number = (TextView) findViewById(R.id.et_sub_detail_id_number);
    }


    @Override
    protected void initVariable() {
        // The presenter and the click listener both keep a reference to this activity, and the
        // presenter reads the parent id from its intent.
        subDetailPresenter = new SubDetailPresenter(this);
        subDetailClickListener = new SubDetailClickListener(this);
    }

    @Override
    protected void setDataAndBind() {
        // A null entity leaves the views untouched, so this call changes nothing until data
        // arrives.
        formatData(null);
        bindListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen fetches the details again.
        subDetailPresenter.requestSubDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the in-flight request so its callbacks do not update a destroyed activity.
        subDetailPresenter.unsubscribe();
    }

    private void bindListener() {
        tb_sub_detail.setNavigationOnClickListener(subDetailClickListener);
    }
    public void formatData(ParentDetailObjEntity parentDetailObjEntity){
        // Null means no data, and the existing text is kept rather than cleared.
        if (parentDetailObjEntity!=null){
            et_sub_detail_card.setText(parentDetailObjEntity.getParentTel());
            et_sub_detail_relationship.setText(parentDetailObjEntity.getParentRank());
            et_sub_detail_name.setText(parentDetailObjEntity.getParentName());
            et_sub_detail_age.setText(parentDetailObjEntity.getAge());
            et_sub_detail_job.setText(parentDetailObjEntity.getOccupation());
            et_sub_detail_work_unit.setText(parentDetailObjEntity.getWorkPlace());
            et_sub_detail_id_number.setText(parentDetailObjEntity.getCertificateNo());
        }
    }
}
