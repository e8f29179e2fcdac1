/*
 * Handles the icon and save clicks for UserInfoAty. Saving needs a non-empty phone and name, and a
 * phone that differs from the cached USERNAME first shows a warning that re-login is needed. With
 * a newly picked picture, a Qiniu token is fetched, the image is compressed and uploaded, and the
 * returned URL is posted with the details; otherwise the existing icon URL is posted. After a
 * successful save, an unchanged phone logs in again with cached credentials to refresh the saved
 * login data, while a changed phone sends the user to the login screen.
 */
package com.cyvinor.parent.more.userInfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.cyvinor.R;
import com.cyvinor.common.DefaultEntity;
import com.cyvinor.common.io.CacheDataIO;
import com.cyvinor.common.io.FileAndFolderIO;
import com.cyvinor.common.network.NetworkController;
import com.cyvinor.common.network.qiNiu.QiNiuTokenEntity;
import com.cyvinor.common.network.qiNiu.QiNiuUtil;
import com.cyvinor.common.network.qiNiu.UpCompletion;
import com.cyvinor.common.utility.AlertUtil;
import com.cyvinor.common.utility.CompressAndSave;
import com.cyvinor.common.utility.date.DateAndTime;
import com.cyvinor.parent.StatusCode;
import com.cyvinor.parent.login.entity.LoginEntity;
import com.cyvinor.parent.mainPage.MainAty;
import com.cyvinor.parent.more.UserIconPickDialog;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserInfoClickListener implements View.OnClickListener {

    private String TAG = getClass().getName();
    private UserInfoAty mUserInfoAty;
    private UserIconPickDialog mUserIconPickDialog;
    private EditText et_user_login_tel;
    private EditText et_user_info_name;

    private NetworkController networkController;
    private CacheDataIO cacheDataIO;

    public UserInfoClickListener(UserInfoAty userInfoAty, UserIconPickDialog userIconPickDialog) {
        mUserInfoAty = userInfoAty;
        mUserIconPickDialog = userIconPickDialog;

        // The views are fetched once here and reused for every click, so UserInfoAty's layout must
        // already be set.
        et_user_login_tel = (EditText) mUserInfoAty.findViewById(R.id.et_user_info_login_tel);
        et_user_info_name = (EditText) mUserInfoAty.findViewById(R.id.et_user_info_name);

        networkController = NetworkController.getInstance();
        cacheDataIO = new CacheDataIO();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_user_info_edit_people_icon:
                mUserIconPickDialog.show();
                break;
            case R.id.btn_user_info_save:
                // An empty phone or name only shows a toast. Otherwise the phone is compared with
                // the cached USERNAME: if it changed, the dialog appears, and Cancel saves
                // nothing.
                if (!TextUtils.isEmpty(et_user_login_tel.getText()) && !TextUtils.isEmpty(et_user_info_name.getText()))
                    if (et_user_login_tel.getText().toString().equals(cacheDataIO.getSharedConfig(CacheDataIO.USERNAME, "")))
                        saveUserInfo();
                    else {
                        new AlertDialog.Builder(mUserInfoAty).setTitle("提示")
                                .setMessage("更改电话后必须重新登录")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        saveUserInfo();
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).show();
                    }
                else
                    AlertUtil.showToast("登录电话不能为空");
                break;
        }
    }

    /*
    保存个人信息
     */
    private void saveUserInfo() {
        // A non-null picPath means a new picture was picked and must be uploaded first. Otherwise
        // the URL from the loaded details is reused, which is null if no details were loaded.
        if (mUserInfoAty.getPicPath() != null)
            saveParentDetail();
        else
            postParentDetail(mUserInfoAty.getUserIconUrl());
    }

    /**
     * 上传新选择的头像到七牛并得到一个ImageUrl，再上传个人信息
     */
    private void saveParentDetail() {
        // The loading dialog is shown only on this upload path. It is dismissed by
        // requestNetError, by the changed-phone branch, or by requestLoginDataSuccess.
        mUserInfoAty.showLoadingDialog();
        Observer<QiNiuTokenEntity> tokenObserver = new Observer<QiNiuTokenEntity>() {
            @Override
            public void onCompleted() {
                Log.d(TAG, "七牛Token请求成功");
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "七牛Token请求失败:" + e.toString());
                requestNetError(e.toString());
            }

            @Override
            public void onNext(QiNiuTokenEntity entity) {
                QiNiuUtil qiNiuUtil = new QiNiuUtil();
                // The upload name joins a timestamp in the given pattern, the cached parent id and
                // a fixed suffix.
                String imageName = DateAndTime.formatDate("yyyyMMddHHmmssSS") + cacheDataIO.getLoginFile().getObj().getParentId() + "headPic.jpeg";
                try {
                    // The picked file is compressed under the same temp name on every save. An
                    // IOException from this step is reported through requestNetError, and nothing
                    // is posted.
                    String imagePath = CompressAndSave.casImage(mUserInfoAty.getPicPath(), FileAndFolderIO.TEMP_IMAGE + "10.jpeg");
                    qiNiuUtil.uploadFile(imagePath, imageName, entity.getToken(), new UpCompletion() {
                        @Override
                        public void complete(String imageUrl) {
                            // The uploaded URL goes into the same postParentDetail used when no
                            // new icon was picked.
                            postParentDetail(imageUrl);
                        }

                        @Override
                        public void error(String error) {
                            requestNetError(error);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    requestNetError(e.toString());
                }
            }
        };
        Observable<QiNiuTokenEntity> getQiNiuToken = networkController.getQiNiuToken();
        getQiNiuToken.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tokenObserver);
    }

    /*
    保存个人信息
     */
    private void postParentDetail(final String headPicUrl) {
        Map<String, String> map = mUserInfoAty.getParentDetail();
        // headPicUrl is added after the screen's fields are read, so the icon URL always comes
        // from the caller: either the uploaded URL or the existing one.
        map.put("headPicUrl", headPicUrl);
        Observer<List<DefaultEntity>> parentDetailObserver = new Observer<List<DefaultEntity>>() {
            @Override
            public void onCompleted() {
                Log.d(TAG, "保存家长信息请求成功");
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "保存家长信息请求失败：" + e.toString());
                requestNetError(e.toString());
            }

            @Override
            public void onNext(List<DefaultEntity> defaultEntity) {
                // Only the first reply element is read. The save-success code continues the flow,
                // the failed code is shown, and any other code is ignored.
                DefaultEntity entity = defaultEntity.get(0);
                if (entity.getMsg().equals(StatusCode.SAVE_PARENT_DETAIL_SUCCESS)) postParentDetailSuccess(entity);
                else if (entity.getMsg().equals(StatusCode.SAVE_PARENT_DETAIL_FAILED)) requestNetError(entity.getMsg());
            }
        };
        Observable<List<DefaultEntity>> parentDetail = networkController.postParentDetail(map);
        parentDetail.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(parentDetailObserver);
    }

    /*
    得到确定保存之后服务器上 是否替换电话号码
     */
    private void postParentDetailSuccess(DefaultEntity entity) {
        mUserInfoAty.requestNetSuccess(entity.getMsg());
        // The phone field is compared again with the cached USERNAME. If unchanged, the session is
        // refreshed by logging in again; if changed, the user must log in anew and this screen is
        // finished.
        if (et_user_login_tel.getText().toString().equals(cacheDataIO.getSharedConfig(CacheDataIO.USERNAME, "")))
            requestLoginData();
        else {
            mUserInfoAty.dismissLoadingDialog();
            Intent intent = new Intent(mUserInfoAty, MainAty.class);
            intent.putExtra(MainAty.ACTION_NAME, MainAty.INTENT_TO_LOGIN);
            mUserInfoAty.startActivity(intent);
            mUserInfoAty.finish();
        }
    }

    /*
    用缓存的账号和密码重新登录，刷新登录数据
     */
    private void requestLoginData() {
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
                LoginEntity loginEntity = loginEntities.get(0);
                // LOGIN_NO_USER and every other non-success message are reported the same way.
                switch (loginEntity.getMsg()) {
                    case StatusCode.LOGIN_SUCCESS:
                        requestLoginDataSuccess(loginEntity);
                        break;
                    case StatusCode.LOGIN_NO_USER:
                        requestNetError(loginEntity.getMsg());
                        break;
                    default:
                        requestNetError(loginEntity.getMsg());
                        break;
                }
            }
        };
        // Logs in again with the cached USERNAME and PASSWORD; this path is taken only when the
        // phone field still equals USERNAME.
        Observable<List<LoginEntity>> postLogin = networkController.postEncryptedLogin((String) cacheDataIO.getSharedConfig(CacheDataIO.USERNAME, ""), (String) cacheDataIO.getSharedConfig(CacheDataIO.PASSWORD, ""));
        postLogin.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginEntityObserver);
    }

    /**
     * 重新登录成功，保存登录数据
     *
     * @param loginEntity
     */
    private void requestLoginDataSuccess(LoginEntity loginEntity) {
        mUserInfoAty.dismissLoadingDialog();
        // Stores the new login entity in the cache, then passes the login message to the activity,
        // which shows no toast for it.
        cacheDataIO.saveLoginFile(loginEntity);
        mUserInfoAty.requestNetSuccess(loginEntity.getMsg());
    }

    private void requestNetError(String msg) {
        // Failures reported through here dismiss the loading dialog before the activity shows the
        // message.
        mUserInfoAty.dismissLoadingDialog();
        mUserInfoAty.requestNetError(msg);
    }

}
