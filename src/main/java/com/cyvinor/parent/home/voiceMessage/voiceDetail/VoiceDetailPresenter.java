/*
 * Fetches one conversation for the voice detail screen and reports back to VoiceDetailAty.
 * getVoiceDetail shows the loading dialog, asks NetworkController for an Observable of response
 * entities, runs it on the io scheduler and observes it on the Android main thread. A success code
 * leads to requestNetSuccess and setVoiceMessages; any other code or an error leads to
 * requestNetError, and both paths dismiss the dialog first. The stored Subscription lets the
 * activity cancel the request through unsubscribe.
 */
package com.cyvinor.parent.home.voiceMessage.voiceDetail;

import android.util.Log;

import com.cyvinor.common.network.NetworkController;
import com.cyvinor.parent.StatusCode;
import com.cyvinor.parent.home.voiceMessage.voiceDetail.entity.VoiceDetailEntity;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VoiceDetailPresenter {
    private String TAG = getClass().getName();
    private VoiceDetailAty mVoiceDetailAty;
    private NetworkController networkController;
    /**
     * Holds only the latest request; each getVoiceDetail call overwrites it, so unsubscribe
     * cancels just that one.
     */
    private Subscription subscription;

    public VoiceDetailPresenter(VoiceDetailAty mVoiceDetailAty) {
        this.mVoiceDetailAty = mVoiceDetailAty;
        networkController = NetworkController.getInstance();
    }

    public void getVoiceDetail(String studentId, String parentId, String kind) {
        // The dialog shown here is dismissed in getVoiceDetailSuccess or requestNetError.
        mVoiceDetailAty.showLoadingDialog();
        Observer<List<VoiceDetailEntity>> observer = new Observer<List<VoiceDetailEntity>>() {
            @Override
            public void onCompleted() {
                // Only logs; the dialog and the data are handled in onNext or onError.
                Log.d(TAG, "一对一语音列表获取成功");
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "一对一语音列表获取失败：" + e.toString());
                // The exception's text becomes the message passed to the activity.
                requestNetError(e.toString());
            }

            @Override
            public void onNext(List<VoiceDetailEntity> voiceDetailEntities) {
                // Only the first element of the response list is examined. "60005" shows the
                // conversation; any other code goes to requestNetError.
                VoiceDetailEntity voiceDetailEntity = voiceDetailEntities.get(0);
                if (voiceDetailEntity.getMsg().equals(StatusCode.VOICE_DETAIL_SUCCESS)) {
                    getVoiceDetailSuccess(voiceDetailEntity);
                } else {
                    requestNetError(voiceDetailEntity.getMsg());
                }
            }
        };
        Observable<List<VoiceDetailEntity>> requestVoiceDetail = networkController.getVoiceDetail(studentId, parentId, kind);
        // subscribeOn moves the network call off the main thread, and observeOn delivers the
        // observer callbacks on the main thread, where they update views.
        subscription = requestVoiceDetail.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 取消未完成的请求
     */
    public void unsubscribe() {
        // The null check covers a call made before getVoiceDetail has ever run.
        if (subscription != null) subscription.unsubscribe();
    }

    private void requestNetError(String msg) {
        mVoiceDetailAty.dismissLoadingDialog();
        mVoiceDetailAty.requestNetError(msg);
    }

    private void getVoiceDetailSuccess(VoiceDetailEntity voiceDetailEntity) {
        mVoiceDetailAty.dismissLoadingDialog();
        // Reports the status message before the new list replaces the shown messages.
        mVoiceDetailAty.requestNetSuccess(voiceDetailEntity.getMsg());
        mVoiceDetailAty.setVoiceMessages(voiceDetailEntity.getObj());
    }
}
