/*
 * Fetches pages of the class moment feed for MomentFg and routes each reply back to it.
 * requestMoment builds an observer and asks the network controller for page requestPage using the
 * chosen student's class id. The call runs on an IO thread and its result is delivered on the
 * Android main thread. The page counter is shared across calls: TYPE_NEW resets it to 1, and every
 * request advances it by one after subscribing.
 */
package com.cyvinor.parent.moment.firstPage;

import android.util.Log;

import com.cyvinor.common.io.CacheDataIO;
import com.cyvinor.common.network.NetworkController;
import com.cyvinor.parent.StatusCode;
import com.cyvinor.parent.moment.firstPage.entity.moment.MomentEntity;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 文件描述 : 班级分享
 */
public class MomentPresenter {
    public static final int TYPE_NEW = 0;
    public static final int TYPE_PAGE = 1;

    private int requestPage = 1;

    private String TAG = getClass().getName();

    private MomentFg mMomentFg;
    private NetworkController networkController;
    private CacheDataIO cacheDataIO;
    /**
     * Only the most recent request is kept, so unsubscribe cancels that one and not earlier
     * requests still running.
     */
    private Subscription subscription;

    public MomentPresenter(MomentFg momentFg) {
        mMomentFg = momentFg;

        networkController = NetworkController.getInstance();
        cacheDataIO = new CacheDataIO();
    }

    public void requestMoment(final int requestType) { //请求分享
        Observer<List<MomentEntity>> momentObserver = new Observer<List<MomentEntity>>() {
            @Override
            public void onCompleted() {
                Log.d(TAG, "请求分享成功");
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "请求分享失败：" + e.toString());
                mMomentFg.requestNetError(e.toString());
            }

            @Override
            public void onNext(List<MomentEntity> momentEntities) {
                // Only the first entity of the reply is read for both its message and its objects.
                MomentEntity momentEntity = momentEntities.get(0);
                String msg = momentEntity.getMsg();
                int resultCode = -1;

                // Maps the message code to an outcome. 70001 delivers data, 71001 is passed on
                // without data, and 70010 or any other code is reported as an error.
                switch (msg) {
                    case StatusCode.MOMENT_LIST_SUCCESS:
                        resultCode = 0;
                        break;
                    case StatusCode.MOMENT_LIST_FAILED:
                        resultCode = 1;
                        break;
                    case StatusCode.MOMENT_LIST_END:
                        resultCode = 2;
                        break;
                    default:
                        resultCode = 1;
                        break;
                }

                // For example, a success code gives resultCode 0, so the fragment first stops its
                // spinner through requestNetSuccess and then receives the entities with the
                // original requestType.
                switch (resultCode) {
                    case 0:
                        mMomentFg.requestNetSuccess(momentEntity.getMsg());
                        mMomentFg.dataChanged(momentEntity.getObj(), requestType);
                        break;
                    case 1:
                        mMomentFg.requestNetError(momentEntity.getMsg());
                        break;
                    case 2:
                        mMomentFg.requestNetSuccess(momentEntity.getMsg());
                        break;
                    default:
                        break;
                }

            }
        };

        if (requestType == TYPE_NEW) {
            requestPage = 1;
        }

        // MomentFg.requestMoment checks that the chosen student file is present before it makes
        // this call.
        Observable<List<MomentEntity>> requestMomentList = networkController.getMomentList(cacheDataIO.getChoseStudentFile().getClassId(), String.valueOf(requestPage));
        subscription = requestMomentList.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(momentObserver);

        // The counter advances as soon as the request is sent, so after a TYPE_NEW for page 1 the
        // next TYPE_PAGE call asks for page 2.
        requestPage = requestPage + 1;
    }

    /**
     * 取消未完成的请求
     */
    public void unsubscribe() {
        if (subscription != null) subscription.unsubscribe();
    }
}
