/*
 * Loads the logged-in parent's detail record and passes it to the UserInfoAty screen.
 * requestUserInfo shows a loading dialog, reads the parent id from the cached login file, and
 * subscribes to the network request. The request runs on the io scheduler, and its results are
 * delivered on the Android main thread. The observer sends a success message to
 * requestUserInfoSuccess and a failure message or stream error to requestNetError. Both of those
 * dismiss the dialog before notifying the view.
 */
package com.cyvinor.parent.more.userInfo;

import android.util.Log;

import com.cyvinor.common.io.CacheDataIO;
import com.cyvinor.common.network.NetworkController;
import com.cyvinor.parent.StatusCode;
import com.cyvinor.parent.more.userInfo.entity.ParentDetailEntity;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 用户信息
 */
public class UserInfoPresenter {
    private final String TAG = getClass().getName();


    private UserInfoAty mUserInfoAty;      //视图

    private NetworkController networkController;        //网络基础
    private CacheDataIO cacheDataIO;       //缓存

    public UserInfoPresenter(UserInfoAty userInfoAty) {
        mUserInfoAty = userInfoAty;
        networkController = NetworkController.getInstance();
        cacheDataIO = new CacheDataIO();
    }

    public void requestUserInfo(){
        mUserInfoAty.showLoadingDialog();
        Observer<List<ParentDetailEntity>> parentDetailObserver = new Observer<List<ParentDetailEntity>>() {

            @Override
            public void onCompleted() {
                Log.d(TAG,"家长详细信息请求成功");
            }

            @Override
            public void onError(Throwable throwable) {
                Log.e(TAG,"家长详细信息请求失败：" + throwable.toString());
                requestNetError(throwable.toString());
            }

            @Override
            public void onNext(List<ParentDetailEntity> parentDetailEntities) {
                // Only the first entity of the emitted list is examined; its msg decides which
                // branch runs.
                ParentDetailEntity parentDetailEntity = parentDetailEntities.get(0);
                if(parentDetailEntity.getMsg().equals(StatusCode.PARENT_DETAIL_SUCCESS)){
                    requestUserInfoSuccess(parentDetailEntity);
                }else if(parentDetailEntity.getMsg().equals(StatusCode.PARENT_DETAIL_FAILED)){
                    requestNetError(parentDetailEntity.getMsg());
                }
            }
        };
        // The parent id comes from the cached login file, so login data must have been saved
        // before this request is made.
        Observable<List<ParentDetailEntity>> requestParentDetail = networkController.getParentDetail(cacheDataIO.getLoginFile().getObj().getParentId());
        // Work runs on the io scheduler while observer callbacks run on the main thread, so the
        // view methods are called on the UI thread.
        requestParentDetail.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(parentDetailObserver);
    }


    /**
     * 网络异常
     */
    private void requestNetError(String error){
        mUserInfoAty.dismissLoadingDialog();
        mUserInfoAty.requestNetError(error);
    }

    /**
     * 网络数据请求成功
     */
    private void requestUserInfoSuccess(ParentDetailEntity parentDetailEntity){
        mUserInfoAty.dismissLoadingDialog();
        // The screen is filled from the first detail object in the response's obj list, before the
        // success message is shown.
        mUserInfoAty.formatData(parentDetailEntity.getObj().get(0));
        mUserInfoAty.requestNetSuccess(parentDetailEntity.getMsg());
    }
}
