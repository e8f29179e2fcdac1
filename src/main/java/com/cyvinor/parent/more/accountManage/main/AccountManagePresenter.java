/*
 * Loads the parent's account data and hands it to the two account fragments. requestAccountInfo
 * reads the parent id from the cached login file, fetches the account info through
 * NetworkController on an IO thread and handles the reply on the main thread. A success msg splits
 * the reply into student and parent lists for StudentFg and SubAccountFg; any other msg, or an
 * error, goes to the activity's requestNetError.
 */
package com.cyvinor.parent.more.accountManage.main;

import android.util.Log;

import com.cyvinor.common.io.CacheDataIO;
import com.cyvinor.common.network.NetworkController;
import com.cyvinor.parent.StatusCode;
import com.cyvinor.parent.more.accountManage.main.entity.AccountEntity;
import com.cyvinor.parent.more.accountManage.main.entity.StudentAccountEntity;
import com.cyvinor.parent.more.accountManage.main.entity.SubAccountEntity;
import com.cyvinor.parent.more.accountManage.studentFg.StudentFg;
import com.cyvinor.parent.more.accountManage.subFg.SubAccountFg;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AccountManagePresenter {

    private String TAG = getClass().getName();

    private NetworkController networkController;

    private AccountManageAty mAccountManageAty;
    private StudentFg mStudentFg;
    private SubAccountFg mSubAccountFg;


    public AccountManagePresenter(AccountManageAty accountManageAty, StudentFg studentFg, SubAccountFg subAccountFg) {
        super();
        mAccountManageAty = accountManageAty;
        mStudentFg = studentFg;
        mSubAccountFg = subAccountFg;

        networkController = NetworkController.getInstance();
    }

    public void requestAccountInfo() {
        // The loading dialog shows before the request. It is dismissed on "50001", any other msg
        // and onError.
        mAccountManageAty.showLoadingDialog();

        CacheDataIO cacheDataIO = new CacheDataIO();
        Observer<List<AccountEntity>> accountObserver = new Observer<List<AccountEntity>>() {
            @Override
            public void onCompleted() {
                Log.d(TAG, "账户信息请求成功");
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "账户信息请求失败：" + e.toString());
                requestNetError(e.toString());
            }

            @Override
            public void onNext(List<AccountEntity> accountEntities) {
                // Only the first entity of the list is read.
                AccountEntity accountEntity = accountEntities.get(0);

                // A msg other than the success code is shown as the error text itself.
                if (accountEntity.getMsg().equals(StatusCode.ACCOUNT_MANAGE_SUCCESS))
                    requestAccountInfoSuccess(accountEntity);
                else
                    requestNetError(accountEntity.getMsg());
            }
        };


        // The parent id comes from the cached login file, so a login must already have been
        // stored.
        Observable<List<AccountEntity>> requestAccountManage = networkController.getAccountManage(cacheDataIO.getLoginFile().getObj().getParentId());
        requestAccountManage.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(accountObserver);

    }

    /**
     * Shared by onError and the non-success msg case: it dismisses the dialog first, then lets the
     * activity report the text.
     */
    private void requestNetError(String string) {
        mAccountManageAty.dismissLoadingDialog();
        mAccountManageAty.requestNetError(string);
    }

    private void requestAccountInfoSuccess(AccountEntity accountEntity) {
        mAccountManageAty.dismissLoadingDialog();

        List<StudentAccountEntity> studentAccountEntityList = accountEntity.getObj().getStudent();
        // The reply's student list feeds StudentFg, and its parent list feeds SubAccountFg.
        List<SubAccountEntity> subAccountEntityList = accountEntity.getObj().getParent();

        mStudentFg.updateData(studentAccountEntityList);
        mSubAccountFg.updateData(subAccountEntityList);


        // The activity is notified only after both fragments hold the new data.
        mAccountManageAty.requestNetSuccess(accountEntity.getMsg());
    }

}
