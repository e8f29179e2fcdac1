/*
 * Fetches one bound parent's details for SubDetailAty and hands the outcome back to it.
 * requestSubDetail shows a loading dialog and asks NetworkController for the record, using the
 * parent id from the activity's intent. The call runs on an IO thread and its results arrive on
 * the main thread. Both the success and the error path dismiss the dialog before reporting, and
 * unsubscribe cancels the pending call.
 */
package com.cyvinor.parent.more.accountManage.subDetail;

import android.util.Log;

import com.cyvinor.common.network.NetworkController;
import com.cyvinor.parent.StatusCode;
import com.cyvinor.parent.more.accountManage.subFg.SubAccountFg;
import com.cyvinor.parent.more.userInfo.entity.ParentDetailEntity;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @package : com.cyvinor.parent.more.accountManage.subDetail
 * @classname : SubDetailPresenter
 * @description : 描述：绑定家长详细信息
 *
 */

public class SubDetailPresenter {
    private String       TAG = getClass().getName();
    private SubDetailAty mSubDetailAty;
    private NetworkController networkController;
    /**
     * Holds the latest request so unsubscribe can cancel it. It is null until the first request.
     */
    private Subscription subscription;

    public SubDetailPresenter(SubDetailAty subDetailAty) {
        this.mSubDetailAty = subDetailAty;
        networkController = NetworkController.getInstance();
    }

    public void requestSubDetail() {
        mSubDetailAty.showLoadingDialog();
        Observer<List<ParentDetailEntity>> subDetailObserver = new Observer<List<ParentDetailEntity>>() {
            @Override
            public void onCompleted() {
                // Only logs; the dialog is dismissed inside onNext's branches, not here.
                Log.d(TAG, "请求绑定家长详细信息成功");
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "请求绑定家长详细信息失败");
                // Transport failures take the same path as a rejected response, with the exception
                // text as the message.
                requestError(e.toString());
            }

            @Override
            public void onNext(List<ParentDetailEntity> subDetailEntities) {
                // Only the first element is examined, so the list must hold at least one.
                ParentDetailEntity parentDetailEntity = subDetailEntities.get(0);
                // Any msg but "50003" takes the error path.
                if (parentDetailEntity.getMsg().equals(StatusCode.PARENT_DETAIL_SUCCESS)) {
                    requestSuccess(parentDetailEntity);
                } else {
                    requestError(parentDetailEntity.getMsg());
                }
            }
        };
        Observable<List<ParentDetailEntity>> requestSubDetail = networkController.getParentDetail(mSubDetailAty.getIntent().getStringExtra(SubAccountFg.PARENT_ID));
        // Network work runs on an IO thread and callbacks switch to the main thread, which the
        // observer needs because it touches the dialog and views.
        subscription = requestSubDetail
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subDetailObserver);
    }

    private void requestError(String error) {
        // Both outcomes dismiss the loading dialog shown by requestSubDetail before reporting.
        mSubDetailAty.dismissLoadingDialog();
        mSubDetailAty.requestNetError(error);
    }

    /**
     * Dismisses the dialog, then fills the page from the first obj element, which must exist.
     */
    private void requestSuccess(ParentDetailEntity parentDetailEntity) {
        mSubDetailAty.dismissLoadingDialog();
        mSubDetailAty.requestNetSuccess(parentDetailEntity.getMsg());
        mSubDetailAty.formatData(parentDetailEntity.getObj().get(0));
    }

    /**
     * 取消未完成的请求
     */
    public void unsubscribe() {
        // The null check lets this run before any request has been made.
        if (subscription != null) subscription.unsubscribe();
    }
}
