/*
 * Loads one student's details for the detail screen and hands the result back to the activity.
 * requestStudentDetail shows the loading dialog, fetches on the io scheduler and, on the main
 * thread, either formats the first returned object or reports the message as an error; both
 * outcomes close the dialog. The subscription is kept so unsubscribe can cancel an unfinished
 * request.
 */
package com.cyvinor.parent.more.accountManage.studentDetail;

import android.util.Log;

import com.cyvinor.common.network.NetworkController;
import com.cyvinor.parent.StatusCode;
import com.cyvinor.parent.more.accountManage.studentDetail.entity.StudentDetailEntity;
import com.cyvinor.parent.more.accountManage.studentFg.StudentFg;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StudentDetailPresenter {

    private String TAG = getClass().getName();
    private StudentDetailAty mStudentDetailAty;
    private NetworkController networkController;
    /**
     * Holds only the most recent request; calling requestStudentDetail again replaces it, so
     * unsubscribe cancels just the latest one.
     */
    private Subscription subscription;

    public StudentDetailPresenter(StudentDetailAty studentDetailAty){
        mStudentDetailAty = studentDetailAty;
        networkController  = NetworkController.getInstance();
    }

    public void requestStudentDetail(){

        mStudentDetailAty.showLoadingDialog();

        // The id comes from the launching intent's StudentFg.STUDENT_ID extra; if the extra is
        // absent it is null and passed on as is.
        String studentId = mStudentDetailAty.getIntent().getStringExtra(StudentFg.STUDENT_ID);

        Observer<List<StudentDetailEntity>> studentObserver = new Observer<List<StudentDetailEntity>>() {
            @Override
            public void onCompleted() {
                Log.d(TAG,"学生详细信息请求成功");
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG,"学生详细信息请求失败："+e.toString());
                requestError(e.toString());
            }

            @Override
            public void onNext(List<StudentDetailEntity> studentDetailEntities) {
                StudentDetailEntity studentDetailEntity = studentDetailEntities.get(0);
                // Only the first list element is checked; any msg other than
                // STUDENT_DETAIL_SUCCESS is treated as the error text.
                if(studentDetailEntity.getMsg().equals(StatusCode.STUDENT_DETAIL_SUCCESS)){
                    requestSuccess(studentDetailEntity);
                }else{
                    requestError(studentDetailEntity.getMsg());
                }
            }
        };

        Observable<List<StudentDetailEntity>> requestStudentDetail = networkController.getStudentDetail(studentId);
        subscription = requestStudentDetail.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(studentObserver);
    }

    private void requestError(String error){
        mStudentDetailAty.dismissLoadingDialog();
        mStudentDetailAty.requestNetError(error);
    }

    private void requestSuccess(StudentDetailEntity studentDetailEntity){
        mStudentDetailAty.dismissLoadingDialog();
        mStudentDetailAty.requestNetSuccess(studentDetailEntity.getMsg());
        // The success message is reported before the first element of getObj is handed to
        // formatData to fill the screen.
        mStudentDetailAty.formatData(studentDetailEntity.getObj().get(0));
    }

    /**
     * 取消未完成的请求
     */
    public void unsubscribe() {
        // The null check covers a call made before any request was started; once unsubscribed, the
        // observer's callbacks no longer reach the activity.
        if (subscription != null) subscription.unsubscribe();
    }
}
