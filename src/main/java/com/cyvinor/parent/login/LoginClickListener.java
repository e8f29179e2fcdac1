/*
 * Runs the login when the sign-in button is clicked. It swaps the form for a progress bar, posts
 * the entered username and password through NetworkController on an IO thread, and handles the
 * reply on the main thread. A reply whose message is LOGIN_SUCCESS goes to loginSuccess, which
 * checks the account flag, caches the login data, opens MainAty and finishes LoginAty. Every other
 * reply, and any network error, goes to requestNetError, which restores the form and lets LoginAty
 * show the message.
 */
package com.cyvinor.parent.login;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.cyvinor.R;
import com.cyvinor.common.io.CacheDataIO;
import com.cyvinor.common.network.NetworkController;
import com.cyvinor.common.utility.AlertUtil;
import com.cyvinor.common.utility.Md5AndBase64;
import com.cyvinor.parent.StatusCode;
import com.cyvinor.parent.login.entity.LoginEntity;
import com.cyvinor.parent.mainPage.MainAty;

import java.security.NoSuchAlgorithmException;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginClickListener implements View.OnClickListener {
    private final String TAG = this.getClass().getName();
    private LoginAty mLoginAty;
    private NetworkController networkController;
    private CacheDataIO cacheDataIO;

    private ProgressBar loginProgress;
    private LinearLayout ll_login_form;
    private EditText et_password;
    private EditText et_username;

    /**
     * Looks up the progress bar, the form and both text fields once, so LoginAty must already have
     * its content view set when this is built.
     */
    public LoginClickListener(LoginAty loginAty) {
        mLoginAty = loginAty;
        loginProgress = (ProgressBar) loginAty.findViewById(R.id.pb_login_progress);
        ll_login_form = (LinearLayout) loginAty.findViewById(R.id.ll_login_form);
        et_password = (EditText) loginAty.findViewById(R.id.et_password);
        et_username = (EditText) loginAty.findViewById(R.id.et_username);
        networkController = NetworkController.getInstance();
        cacheDataIO = new CacheDataIO();
    }

    @Override
    public void onClick(View view) {
        // Swaps the form for the progress bar while the request runs; each failure path below
        // swaps them back.
        loginProgress.setVisibility(View.VISIBLE);
        ll_login_form.setVisibility(View.GONE);

        Observer<List<LoginEntity>> loginEntityObserver = new Observer<List<LoginEntity>>() {
            @Override
            public void onCompleted() {
                Log.d(TAG, "登陆获取数据成功");
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "登陆网络出错：" + e.toString());
                requestNetError(e.toString());
            }

            @Override
            public void onNext(List<LoginEntity> loginEntities) {
                // Only the first element of the reply list is used; an empty list would throw
                // here.
                final LoginEntity loginEntity = loginEntities.get(0);
                // Maps the message to 0 for success, 1 for an unknown user or -1 for anything
                // else. Both 1 and -1 end in requestNetError with the server's message, so only
                // LOGIN_SUCCESS reaches loginSuccess.
                int requestResult = -1;
                switch (loginEntity.getMsg()) {
                    /*
                     * 登陆成功
                     */
                    case StatusCode.LOGIN_SUCCESS:
                        requestResult = 0;
                        break;

                    case StatusCode.LOGIN_NO_USER:
                        requestResult = 1;
                        break;
                }
                switch (requestResult) {
                    case 0:
                        loginSuccess(loginEntity);
                        break;
                    case 1:
                        requestNetError(loginEntity.getMsg());
                        break;
                    default:
                        requestNetError(loginEntity.getMsg());
                }
            }
        };

        // The field text is read at click time. subscribeOn moves the request to an IO thread, and
        // observeOn brings the callbacks back to the main thread, where the views can be changed.
        Observable<List<LoginEntity>> postLogin = networkController.postLogin(et_username.getText().toString(), et_password.getText().toString());
        postLogin.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginEntityObserver);
    }

    /**
     * 成功后跳转到 主界面
     *
     * @param loginEntity
     */
    private void loginSuccess(LoginEntity loginEntity) {
        // An isAvailable of exactly "0" rejects the login with a toast and restores the form; any
        // other value is accepted.
        if (loginEntity.getObj().getIsAvailable().equals("0")) {
            AlertUtil.showToast("帐号异常");
            loginProgress.setVisibility(View.GONE);
            ll_login_form.setVisibility(View.VISIBLE);
        } else {
            // Caches the whole login reply and the username; MainPresenter later reads these back
            // to repeat the login and to get the parent id.
            cacheDataIO.saveLoginFile(loginEntity);
            cacheDataIO.saveSharedConfig(CacheDataIO.USERNAME, et_username.getText().toString());
            try {
                // 只保存加密后的密码，重新登录时直接使用
                cacheDataIO.saveSharedConfig(CacheDataIO.PASSWORD, Md5AndBase64.encrypt(et_password.getText().toString()));
            } catch (NoSuchAlgorithmException e) {
                // If hashing fails, the password is not saved, but the login still continues
                // below.
                Log.e(TAG, "密码加密出错:" + e.toString());
            }
            // Reports success to LoginAty, then opens MainAty and finishes this screen so that
            // Back does not return to the login form.
            mLoginAty.requestNetSuccess(loginEntity.getMsg());
            Intent intent = new Intent(mLoginAty, MainAty.class);
            mLoginAty.startActivity(intent);
            mLoginAty.finish();
        }
    }

    /**
     * 提示网络错误
     *
     * @param error
     */
    private void requestNetError(String error) {
        // Undoes the swap made in onClick so the user can edit the fields and retry.
        loginProgress.setVisibility(View.GONE);
        ll_login_form.setVisibility(View.VISIBLE);
        mLoginAty.requestNetError(error);
    }
}
