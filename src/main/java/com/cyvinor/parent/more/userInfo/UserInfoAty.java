/*
 * Personal-information screen for a parent. In setDataAndBind, UserInfoPresenter is asked for the
 * parent's details. formatData fills the fields, the spinner and the icon, and keeps the parent id
 * and the current icon URL. Picking a new icon goes through UserIconPickDialog and returns in
 * onActivityResult, which stores the local path and shows a preview. To save,
 * UserInfoClickListener reads getPicPath, getUserIconUrl and getParentDetail, and
 * requestNetSuccess shows the save toast.
 */
package com.cyvinor.parent.more.userInfo;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.cyvinor.R;
import com.cyvinor.common.base.BaseAty;
import com.cyvinor.common.image.GlideUtil;
import com.cyvinor.common.io.FileAndFolderIO;
import com.cyvinor.common.utility.AlertUtil;
import com.cyvinor.parent.StatusCode;
import com.cyvinor.parent.more.UserIconPickDialog;
import com.cyvinor.parent.more.userInfo.entity.ParentDetailObjEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人信息 界面
 */
public class UserInfoAty extends BaseAty {

    private Toolbar tb_user_info;
    //用户头像
    private ImageView iv_user_info_icon;
    //编辑用户头像
    private LinearLayout ll_user_info_edit_user_icon;
    //亲属关系
    private Spinner sp_user_info_relationship;
    //登陆手机号
    private EditText et_user_info_login_tel;
    //姓名
    private EditText et_user_info_name;
    //年龄
    private EditText et_user_info_age;
    //职务
    private EditText et_user_info_job;
    //工作单位
    private EditText et_user_info_work_unit;
    //证件号
    private EditText et_user_info_id_number;
    //保存信息按钮
    private Button btn_user_info_save;
    //展示用户头像所展示图片的路径
    private String picPath;
    //用户头像的URL
    private String userIconUrl;
    //parentId
    private String parentId;

    private UserIconPickDialog userIconPickDialog;
    private FileAndFolderIO fileAndFolderIO;
    private UserInfoPresenter userInfoPresenter;
    private UserInfoClickListener userInfoClickListener;

    @Override
    protected void initView() {
        setContentView(R.layout.aty_user_info);

        tb_user_info = (Toolbar) findViewById(R.id.tb_user_info);
        setTitle("");
        tb_user_info.setNavigationIcon(R.drawable.back);

        ll_user_info_edit_user_icon = (LinearLayout) findViewById(R.id.ll_user_info_edit_people_icon);
        sp_user_info_relationship = (Spinner) findViewById(R.id.sp_user_info_relationship);
        et_user_info_login_tel = (EditText) findViewById(R.id.et_user_info_login_tel);
        et_user_info_name = (EditText) findViewById(R.id.et_user_info_name);
        et_user_info_age = (EditText) findViewById(R.id.et_user_info_age);
        et_user_info_job = (EditText) findViewById(R.id.et_user_info_job);
        et_user_info_work_unit = (EditText) findViewById(R.id.et_user_info_work_unit);
        et_user_info_id_number = (EditText) findViewById(R.id.et_user_info_id_number);
        btn_user_info_save = (Button) findViewById(R.id.btn_user_info_save);
        iv_user_info_icon = (ImageView) findViewById(R.id.iv_user_info_icon);
    }

    @Override
    protected void initVariable() {
        userIconPickDialog = new UserIconPickDialog(this);
        fileAndFolderIO = new FileAndFolderIO();
        userInfoPresenter = new UserInfoPresenter(this);
        // The listener looks up the phone and name fields in its constructor, so it must be
        // created after initView has inflated the layout.
        userInfoClickListener = new UserInfoClickListener(this, userIconPickDialog);
    }

    @Override
    protected void setDataAndBind() {
        userInfoPresenter.requestUserInfo();
        bindListener();
        bindAdapter();
    }

    /*
    绑定数据
     */
    private void bindAdapter() {
        // The entries come from R.array.relationship. formatData selects by position and
        // getParentDetail sends the selected text, so the array's order and wording must match the
        // rank strings in formatData.
        sp_user_info_relationship.setAdapter(ArrayAdapter.createFromResource(this, R.array.relationship, R.layout.item_spinner_item));
    }

    /*
    绑定监听
     */
    private void bindListener() {
        tb_user_info.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_user_info_save.setOnClickListener(userInfoClickListener);
        ll_user_info_edit_user_icon.setOnClickListener(userInfoClickListener);
    }

