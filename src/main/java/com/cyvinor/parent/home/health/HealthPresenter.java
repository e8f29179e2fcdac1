/*
 * Fetches the chosen student's health data for HealthAty and caches it. requestNetData shows the
 * loading dialog and requests the data by the cached student id on the io scheduler. On the main
 * thread, the result is routed to requestNetDataSuccess or requestNetError, and each of these
 * closes the dialog before notifying the activity.
 */
package com.cyvinor.parent.home.health;

import android.util.Log;

import com.cyvinor.common.io.CacheDataIO;
import com.cyvinor.common.network.NetworkController;
import com.cyvinor.parent.StatusCode;
import com.cyvinor.parent.home.health.entity.HealthEntity;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HealthPresenter {

    private String TAG = this.getClass().getName();
    private HealthAty mHealthAty;
    private CacheDataIO  cacheDataIO ;

    public HealthPresenter(HealthAty mHealthAty ) {
        this.mHealthAty = mHealthAty;
        cacheDataIO = new CacheDataIO();
    }

    public void requestNetData( ) {

        mHealthAty.showLoadingDialog();
        Observer<List<HealthEntity>> healthEntityObserver = new Observer<List<HealthEntity>>() {
            @Override
            public void onCompleted() {
                Log.d(TAG, "健康信息请求成功");
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "健康信息请求失败：" + e.toString());
                requestNetError(e.toString());
            }

            @Override
            public void onNext(List<HealthEntity> healthEntities) {
                // Only the first entity is read. A message equal to neither status code takes
                // neither branch, so no callback runs.
                HealthEntity healthEntity = healthEntities.get(0);
                if (healthEntity.getMsg().equals(StatusCode.HEALTH_INFO_SUCCESS)) {
                    requestNetDataSuccess(healthEntity);
                } else if (healthEntity.getMsg().equals(StatusCode.HEALTH_INFO_FAILED)) {
                    requestNetError(healthEntity.getMsg());
                }
            }
        };
        NetworkController networkController = NetworkController.getInstance();
        Observable<List<HealthEntity>> healthEntityObservable = networkController.getHealthInfo(cacheDataIO.getChoseStudentFile().getStudentId());
        healthEntityObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(healthEntityObserver);
    }

    /**
     * Closes the dialog shown in requestNetData, then hands the message to the activity. Both the
     * onError path and a failed status end up here.
     */
    private void requestNetError(String errorMessage) {
        mHealthAty.dismissLoadingDialog();
        mHealthAty.requestNetError(errorMessage);
    }


    private void requestNetDataSuccess(HealthEntity healthEntity) {
        mHealthAty.dismissLoadingDialog();
        // Only the first health record is stored. HealthClickListener.setData reads temperature,
        // height and weight through CacheDataIO.getHealthInfo.
        cacheDataIO.saveHealthInfo(healthEntity.getObj().get(0));
        mHealthAty.requestNetSuccess(healthEntity.getMsg());
    }

}
