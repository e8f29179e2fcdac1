/*
 * Fetches the voice contact list for the logged-in parent and hands the result to its VoiceFg.
 * getVoiceInfo reads the parent id from the cached login file, runs the request on an IO thread
 * and delivers the callbacks on the main thread. A matching msg code leads to getVoiceInfoSuccess,
 * which fills the fragment. Any other code, or a stream error, leads to requestNetError. Both
 * paths dismiss the fragment's loading dialog first.
 */
package com.cyvinor.parent.home.voiceMessage.voiceList.fragment;

import android.util.Log;

import com.cyvinor.common.io.CacheDataIO;
import com.cyvinor.common.network.NetworkController;
import com.cyvinor.parent.StatusCode;
import com.cyvinor.parent.home.voiceMessage.voiceList.entity.VoiceListEntity;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VoicePresenter {

    private VoiceFg mVoiceFg;
    private NetworkController networkController;
    private CacheDataIO cacheDataIO;
    private String TAG = getClass().getName();

    public VoicePresenter(VoiceFg voiceFg) {
        this.mVoiceFg = voiceFg;
        networkController = NetworkController.getInstance();
        cacheDataIO = new CacheDataIO();
    }

    /**
     * 获取语音用户列表信息
     */
    public void getVoiceInfo() {
        Observer<List<VoiceListEntity>> observer = new Observer<List<VoiceListEntity>>() {
            @Override
            public void onCompleted() {
                Log.d(TAG, "发送人员列表获取成功");
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "发送人员列表获取失败：" + e.toString());
                requestNetError(e.toString());
            }

            @Override
            public void onNext(List<VoiceListEntity> voiceListEntities) {
                // Only the first element of the emitted list is read.
                VoiceListEntity voiceListEntity = voiceListEntities.get(0);
                // "60003" fills the list; any other msg code goes to requestNetError.
                if (voiceListEntity.getMsg().equals(StatusCode.VOICE_LIST_SUCCESS)) {
                    getVoiceInfoSuccess(voiceListEntity);
                } else {
                    requestNetError(voiceListEntity.getMsg());
                }
            }
        };
        Observable<List<VoiceListEntity>> requestVoiceList = networkController.getVoiceList(cacheDataIO.getLoginFile().getObj().getParentId());
        // Observing on the main thread lets the callbacks update the fragment's views.
        requestVoiceList.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    private void requestNetError(String msg) {
        mVoiceFg.dismissLoadingDialog();
        mVoiceFg.requestNetError(msg);
    }


    private void getVoiceInfoSuccess(VoiceListEntity voiceListEntity) {
        mVoiceFg.dismissLoadingDialog();
        mVoiceFg.setData(voiceListEntity.getObj());
        // The list is filled before requestNetSuccess is called with the same msg.
        mVoiceFg.requestNetSuccess(voiceListEntity.getMsg());
    }

}
