/*
 * Shows one student's profile as an editable form and collects the edits for saving.
 * setDataAndBind asks the presenter for the detail, wires a single click listener to the toolbar,
 * save button, icon row and both date fields, and sets the spinner adapters; formatData fills the
 * form from a fetched entity and keeps the id, availability, lock status and picture URL, and
 * getStudentDetail turns the form back into request parameters. A picture picked through the
 * dialog comes back in onActivityResult and its local path is held for getPicPath. setDataAndBind
 * needs initView and initVariable to have run first, as it uses their views and presenter.
 */
package com.cyvinor.parent.more.accountManage.studentDetail;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyvinor.R;
import com.cyvinor.common.base.BaseAty;
import com.cyvinor.common.image.GlideUtil;
import com.cyvinor.common.io.FileAndFolderIO;
import com.cyvinor.common.utility.AlertUtil;
import com.cyvinor.parent.StatusCode;
import com.cyvinor.parent.more.UserIconPickDialog;
import com.cyvinor.parent.more.accountManage.studentDetail.entity.StudentDetailObjEntity;

import java.util.HashMap;
import java.util.Map;

public class StudentDetailAty extends BaseAty {
    private EditText et_student_detail_name;
    private Spinner sp_student_detail_sex;
    private EditText et_student_detail_minority;
    private EditText et_student_detail_roots;
    private EditText et_student_detail_id_card;
    private EditText et_student_detail_like;
    private Spinner sp_student_detail_left_behind_children;
    private Spinner sp_student_detail_only_child;
    private Spinner sp_student_detail_blood_type;
    private EditText et_student_home_phone;
    private EditText et_student_detail_native_place;
    private EditText et_student_detail_residence_province;
    private EditText et_student_detail_residence_city;
    private EditText et_student_detail_residence_town;
    private EditText et_student_detail_residence_detail;
    private Button btn_student_detail_save;
    private ImageView iv_student_icon;
    private Toolbar tb_student_detail;
    private TextView tv_student_detail_admission_time;
    private TextView tv_student_detail_birthday;
    private LinearLayout ll_student_icon_edit;

    /**
     * Passed to the click listener and also consulted in onActivityResult for the camera image
     * path.
     */
    private UserIconPickDialog userIconPickDialog;

    private StudentDetailPresenter studentDetailPresenter;
    private StudentDetailClickListener studentDetailClickListener;

    /**
     * These four are copied from the loaded entity in formatData, and getStudentDetail sends
     * studentId, isAvailable and lockStatus back unchanged; until an entity arrives they stay null
     * and go into the map as null.
     */
    private String studentId;
    private String isAvailable;
    private String lockStatus;
    private String headPicUrl;
    /**
     * Local file path of a newly picked picture; null until a gallery or camera pick succeeds,
     * while headPicUrl keeps the server URL.
     */
    private String picPath;

    private FileAndFolderIO fileAndFolderIO;


    @Override
    protected void initView() {
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.aty_student_detail);
        et_student_detail_name = (EditText) findViewById(R.id.et_student_detail_name);
        sp_student_detail_sex = (Spinner) findViewById(R.id.sp_student_detail_sex);
        et_student_detail_minority = (EditText) findViewById(R.id.et_student_detail_minority);
        et_student_detail_roots = (EditText) findViewById(R.id.et_student_detail_roots);
        et_student_detail_id_card = (EditText) findViewById(R.id.et_student_detail_id_card);
        et_student_detail_like = (EditText) findViewById(R.id.et_student_detail_like);
        sp_student_detail_left_behind_children = (Spinner) findViewById(R.id.sp_student_detail_left_behind_children);
        sp_student_detail_only_child = (Spinner) findViewById(R.id.sp_student_detail_only_child);
        sp_student_detail_blood_type = (Spinner) findViewById(R.id.sp_student_detail_blood_type);
        et_student_home_phone = (EditText) findViewById(R.id.et_student_detail_home_phone);
        et_student_detail_native_place = (EditText) findViewById(R.id.et_student_detail_native_place);
        et_student_detail_residence_province = (EditText) findViewById(R.id.et_student_detail_residence_province);
        et_student_detail_residence_city = (EditText) findViewById(R.id.et_student_detail_residence_city);
        et_student_detail_residence_town = (EditText) findViewById(R.id.et_student_detail_residence_town);
        et_student_detail_residence_detail = (EditText) findViewById(R.id.et_student_detail_residence_detail);
        btn_student_detail_save = (Button) findViewById(R.id.btn_student_detail_save);
        iv_student_icon = (ImageView) findViewById(R.id.iv_student_icon);
        tb_student_detail = (Toolbar) findViewById(R.id.tb_student_detail);
        tv_student_detail_admission_time = (TextView) findViewById(R.id.tv_student_detail_admission_time);
        tv_student_detail_birthday = (TextView) findViewById(R.id.tv_student_detail_birthday);
        ll_student_icon_edit = (LinearLayout) findViewById(R.id.ll_student_icon_edit);

