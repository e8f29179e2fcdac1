/*
 * Runs the password-change flow for SecurityAty. A confirm click shows a dialog warning that the
 * user must log in again. On OK, the new and confirm fields are compared, and the old password is
 * checked on the server. The new password is sent only if the server answers CHECK_PWD_SUCCESS. A
 * CHANGE_PWD_SUCCESS reply clears the shared cache and opens MainAty in login mode. Both requests
 * subscribe on the io scheduler and deliver on the main thread, so observers can update views.
 * Errors and failure codes go to the activity's requestNetError.
 */
package com.cyvinor.parent.more.security;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.cyvinor.R;
import com.cyvinor.common.DefaultEntity;
import com.cyvinor.common.io.CacheDataIO;
import com.cyvinor.common.network.NetworkController;
import com.cyvinor.common.utility.AlertUtil;
import com.cyvinor.parent.StatusCode;
import com.cyvinor.parent.mainPage.MainAty;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SecurityClickListener implements View.OnClickListener {

    private String TAG = getClass().getName();
    private SecurityAty mSecurityAty;

    private NetworkController networkController;
    private CacheDataIO cacheDataIO;

    public SecurityClickListener(SecurityAty securityAty) {
        mSecurityAty = securityAty;

        networkController = NetworkController.getInstance();
        cacheDataIO = new CacheDataIO();
    }

    @Override
    public void onClick(View v) {
        // The toolbar's navigation click also arrives here; any id other than the confirm button
        // closes the screen.
        switch (v.getId()) {
            case R.id.btn_confirm_change:
                new AlertDialog.Builder(mSecurityAty).setTitle("提示")
                        .setMessage("更改密码后必须重新登录")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                EditText oldPwd = (EditText) mSecurityAty.findViewById(R.id.et_old_pwd);
                                EditText newPwd = (EditText) mSecurityAty.findViewById(R.id.et_new_pwd);
                                EditText confirmPwd = (EditText) mSecurityAty.findViewById(R.id.et_confirm_pwd);
                                // The fields are read when OK is pressed, not when the dialog
                                // opened. The new and confirm texts must match exactly: "abc1" and
                                // "abc1 " differ, and that reports CHECK_PWD_DIFF without sending
                                // any request.
                                if (confirmPwd != null && newPwd != null && newPwd.getText().toString().equals(confirmPwd.getText().toString())) {
                                    postCheckPwd(oldPwd, newPwd);
                                } else {
                                    requestNetError(StatusCode.CHECK_PWD_DIFF);
                                }
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
                break;
            default:
                mSecurityAty.finish();
                break;
        }
    }

    /**
     * 发送检查密码的网络请求
     *
     * @param oldPwd
     * @param newPwd
     */
    private void postCheckPwd(EditText oldPwd, EditText newPwd) {
        // The new password is copied to a String now, so edits to the field while the check is
        // running do not change what postChangePwd sends.
        Observer<List<DefaultEntity>> checkPwdObserver = new CheckPwdObserver(newPwd.getText().toString());
        // The parent id comes from the cached login data, so this path expects a saved login.
        Observable<List<DefaultEntity>> observable = networkController.postCheckPwd(cacheDataIO.getLoginFile().getObj().getParentId(), oldPwd.getText().toString());
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(checkPwdObserver);
    }

    private void requestNetError(String msg) {
        mSecurityAty.requestNetError(msg);
    }

    /**
     * 修改密码成功 后的处理
     *
     * @param msg
     */
    private void postChangePwdSuccess(String msg) {
        // Only the change-success code acts here; the shared cache is cleared before MainAty
        // starts with INTENT_TO_LOGIN, matching the dialog's warning that the user must log in
        // again.
        if (msg.equals(StatusCode.CHANGE_PWD_SUCCESS)) {
            AlertUtil.showToast("修改密码成功，请重新登录");
            cacheDataIO.clearSharedCached();
            Intent intent = new Intent(mSecurityAty, MainAty.class);
            intent.putExtra(MainAty.ACTION_NAME, MainAty.INTENT_TO_LOGIN);
            mSecurityAty.startActivity(intent);
        }
    }

    /**
     * Observer for the old-password check; it holds the new password captured by postCheckPwd so
     * that onNext can send the second request.
     */
    class CheckPwdObserver implements Observer<List<DefaultEntity>> {

        private String mNewPwd;

        public CheckPwdObserver(String newPwd) {
            mNewPwd = newPwd;
        }

        @Override
        public void onCompleted() {
            Log.d(TAG, "请求检查密码成功");
        }

        @Override
        public void onError(Throwable e) {
            Log.e(TAG, "请求检查密码失败;" + e.toString());
            requestNetError(e.toString());
        }

        @Override
        public void onNext(List<DefaultEntity> defaultEntity) {
            // Only the first element of the reply is read, so the list must hold at least one.
            // Messages other than the success and failed codes are ignored.
            DefaultEntity entity = defaultEntity.get(0);
            if (entity.getMsg().equals(StatusCode.CHECK_PWD_SUCCESS)) postChangePwd();
            else if (entity.getMsg().equals(StatusCode.CHECK_PWD_FAILED)) requestNetError(entity.getMsg());
        }

        /**
         * 发送修改密码的网络请求
         */
        private void postChangePwd() {
            Observer<List<DefaultEntity>> changePwdObserver = new Observer<List<DefaultEntity>>() {
                @Override
                public void onCompleted() {
                    Log.d(TAG, "改变密码请求成功");
                }

                @Override
                public void onError(Throwable e) {
                    Log.e(TAG, "改变密码请求失败:" + e.toString());
                    requestNetError(e.toString());
                }

                @Override
                public void onNext(List<DefaultEntity> defaultEntity) {
                    DefaultEntity entity = defaultEntity.get(0);
                    if (entity.getMsg().equals(StatusCode.CHANGE_PWD_SUCCESS)) postChangePwdSuccess(entity.getMsg());
                    else if (entity.getMsg().equals(StatusCode.CHANGE_PWD_FAILED)) requestNetError(entity.getMsg());
                }
            };
            // Called from the check's onNext, so this runs on the main thread and subscribes a new
            // request with the same cached parent id.
            Observable<List<DefaultEntity>> observable = networkController.postChangePwd(cacheDataIO.getLoginFile().getObj().getParentId(), mNewPwd);
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(changePwdObserver);
        }
    }
}
