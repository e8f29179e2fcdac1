/*
 * Does the background work for MainAty. checkVersion repeats the login with the cached username
 * and hashed password. On LOGIN_SUCCESS it compares the server's app version with the installed
 * one and may show a non-cancelable dialog that opens a download page and closes MainAty.
 * startPush enables push messaging and, once a device token is registered, uploads it with the
 * cached parent id. Both requests share one CompositeSubscription, which unsubscribe cancels, and
 * their errors go to MainAty.requestNetError.
 */
package com.cyvinor.parent.mainPage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.cyvinor.common.DefaultEntity;
import com.cyvinor.common.io.CacheDataIO;
import com.cyvinor.common.network.NetworkController;
import com.cyvinor.parent.StatusCode;
import com.cyvinor.parent.login.entity.LoginEntity;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MainPresenter {
    private String TAG = this.getClass().getName();
    private MainAty mMainAty;
    private CacheDataIO cacheDataIO;
    private NetworkController networkController;
    private AlertDialog.Builder builder;
    /**
     * Holds the version request and the token request; once unsubscribe has run, any subscription
     * added to it is unsubscribed at once.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public MainPresenter(MainAty mainAty) {
        mMainAty = mainAty;
        cacheDataIO = new CacheDataIO();
        networkController = NetworkController.getInstance();
        // A single builder, set as non-cancelable, so the update dialog can only be closed with
        // its button.
        builder = new AlertDialog.Builder(mainAty);
        builder.setTitle("提示");
        builder.setCancelable(false);
    }

    /**
     * 检测app最新版本
     */
    public void checkVersion() {
        Observer<List<LoginEntity>> loginEntityObserver = new Observer<List<LoginEntity>>() {
            @Override
            public void onCompleted() {
                Log.d(TAG, "检查版本更新请求成功");
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "检查版本更新请求失败：" + e.toString());
            }

            @Override
            public void onNext(List<LoginEntity> loginEntities) {
                final LoginEntity loginEntity = loginEntities.get(0);

                // Only the first element of the reply is read; any message other than
                // LOGIN_SUCCESS is passed on as an error.
                if (loginEntity.getMsg().equals(StatusCode.LOGIN_SUCCESS)) {
                    checkVersionSuccess(loginEntity.getObj().getAppVersion());
                } else {
                    requestNetError(loginEntity.getMsg());
                }
            }
        };

        // Both values default to an empty string when nothing is cached. LoginClickListener stored
        // the password already hashed, which is why postEncryptedLogin is used.
        String userName = (String) cacheDataIO.getSharedConfig(CacheDataIO.USERNAME, "");
        String password = (String) cacheDataIO.getSharedConfig(CacheDataIO.PASSWORD, "");
        Observable<List<LoginEntity>> postCheckVersion = networkController.postEncryptedLogin(userName, password);
        subscriptions.add(postCheckVersion.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginEntityObserver));
    }

    /**
     * 启动推送  提供deviceToken
     */
    public void startPush() {
        PushAgent pushAgent = PushAgent.getInstance(mMainAty.getApplicationContext());
        // The token arrives through this callback rather than as a return value, and it is
        // uploaded only then.
        pushAgent.enable(new IUmengRegisterCallback() {
            @Override
            public void onRegistered(String deviceToken) {
                uploadDeviceToken(deviceToken);
            }
        });

        pushAgent.setDebugMode(true);
    }

    /**
     * 上传设备deviceToken
     */
    private void uploadDeviceToken(String deviceToken) {
        Log.d(TAG, deviceToken);
        Observer<List<DefaultEntity>> deviceTokenObserver = new Observer<List<DefaultEntity>>() {

            @Override
            public void onCompleted() {
                Log.d(TAG, "上传deviceToken请求成功");
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "上传deviceToken请求失败：" + e.toString());
                requestNetError(e.toString());
            }

            @Override
            public void onNext(List<DefaultEntity> defaultEntities) {
                DefaultEntity defaultEntity = defaultEntities.get(0);
                // Only the two token status codes are acted on; any other message is dropped
                // without a report.
                if (defaultEntity.getMsg().equals(StatusCode.DEVICE_TOKEN_SUCCESS)) {
                    uploadDeviceTokenSuccess(defaultEntity.getMsg());
                } else if(defaultEntity.getMsg().equals(StatusCode.DEVICE_TOKEN_FAILED)){
                    requestNetError(defaultEntity.getMsg());
                }
            }
        };
        // Needs the login reply cached by LoginClickListener.loginSuccess to supply the parent id.
        Observable<List<DefaultEntity>> postDeviceToken = networkController.postDeviceToken(deviceToken, cacheDataIO.getLoginFile().getObj().getParentId());
        subscriptions.add(postDeviceToken.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(deviceTokenObserver));
    }

    /**
     * 取消未完成的请求
     */
    public void unsubscribe() {
        subscriptions.unsubscribe();
    }

    /**
     * 提示网络错误
     *
     * @param error
     */
    private void requestNetError(String error) {
        mMainAty.requestNetError(error);
    }

    /**
     * 检查版本成功
     */
    private void checkVersionSuccess(String lastVersionName) {
        // Compares version names as plain strings, so any difference prompts an update. For
        // example, an installed 1.2.0 against a server value of 1.1.0 still shows the dialog,
        // while identical text shows none.
        PackageManager packageManager = mMainAty.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(mMainAty.getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (!versionName.equals(lastVersionName)) {
                builder.setMessage("软件可升级，请到应用宝更新应用")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens the download page and closes MainAty, so the dialog offers
                                // no way back into the app.
                                jumpToNetDownload();
                                mMainAty.finish();
                            }
                        })
                        .show();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Runs whether or not the dialog was shown, and even after a failed package lookup.
        mMainAty.requestNetSuccess(lastVersionName);
    }

    /**
     * 上传deviceToken成功
     *
     * @param msg
     */
    private void uploadDeviceTokenSuccess(String msg) {
        mMainAty.requestNetSuccess(msg);
    }

    /**
     * 应用宝下载
     */
    private void jumpToNetDownload() {
        // Opens the store page for this package in whichever app the system picks to view the
        // address.
        Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.cyvinor");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mMainAty.startActivity(intent);
    }
}