        // Clearing the title before handing the toolbar to the action bar keeps the activity label
        // from showing beside the back icon.
        setTitle("");
        setSupportActionBar(tb_student_detail);
        tb_student_detail.setNavigationIcon(R.drawable.back);
    }

    @Override
    protected void initVariable() {
        // Created first because the click listener below takes this same dialog instance.
        userIconPickDialog = new UserIconPickDialog(this);
        studentDetailPresenter = new StudentDetailPresenter(this);
        studentDetailClickListener = new StudentDetailClickListener(this, userIconPickDialog);
        fileAndFolderIO = new FileAndFolderIO();
    }

    @Override
    protected void setDataAndBind() {
        studentDetailPresenter.requestStudentDetail();
        formatData(null);
        // Listeners and adapters are bound right after the request is issued, not after its result
        // arrives.
        bindListener();
        bindAdapter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter's work once the activity is torn down, so it does not outlive
        // this screen.
        studentDetailPresenter.unsubscribe();
    }

    private void bindAdapter() {
        // One yes/no adapter serves both flag spinners; their selected position is what
        // getStudentDetail sends, so position 0 of the yesOrNo array stands for code "0" and
        // position 1 for "1".
        ArrayAdapter<CharSequence> isOrNotAdapter = ArrayAdapter.createFromResource(this, R.array.yesOrNo, R.layout.item_spinner_item);
        // formatData selects blood type and sex by position, so these arrays must keep the order
        // it assumes.
        sp_student_detail_blood_type.setAdapter(ArrayAdapter.createFromResource(this, R.array.bloodType, R.layout.item_spinner_item));
        sp_student_detail_sex.setAdapter(ArrayAdapter.createFromResource(this, R.array.sex, R.layout.item_spinner_item));
        sp_student_detail_only_child.setAdapter(isOrNotAdapter);
        sp_student_detail_left_behind_children.setAdapter(isOrNotAdapter);
    }

    private void bindListener() {
        // All five views share one listener, which must tell them apart by the view it is handed.
        tb_student_detail.setNavigationOnClickListener(studentDetailClickListener);
        btn_student_detail_save.setOnClickListener(studentDetailClickListener);
        ll_student_icon_edit.setOnClickListener(studentDetailClickListener);
        tv_student_detail_admission_time.setOnClickListener(studentDetailClickListener);
        tv_student_detail_birthday.setOnClickListener(studentDetailClickListener);
    }

    /**
     * A null entity leaves the form untouched. Each switch on a string field throws
     * NullPointerException if that field is null, and a value outside its cases leaves the spinner
     * at its current position.
     */
    public void formatData(StudentDetailObjEntity studentDetailEntity) {
        if (studentDetailEntity != null) {
            et_student_detail_name.setText(studentDetailEntity.getStudentName());
            // Position 0 is male and 1 female, matching the order the sex array is assumed to
            // have; the selected item's text is what getStudentDetail sends back.
            switch (studentDetailEntity.getSex()) {
                case "男":
                    sp_student_detail_sex.setSelection(0);
                    break;
                case "女":
                    sp_student_detail_sex.setSelection(1);
                    break;
            }
            tv_student_detail_birthday.setText(studentDetailEntity.getBirthday());
            et_student_detail_minority.setText(studentDetailEntity.getNation());
            // nativePlace fills both this field and the native place field below, but
            // getStudentDetail reads it only from the latter, so edits here are not sent.
            et_student_detail_roots.setText(studentDetailEntity.getNativePlace());
            et_student_detail_id_card.setText(studentDetailEntity.getCertificateNo());
            et_student_detail_like.setText(studentDetailEntity.getHobbies());
            tv_student_detail_admission_time.setText(studentDetailEntity.getAdmissionDate());
            // The flag codes map straight to positions: "1" selects position 1, and
            // getStudentDetail sends that position back as "1", so load and save round-trip.
            switch (studentDetailEntity.getIsLeftBehind()) {
                case "0":
                    sp_student_detail_left_behind_children.setSelection(0);
                    break;
                case "1":
                    sp_student_detail_left_behind_children.setSelection(1);
                    break;
            }
            switch (studentDetailEntity.getIsOnlyChild()) {
                case "0":
                    sp_student_detail_only_child.setSelection(0);
                    break;
                case "1":
                    sp_student_detail_only_child.setSelection(1);
                    break;
            }
            // The positions assume the bloodType array lists A, B, O, AB in that order; for example
            // "AB" maps to 3, the fourth item.
            switch (studentDetailEntity.getBloodType()) {
                case "A":
                    sp_student_detail_blood_type.setSelection(0);
                    break;
                case "B":
                    sp_student_detail_blood_type.setSelection(1);
                    break;
                case "O":
                    sp_student_detail_blood_type.setSelection(2);
                    break;
                case "AB":
                    sp_student_detail_blood_type.setSelection(3);
                    break;
            }

            et_student_home_phone.setText(studentDetailEntity.getHomePhone());
            et_student_detail_native_place.setText(studentDetailEntity.getNativePlace());
            et_student_detail_residence_province.setText(studentDetailEntity.getProvince());
            et_student_detail_residence_city.setText(studentDetailEntity.getCity());
            et_student_detail_residence_town.setText(studentDetailEntity.getTown());
            et_student_detail_residence_detail.setText(studentDetailEntity.getAddressInfo());
            // Kept for the save request, which must echo values the form does not show.
            studentId = studentDetailEntity.getStudentId();
            isAvailable = studentDetailEntity.getIsAvailable();
            lockStatus = studentDetailEntity.getLockStatus();
            headPicUrl = studentDetailEntity.getHeadPicUrl();
            // The server picture goes through the cached loader; a freshly picked local file uses
            // the no-cache loader in selectPicSuccess.
            GlideUtil.loadImageWithCache(this, headPicUrl, iv_student_icon, R.drawable.default_people_icon, true);
        }
    }

    /**
     * Text fields are sent as typed; sex and blood type send the selected item's text, for example
     * "AB", while the two flags send the selected position, for example "1" for position 1.
     */
    public Map<String, String> getStudentDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("addressInfo", et_student_detail_residence_detail.getText().toString());
        params.put("admissionDate", tv_student_detail_admission_time.getText().toString());
        params.put("birthday", tv_student_detail_birthday.getText().toString());
        params.put("bloodType", (String) sp_student_detail_blood_type.getSelectedItem());
        params.put("certificateNo", et_student_detail_id_card.getText().toString());
        params.put("city", et_student_detail_residence_city.getText().toString());
        params.put("hobbies", et_student_detail_like.getText().toString());
        params.put("homePhone", et_student_home_phone.getText().toString());
        // Echoed from the last loaded entity; null if formatData never received one.
        params.put("isAvailable", isAvailable);
        params.put("isLeftBehind", String.valueOf(sp_student_detail_left_behind_children.getSelectedItemPosition()));
        params.put("isOnlyChild", String.valueOf(sp_student_detail_only_child.getSelectedItemPosition()));
        params.put("lockStatus", lockStatus);
        params.put("nation", et_student_detail_minority.getText().toString());
        params.put("nativePlace", et_student_detail_native_place.getText().toString());
        params.put("province", et_student_detail_residence_province.getText().toString());
        params.put("sex", (String) sp_student_detail_sex.getSelectedItem());
        params.put("studentId", studentId);
        params.put("studentName", et_student_detail_name.getText().toString());
        params.put("town", et_student_detail_residence_town.getText().toString());
        return params;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // picture chosen from the gallery
            case UserIconPickDialog.REQUEST_ALBUM:
                // Cancelled or failed picks return a result other than RESULT_OK and change
                // nothing.
                if (resultCode == RESULT_OK) {
                    // The gallery returns a content URI, which is turned into a file path so both
                    // pick routes end with a plain path.
                    String filePath = fileAndFolderIO.imageUriToFilePath(this, data.getData());
                    selectPicSuccess(filePath);
                }
                break;
            // picture taken with the camera
            case UserIconPickDialog.REQUEST_CAMERA:
                if (resultCode == RESULT_OK) {
                    // The camera result's intent is not read; the file path comes from the dialog
                    // instead.
                    selectPicSuccess(userIconPickDialog.getImagePath());
                }
                break;
        }
    }

    /**
     * Remembers the path for getPicPath and previews it through the no-cache loader.
     */
    private void selectPicSuccess(String path) {
        picPath = path;
        GlideUtil.loadImageWithNoCache(this, path, iv_student_icon, R.drawable.default_people_icon, true);
    }

    /**
     * Null until a picture has been picked on this screen; a non-null value means a new picture
     * was chosen.
     */
    public String getPicPath() {
        return picPath;
    }

    /**
     * The URL from the loaded entity, null before formatData receives one; a new pick does not
     * change it.
     */
    public String getHeadPicUrl() {
        return headPicUrl;
    }

    /**
     * Only the save-success code shows a toast; any other code passed here is ignored.
     */
    @Override
    public void requestNetSuccess(String protocolCode) {
        switch (protocolCode) {
            // student detail saved
            case StatusCode.SAVE_STUDENT_DETAIL_SUCCESS:
                AlertUtil.showToast("保存信息成功");
                break;
        }
    }
}
