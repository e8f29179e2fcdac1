/*
 * Provides the form for adding a sub account, with a relationship spinner, text fields and a save
 * button. Tapping save goes to AddSubClickListener, which checks two fields and then calls
 * getParentDetail to collect every field into a string map for the network request. The chosen
 * student id is read from the cache when that map is built.
 */
package com.cyvinor.parent.more.accountManage.addSubAccount;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.cyvinor.R;
import com.cyvinor.common.base.BaseAty;
import com.cyvinor.common.io.CacheDataIO;

import java.util.HashMap;
import java.util.Map;

public class AddSubAty extends BaseAty {

    private Spinner sp_user_info_relationship;
    private Button btn_add_sub_save;
    private EditText et_add_sub_card;
    private EditText et_add_sub_name;
    private EditText et_add_sub_age;
    private EditText et_add_sub_job;
    private EditText et_add_sub_work_unit;
    private EditText et_add_sub_id_number;
    private Toolbar tb_add_sub;

    private AddSubClickListener addSubClickListener;
    private CacheDataIO cacheDataIO;


    @Override
    protected void initView() {
        setContentView(R.layout.aty_add_sub);

        tb_add_sub = (Toolbar) findViewById(R.id.tb_add_sub);
        setTitle("");
        setSupportActionBar(tb_add_sub);
        tb_add_sub.setNavigationIcon(R.drawable.back);

        sp_user_info_relationship = (Spinner) findViewById(R.id.sp_user_info_relationship);
        btn_add_sub_save = (Button) findViewById(R.id.btn_add_sub_save);

        et_add_sub_card = (EditText) findViewById(R.id.et_add_sub_card);
        et_add_sub_name = (EditText) findViewById(R.id.et_add_sub_name);
        et_add_sub_age = (EditText) findViewById(R.id.et_add_sub_age);
        et_add_sub_job = (EditText) findViewById(R.id.et_add_sub_job);
        et_add_sub_work_unit = (EditText) findViewById(R.id.et_add_sub_work_unit);
        et_add_sub_id_number = (EditText) findViewById(R.id.et_add_sub_id_number);

    }

    @Override
    protected void initVariable() {
        // AddSubClickListener looks up the card and name fields in its constructor, so it must be
        // created after setContentView has run.
        addSubClickListener = new AddSubClickListener(this);
        cacheDataIO = new CacheDataIO();
    }

    @Override
    protected void setDataAndBind() {
        bindListener();
        bindAdapter();

    }


    private void bindListener() {
        tb_add_sub.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Only the save button uses the shared listener; the back icon has its own handler.
        btn_add_sub_save.setOnClickListener(addSubClickListener);
    }

    private void bindAdapter() {
        // The spinner entries come from the relationship string array; getParentDetail later reads
        // the selected entry as a String.
        sp_user_info_relationship.setAdapter(ArrayAdapter.createFromResource(this, R.array.relationship, R.layout.item_spinner_item));
    }


    /**
     * Builds the request body from the current field values; each key is a name the request uses,
     * for example the spinner choice goes under parentRank.
     */
    public Map<String, String> getParentDetail() {
        Map<String, String> parentDetail = new HashMap<>();
        parentDetail.put("age", et_add_sub_age.getText().toString());
        parentDetail.put("certificateNo", et_add_sub_id_number.getText().toString());
        parentDetail.put("occupation", et_add_sub_job.getText().toString());
        parentDetail.put("parentName", et_add_sub_name.getText().toString());
        parentDetail.put("parentRank", (String) sp_user_info_relationship.getSelectedItem());
        parentDetail.put("workPlace", et_add_sub_work_unit.getText().toString());
        parentDetail.put("parentTel", et_add_sub_card.getText().toString());
        // parentId and headPicUrl are fixed values, not user input.
        parentDetail.put("parentId", "0");
        parentDetail.put("headPicUrl", "");
        // childrenId comes from the student currently chosen in the cache, not from the form.
        parentDetail.put("childrenId", cacheDataIO.getChoseStudentFile().getStudentId());
        return parentDetail;
    }


}