    /**
     * 打开相机和本地图片的回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored. A cancelled pick (result not RESULT_OK) keeps any path
        // picked earlier.
        switch (requestCode) {
            case UserIconPickDialog.REQUEST_ALBUM:
                if (resultCode == Activity.RESULT_OK) {
                    // The album returns a content Uri in data. It is turned into a file path so it
                    // can later be compressed and uploaded like the camera file.
                    String imagePath = fileAndFolderIO.imageUriToFilePath(this, data.getData());
                    selectPicSuccess(imagePath);
                }
                break;
            case UserIconPickDialog.REQUEST_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    // For the camera, the path is read from the dialog, not from data.
                    selectPicSuccess(userIconPickDialog.getImagePath());
                }
                break;
        }
    }

    /**
     * 成功选择相机或者本地的图片后调用此函数
     *
     * @param selectPath Local path of selected picture
     */
    private void selectPicSuccess(String selectPath) {
        // Setting picPath marks the icon as changed; while it is null, saving reuses userIconUrl
        // instead of uploading.
        picPath = selectPath;
        GlideUtil.loadImageWithNoCache(this, selectPath, iv_user_info_icon, R.drawable.default_people_icon, true);
    }

    /**
     * 获得需要上传到七牛云的图片路径
     *
     * @return picPath
     */
    public String getPicPath() {
        // Null until a picture is picked in this screen; after that it holds a local file path,
        // not a URL.
        return picPath;
    }

    public String getUserIconUrl() {
        return userIconUrl;
    }

    /**
     * 将获取到的个人信息填入控件
     *
     * @param entity parentDetailObjEntity
     */
    public void formatData(ParentDetailObjEntity entity) {
        et_user_info_login_tel.setText(entity.getParentTel());
        // Maps the server's rank text to a spinner position, e.g. "妈妈" selects 1. Any rank not
        // listed leaves the spinner on its current item.
        switch (entity.getParentRank()) {
            case "爸爸":
                sp_user_info_relationship.setSelection(0);
                break;
            case "妈妈":
                sp_user_info_relationship.setSelection(1);
                break;
            case "爷爷":
                sp_user_info_relationship.setSelection(2);
                break;
            case "奶奶":
                sp_user_info_relationship.setSelection(3);
                break;
            case "姥姥":
                sp_user_info_relationship.setSelection(4);
                break;
            case "姥爷":
                sp_user_info_relationship.setSelection(5);
                break;
            case "家长":
                sp_user_info_relationship.setSelection(6);
                break;
        }
        et_user_info_name.setText(entity.getParentName());
        et_user_info_age.setText(entity.getAge());
        et_user_info_job.setText(entity.getOccupation());
        et_user_info_work_unit.setText(entity.getWorkPlace());
        et_user_info_id_number.setText(entity.getCertificateNo());
        GlideUtil.loadImageWithCache(this, entity.getHeadPicUrl(), iv_user_info_icon, R.drawable.default_people_icon, true);

        // Both are kept for saving: getParentDetail sends parentId back, and the icon URL is sent
        // again when no new picture was picked.
        parentId = entity.getParentId();
        userIconUrl = entity.getHeadPicUrl();
    }

    /**
     * 获取Spinner等控件的值
     *
     * @return map
     */
    public Map<String, String> getParentDetail() {
        // Each value is the field's current text, so edits made after formatData are what get
        // saved. parentId is whatever formatData stored, and null if no details were loaded. The
        // listener adds headPicUrl to this map before posting.
        Map<String, String> map = new HashMap<>();
        map.put("age", et_user_info_age.getText().toString());
        map.put("certificateNo", et_user_info_id_number.getText().toString());
        map.put("occupation", et_user_info_job.getText().toString());
        map.put("parentId", parentId);
        map.put("parentName", et_user_info_name.getText().toString());
        // The rank is sent as the selected item's text, the same strings formatData matches, so
        // loading and then saving keeps the relationship.
        map.put("parentRank", (String) sp_user_info_relationship.getSelectedItem());
        map.put("workPlace", et_user_info_work_unit.getText().toString());
        map.put("parentTel", et_user_info_login_tel.getText().toString());
        return map;
    }

    /**
     * 网络请求成功处理
     *
     * @param msg
     */
    @Override
    public void requestNetSuccess(String msg) {
        // Only the save-success code shows a toast; other codes passed here do nothing, such as
        // the login success sent by the listener after logging in again.
        switch (msg) {
            case StatusCode.SAVE_PARENT_DETAIL_SUCCESS:
                AlertUtil.showToast("保存信息成功");
                break;
        }
    }
}
