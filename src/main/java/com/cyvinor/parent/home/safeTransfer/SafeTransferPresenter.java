/*
 * Loads pickup attendance for the cached chosen student and hands it to SafeTransferAty:
 * requestSafeTransferAll fetches the month summary and requestSafeTransferContent fetches the
 * records of one date. Each request shows the loading dialog, runs its Observable on the io
 * scheduler and delivers on the main thread. On a success status it dismisses the dialog, updates
 * the views and reports success; an error or a failure status dismisses the dialog and reports the
 * error. All subscriptions go into one CompositeSubscription, which unsubscribe cancels when the
 * activity is destroyed.
 */
package com.cyvinor.parent.home.safeTransfer;

import android.util.Log;

import com.cyvinor.common.io.CacheDataIO;
import com.cyvinor.common.network.NetworkController;
import com.cyvinor.parent.StatusCode;
import com.cyvinor.parent.home.safeTransfer.entity.safeTransferAll.SafeTransferAllEntity;
import com.cyvinor.parent.home.safeTransfer.entity.safeTransferContent.SafeTransferContentEntity;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Desc：安全接送业务处理
 */
public class SafeTransferPresenter {

    private final String TAG = getClass().getName();
    private SafeTransferAty mSafeTransferAty;
    private NetworkController networkController;
    private CacheDataIO cacheDataIO;
    /**
     * Once unsubscribed, a CompositeSubscription at once unsubscribes anything added later, so
     * this presenter cannot make new requests after unsubscribe.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public SafeTransferPresenter(SafeTransferAty safeTransferAty) {
        this.mSafeTransferAty = safeTransferAty;
        networkController = NetworkController.getInstance();
        cacheDataIO = new CacheDataIO();
    }

    /**
     * 请求考勤总消息
     */
    public void requestSafeTransferAll() {
         mSafeTransferAty.showLoadingDialog();
        Observer<List<SafeTransferAllEntity>> allObserver = new Observer<List<SafeTransferAllEntity>>() {
            @Override
            public void onCompleted() {
                Log.d(TAG, "请求到校汇总消息成功");
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "请求到校汇总消息失败：" + e.toString());
                requestNetError(e.toString());
            }

            @Override
            public void onNext(List<SafeTransferAllEntity> safeTransferAllEntityList) {
                // Only the first element of the reply list is read, and its msg decides the
                // branch. A msg matching neither code takes no action.
                SafeTransferAllEntity entity = safeTransferAllEntityList.get(0);
                if (entity.getMsg().equals(StatusCode.SAFE_TRANSFER_LIST_SUCCESS)) {
                    requestSafeTransferAllSuccess(entity);
                } else if (entity.getMsg().equals(StatusCode.SAFE_TRANSFER_LIST_FAILED)) {
                    requestNetError(entity.getMsg());
                }
            }
        };
        // The student id comes from the cached chosen-student file, and the second argument is
        // passed as the fixed string "0".
        Observable<List<SafeTransferAllEntity>> observable = networkController.getSafeTransferAll(cacheDataIO.getChoseStudentFile().getStudentId(), "0");
        // Network work runs on the io scheduler and the observer runs on the main thread, so its
        // callbacks may touch views directly.
        subscriptions.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(allObserver));

    }

    /**
     * 请求选中日期的考勤详细
     */
    public void requestSafeTransferContent(final String chooseDate) {
        mSafeTransferAty.showLoadingDialog();
        Observer<List<SafeTransferContentEntity>> contentObserver = new Observer<List<SafeTransferContentEntity>>() {
            @Override
            public void onCompleted() {
                Log.d(TAG, "当天考勤信息请求成功");
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "当天考勤信息请求失败：" + e.toString());
                requestNetError(e.toString());
            }

            @Override
            public void onNext(List<SafeTransferContentEntity> safeTransferContentEntities) {
                SafeTransferContentEntity entity = safeTransferContentEntities.get(0);
                if (entity.getMsg().equals(StatusCode.SAFE_TRANSFER_CONTENT_SUCCESS)) {
                    // chooseDate is captured by the observer so the activity can show it when the
                    // day has fewer than two records.
                    requestSafeTransferContentSuccess(entity, chooseDate);
                } else if (entity.getMsg().equals(StatusCode.SAFE_TRANSFER_CONTENT_FAILED)) {
                    requestNetError(entity.getMsg());
                }
            }
        };
        Observable<List<SafeTransferContentEntity>> observable = networkController.getSafeTransferContent(cacheDataIO.getChoseStudentFile().getStudentId(), "0", chooseDate);
        subscriptions.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(contentObserver));
    }

    /**
     * 取消未完成的请求
     */
    public void unsubscribe() {
        subscriptions.unsubscribe();
    }

    /**
     * Shared by network errors and failure status codes. The dialog is dismissed before the
     * activity reports the message.
     */
    private void requestNetError(String msg) {
        mSafeTransferAty.dismissLoadingDialog();
        mSafeTransferAty.requestNetError(msg);
    }

    /**
     * Dismisses the dialog first, then fills the calendar from the reply, then passes its msg to
     * requestNetSuccess.
     */
    private void requestSafeTransferAllSuccess(SafeTransferAllEntity entity) {
        mSafeTransferAty.dismissLoadingDialog();
        mSafeTransferAty.updateCalendar(entity);
        mSafeTransferAty.requestNetSuccess(entity.getMsg());
    }

    private void requestSafeTransferContentSuccess(SafeTransferContentEntity entity, String chooseDate) {
        mSafeTransferAty.dismissLoadingDialog();
        mSafeTransferAty.updateAttendanceContent(entity.getObj(), chooseDate);
        mSafeTransferAty.requestNetSuccess(entity.getMsg());

    }
}
