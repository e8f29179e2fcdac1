/*
 * Handles taps on the student detail screen and runs the chain of requests behind the save button.
 * A save with a newly picked photo first fetches an upload token, compresses the picture into a
 * temp file, uploads it and then posts the detail map with the returned URL; without a new photo
 * it posts the current head picture URL directly. After the server confirms the save, the listener
 * logs in again with the cached credentials and rewrites the cached login data and chosen student
 * from the fresh response. Every network step subscribes on the io scheduler and observes on the
 * Android main thread, and every failure funnels into requestNetError, which closes the loading
 * dialog.
 */
package com.cyvinor.parent.more.accountManage.studentDetail;

import android.app.DatePickerDialog;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.cyvinor.R;
import com.cyvinor.common.DefaultEntity;
import com.cyvinor.common.io.CacheDataIO;
import com.cyvinor.common.io.FileAndFolderIO;
import com.cyvinor.common.network.NetworkController;
import com.cyvinor.common.network.qiNiu.QiNiuTokenEntity;
import com.cyvinor.common.network.qiNiu.QiNiuUtil;
import com.cyvinor.common.network.qiNiu.UpCompletion;
import com.cyvinor.common.utility.AlertUtil;
import com.cyvinor.common.utility.CompressAndSave;
import com.cyvinor.common.utility.date.DateAndTime;
import com.cyvinor.parent.StatusCode;
import com.cyvinor.parent.login.entity.LoginEntity;
import com.cyvinor.parent.login.entity.StudentEntity;
import com.cyvinor.parent.more.UserIconPickDialog;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StudentDetailClickListener implements View.OnClickListener{

    private final String TAG = getClass().getName();
    private StudentDetailAty mStudentDetailAty;
    private UserIconPickDialog mUserIconPickDialog;
    /**
     * Created per listener and used for the saved username and password and the cached login and
     * chosen-student files read and written by the re-login step.
     */
    private CacheDataIO cacheDataIO;
    /**
     * Shared instance from NetworkController.getInstance() that supplies every Observable this
     * listener subscribes to.
     */
    private NetworkController networkController;

    public StudentDetailClickListener(StudentDetailAty studentDetailAty,UserIconPickDialog userIconPickDialog){
        mStudentDetailAty = studentDetailAty;
        mUserIconPickDialog = userIconPickDialog;
        cacheDataIO = new CacheDataIO();
        networkController = NetworkController.getInstance();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_student_icon_edit:
                mUserIconPickDialog.show();
                break;
            // Birthday and admission time share one path: the picker result is written back into
            // the tapped TextView itself, so each field keeps its own value.
            case R.id.tv_student_detail_birthday:                   //生日选择
                DateAndTime.selectDate(mStudentDetailAty,new DateSelectListener((TextView) v));
                break;
            case R.id.tv_student_detail_admission_time:             //入学时间选择
                DateAndTime.selectDate(mStudentDetailAty,new DateSelectListener((TextView) v));
                break;
            case R.id.btn_student_detail_save:                      //保存修改
                // A non-null picture path means a new photo was picked, which must be uploaded
                // before the detail can reference its URL; otherwise the existing head picture URL
                // is sent unchanged.
                if(mStudentDetailAty.getPicPath() != null){         //已经选择了新的头像
                    saveStudentDetail();
                }else{
                    postStudentDetail(mStudentDetailAty.getHeadPicUrl());
                }
                break;
            // Any other clicked view id closes the activity, so a new clickable view bound to this
            // listener needs its own case or it will finish the screen.
            default:
                mStudentDetailAty.finish();
                break;
        }
    }

    private void saveStudentDetail(){
        // The loading dialog opened here stays up across token, upload, save and re-login, and is
        // closed only by requestLoginDataSuccess or requestNetError.
        mStudentDetailAty.showLoadingDialog();
        Observer<QiNiuTokenEntity> tokenObserver = new Observer<QiNiuTokenEntity>() {
            @Override
            public void onCompleted() {
                Log.d(TAG,"七牛Token请求成功");
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG,"七牛Token请求失败:"+e.toString());
                requestNetError(e.toString());
            }

            @Override
            public void onNext(QiNiuTokenEntity qiNiuTokenEntity) {
                QiNiuUtil qiNiuUtil = new QiNiuUtil();
                // The object key is the formatted current time, then the student id, then
                // headPic.jpeg; a student id of 42 yields the timestamp digits followed by
                // 42headPic.jpeg, so uploads made at different times get different keys.
                String key = DateAndTime.formatDate("yyyyMMddHHmmssSS")+
                        mStudentDetailAty.getStudentDetail().get("studentId")+"headPic.jpeg";
                try {
                    // The picture is compressed to the same temp path on every save; an
                    // IOException from compression or the upload call ends the chain through
                    // requestNetError before any detail is posted.
                    String compressImage = CompressAndSave.casImage(mStudentDetailAty.getPicPath(), FileAndFolderIO.TEMP_IMAGE+ "9.jpeg");
                    qiNiuUtil.uploadFile(compressImage,key, qiNiuTokenEntity.getToken(), new UpCompletion() {
                        @Override
                        public void complete(String url) {
                            // The URL returned by the upload becomes headPicUrl, continuing the
                            // chain into the save request.
                            postStudentDetail(url);
                        }

                        @Override
                        public void error(String error) {
                            requestNetError(error);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    requestNetError(e.toString());
                }
            }
        };
        Observable<QiNiuTokenEntity> requestQiNiuToken = networkController.getQiNiuToken();
        // The token request runs on the io scheduler while its callbacks run on the main thread,
        // because they touch the activity and its dialogs.
        requestQiNiuToken.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tokenObserver);
    }

    private void postStudentDetail(String picName){
        Map<String,String> studentDetail = mStudentDetailAty.getStudentDetail();
        // headPicUrl is overwritten in the map returned by getStudentDetail before sending,
        // whichever branch supplied the value.
        studentDetail.put("headPicUrl",picName);
        Observer<List<DefaultEntity>> saveStudentObserver = new Observer<List<DefaultEntity>>() {
            @Override
            public void onCompleted() {
                Log.d(TAG,"保存学生信息请求成功");
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG,"保存学生信息请求失败"+e.toString());
                requestNetError(e.toString());
            }

            @Override
            public void onNext(List<DefaultEntity> entities) {
                // Only the first entity's msg decides the outcome; anything other than
                // SAVE_STUDENT_DETAIL_SUCCESS is passed to requestNetError as the error text.
                DefaultEntity defaultEntity = entities.get(0);
                if(defaultEntity.getMsg().equals(StatusCode.SAVE_STUDENT_DETAIL_SUCCESS)){
                    postSaveStudentDetailSuccess(defaultEntity);
                }else{
                    requestNetError(defaultEntity.getMsg());
                }
            }
        };
        Observable<List<DefaultEntity>> postSaveStudentDetail = networkController.postSaveStudentDetail(studentDetail);
        postSaveStudentDetail.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(saveStudentObserver);
    }

    private void postSaveStudentDetailSuccess(DefaultEntity defaultEntity){
        mStudentDetailAty.requestNetSuccess(defaultEntity.getMsg()); //设置成功
        // The save has already succeeded here; the re-login only refreshes cached data, so a
        // failure in it is reported after the success message has been shown.
        requestLoginData();
    }

    private void requestLoginData(){
        Observer<List<LoginEntity>> loginEntityObserver = new Observer<List<LoginEntity>>() {
            @Override
            public void onCompleted() {
                Log.d(TAG,"登陆获取数据成功");
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG,"登陆网络出错："+e.toString());
                requestNetError(e.toString());
            }

            @Override
            public void onNext(List<LoginEntity> loginEntities) {
                LoginEntity loginEntity = loginEntities.get(0);
                switch (loginEntity.getMsg()){
                    case StatusCode.LOGIN_SUCCESS:
                        requestLoginDataSuccess(loginEntity);
                        break;
                    // LOGIN_NO_USER and every other non-success msg both go to requestNetError,
                    // where LOGIN_NO_USER alone is turned into a toast.
                    case StatusCode.LOGIN_NO_USER:
                        requestNetError(loginEntity.getMsg());
                        break;
                    default:
                        requestNetError(loginEntity.getMsg());
                        break;
                }
            }
        };
        // Credentials come from the shared config with an empty-string default, so a missing entry
        // is sent as an empty username or password.
        Observable<List<LoginEntity>> postLogin = networkController.postEncryptedLogin(
                (String) cacheDataIO.getSharedConfig(CacheDataIO.USERNAME, ""),
                (String) cacheDataIO.getSharedConfig(CacheDataIO.PASSWORD, ""));
        postLogin.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginEntityObserver);
    }

    private void requestLoginDataSuccess(LoginEntity loginEntity){

        mStudentDetailAty.dismissLoadingDialog();    //关闭Dialog

        // The fresh login response replaces the cached login file before the chosen student is
        // matched against it.
        cacheDataIO.saveLoginFile(loginEntity);

        //更新选择的学生信息
        List<StudentEntity> students = loginEntity.getObj().getStudents();
        // Each returned student whose id equals the cached chosen student's id replaces that cache
        // entry; if none match, the cached chosen student stays as it was.
        for(StudentEntity studentEntity:students){
            if(studentEntity.getStudentId().equals(cacheDataIO.getChoseStudentFile().getStudentId())){
                cacheDataIO.saveChoseStudentFile(studentEntity);
            }
        }

        mStudentDetailAty.requestNetSuccess(loginEntity.getMsg());        //网络请求结束回调
    }

    private void requestNetError(String msg){
        mStudentDetailAty.dismissLoadingDialog();    //关闭Dialog
        // LOGIN_NO_USER, as returned by the re-login step, is shown as a data refresh failure
        // toast instead of reaching the activity's error handler.
        if(msg.equals(StatusCode.LOGIN_NO_USER)){
            AlertUtil.showToast("数据刷新失败");
        }else{
            mStudentDetailAty.requestNetError(msg);
        }
    }

    /**
     * Writes a picked date into the TextView it was created for, using the string from
     * DateAndTime.formatDate(Calendar).
     */
    class DateSelectListener implements DatePickerDialog.OnDateSetListener {

        private TextView mTextView;

        public DateSelectListener(TextView textView) {
            mTextView = textView;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            Calendar calendar = Calendar.getInstance();
            // DatePicker delivers the month zero-based (0 for January), the same convention
            // Calendar.set uses, so it is passed through unchanged; the time of day stays at the
            // current time from getInstance.
            calendar.set(year, month, dayOfMonth);
            mTextView.setText(DateAndTime.formatDate(calendar));
        }
    }
}
