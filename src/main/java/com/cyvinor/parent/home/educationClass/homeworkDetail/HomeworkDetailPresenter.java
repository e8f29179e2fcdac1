/*
 * Loads one homework's details for HomeworkDetailAty. requestHomeworkDetail shows a loading
 * dialog, gets an Observable from NetworkController, runs it on the io scheduler and delivers
 * results on the main thread, and keeps the Subscription so unsubscribe can cancel it. Results are
 * routed by their msg string. HOMEWORK_DETAIL_SUCCESS goes to requestHomeworkDetailSuccess, which
 * closes the dialog, reports success and passes the first Obj to setData. HOMEWORK_DETAIL_FAILED
 * or a stream error goes to requestNetError, which closes the dialog and reports the message.
 */
package com.cyvinor.parent.home.educationClass.homeworkDetail;

import android.util.Log;

import com.cyvinor.common.network.NetworkController;
import com.cyvinor.parent.StatusCode;
import com.cyvinor.parent.home.educationClass.homeworkDetail.entity.HomeworkDetailEntity;
import com.cyvinor.parent.home.educationClass.homeworkDetail.entity.Obj;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/* ## 控制课堂作业详细界面数据和显示
*/
public class HomeworkDetailPresenter {

    /**
     * The tag is the runtime class name, used by the log lines below.
     */
    private String TAG = getClass().getName();

    private HomeworkDetailAty mHomeworkDetailAty;

    private NetworkController networkController;

    private Subscription subscription;

    public HomeworkDetailPresenter(HomeworkDetailAty homeworkDetailAty) {
        mHomeworkDetailAty = homeworkDetailAty;
        networkController = NetworkController.getInstance();
    }

    /**
     * 请求课堂作业详细数据
     */
    public void requestHomeworkDetail(String educId) {
        mHomeworkDetailAty.showLoadingDialog();
        Observer<List<HomeworkDetailEntity>> observer = new Observer<List<HomeworkDetailEntity>>() {
            @Override
            public void onCompleted() {
                Log.d(TAG, "教育课堂详细列表请求成功");
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "教育课堂详细列表请求失败：" + e.toString());
                requestNetError(e.toString());
            }

            @Override
            public void onNext(List<HomeworkDetailEntity> homeworkDetailEntities) {
                // Only the first entity in the list is examined.
                HomeworkDetailEntity homeworkDetailEntity = homeworkDetailEntities.get(0);
                if (homeworkDetailEntity.getMsg().equals(StatusCode.HOMEWORK_DETAIL_SUCCESS)) {
                    requestHomeworkDetailSuccess(homeworkDetailEntity);
                } else if (homeworkDetailEntity.getMsg().equals(StatusCode.HOMEWORK_DETAIL_FAILED)) {
                    requestNetError(homeworkDetailEntity.getMsg());
                }
            }
        };
        Observable<List<HomeworkDetailEntity>> requestHomeworkDetail = networkController.getHomeworkDetail(educId);
        // subscribeOn moves the network call off the main thread, and observeOn brings the
        // callbacks back to it so they can touch the activity's views.
        subscription = requestHomeworkDetail.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * 取消未完成的请求
     */
    public void unsubscribe() {
        // subscription is null if requestHomeworkDetail never ran, so the check avoids a
        // NullPointerException.
        if (subscription != null) subscription.unsubscribe();
    }

    public void requestNetError(String msg) {
        mHomeworkDetailAty.dismissLoadingDialog();
        mHomeworkDetailAty.requestNetError(msg);
    }

    public void requestHomeworkDetailSuccess(HomeworkDetailEntity homeworkDetailEntity) {
        mHomeworkDetailAty.dismissLoadingDialog();
        mHomeworkDetailAty.requestNetSuccess(homeworkDetailEntity.getMsg());
        // Success is reported before the data is shown, and only the first Obj in the entity is
        // shown.
        Obj homeworkDetailObj = homeworkDetailEntity.getObj().get(0);
        mHomeworkDetailAty.setData(homeworkDetailObj);
    }

}
