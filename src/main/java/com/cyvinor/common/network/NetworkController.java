/*
 * Single entry point for the app's server requests. A lazily created singleton builds one Retrofit
 * client over OkHttp, with Gson parsing and RxJava Observables. Each public method forwards to the
 * matching RetrofitUtil call and adds fixed codes from API where needed. The methods that take a
 * password hash it with Md5AndBase64 first and return null if hashing fails. Each Observable is
 * returned without being subscribed, so the caller picks the threads and subscribes to start the
 * request.
 */
package com.cyvinor.common.network;

import android.util.Log;

import com.cyvinor.common.DefaultEntity;
import com.cyvinor.common.network.qiNiu.QiNiuTokenEntity;
import com.cyvinor.common.utility.Md5AndBase64;
import com.cyvinor.parent.home.educationClass.homeworkDetail.entity.HomeworkDetailEntity;
import com.cyvinor.parent.home.educationClass.homeworkList.entity.HomeworkEntity;
import com.cyvinor.parent.home.health.entity.HealthEntity;
import com.cyvinor.parent.home.safeTransfer.entity.safeTransferAll.SafeTransferAllEntity;
import com.cyvinor.parent.home.safeTransfer.entity.safeTransferContent.SafeTransferContentEntity;
import com.cyvinor.parent.home.voiceMessage.voiceDetail.entity.VoiceDetailEntity;
import com.cyvinor.parent.home.voiceMessage.voiceList.entity.VoiceListEntity;
import com.cyvinor.parent.login.entity.LoginEntity;
import com.cyvinor.parent.moment.firstPage.entity.CommentCallbackEntity;
import com.cyvinor.parent.moment.firstPage.entity.PraiseCallbackEntity;
import com.cyvinor.parent.moment.firstPage.entity.moment.MomentEntity;
import com.cyvinor.parent.more.accountManage.main.entity.AccountEntity;
import com.cyvinor.parent.more.accountManage.studentDetail.entity.StudentDetailEntity;
import com.cyvinor.parent.more.userInfo.entity.ParentDetailEntity;

import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

public class NetworkController {

    /**
     * Marked volatile so that the double-checked locking in getInstance cannot hand another thread
     * a reference to a partly built instance.
     */
    private static volatile NetworkController networkController = null;
    private RetrofitUtil retrofitUtil;

    /**
     * Tag for Logcat messages, taken from the runtime class name.
     */
    private String TAG = getClass().getName();

    private NetworkController() {
        // At BASIC level OkHttp logs the request and response lines, without headers or bodies.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // request bodies carry credentials, so only the request line is logged
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder().addInterceptor(loggingInterceptor);
        // The RxJava adapter lets RetrofitUtil methods return Observables, and the Gson converter
        // parses each JSON response into the declared entity type.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(API.BASE_URL)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClientBuilder.build())
                .build();
        // Retrofit builds one RetrofitUtil implementation here, and every call through this
        // instance shares it.
        retrofitUtil = retrofit.create(RetrofitUtil.class);
    }


    public static NetworkController getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each building an instance.
        if (networkController == null) {
            synchronized (NetworkController.class) {
                if (networkController == null) {
                    networkController = new NetworkController();
                }
            }
        }
        return networkController;
    }

    /*---------------------------------------begin user info---------------------------------------------*/

    public Observable<List<LoginEntity>> postLogin(String userName, String userPwd) {
        try {
            // The password is hashed before it is sent. If the digest algorithm is unavailable,
            // the error is logged and the method falls through to return null.
            String password = Md5AndBase64.encrypt(userPwd);
            return postEncryptedLogin(userName, password);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            Log.e(TAG, "login加密出错:" + e.toString());
        }
        // Reached only after a hashing failure, so callers must check for null before subscribing.
        return null;
    }

    //以已加密的密码登录（本地只保存加密后的密码）
    public Observable<List<LoginEntity>> postEncryptedLogin(String userName, String password) {
        // APP_TYPE and DEVICE_TYPE are fixed codes added here. postLogin ends up in this same call
        // after hashing.
        return retrofitUtil.postLogin(userName, password, API.APP_TYPE,API.DEVICE_TYPE);
    }

    //保存友盟token
    public Observable<List<DefaultEntity>> postDeviceToken(String deviceToken, String userId) {
        // The device type and user kind come fixed from API; only the token and the user id come
        // from the caller.
        return retrofitUtil.postDeviceToken(deviceToken,API.DEVICE_TYPE,userId,API.USER_KIND);
    }

    //保存家长信息
    public Observable<List<DefaultEntity>> postParentDetail(Map<String, String> params) {
        // The caller builds the request fields in the map, and nothing is added here.
        return retrofitUtil.postParentDetail(params);
    }


    /*---------------------------------------end user info-----------------------------------------------*/

    /*--------------------------------------begin education class----------------------------------------*/

    //作业列表
    public Observable<List<HomeworkEntity>> getHomeworkList(String classId) {
        // Pure pass-through, like most methods below: no argument is checked or changed before the
        // request.
        return retrofitUtil.getHomeworkList(classId);
    }

    //作业详情
    public Observable<List<HomeworkDetailEntity>> getHomeworkDetail(String educId) {
        return retrofitUtil.getHomeworkDetail(educId);
    }

    /*-------------------------------------end education class-------------------------------------------*/

    /*--------------------------------------begin genus voice---------------------------------------------*/

    //固定语音列表
    public Observable<List<VoiceListEntity>> getVoiceList(String parentId) {
        return retrofitUtil.getVoiceList(parentId);
    }

    //固定语音与尖刀班语音详情
    public Observable<List<VoiceDetailEntity>> getVoiceDetail(String studentId, String parentId, String kind) {
        return retrofitUtil.getVoiceDetail(studentId, parentId, kind);
    }

    //获取上传token
    public Observable<QiNiuTokenEntity> getQiNiuToken() {
        // Unlike the other calls, this reply is a single entity, not a list.
        return retrofitUtil.getToken();
    }

    //上传语音
    public Observable<List<VoiceDetailEntity>> postVoiceInfo(String userId, String audioFile, String destId, String kind, String type) {
        // All five values go out as given. kind and type come from the caller, not from API.
        return retrofitUtil.postVoiceInfo(userId, audioFile, destId, kind, type);
    }

    //改变语音读取状态
    public Observable<List<DefaultEntity>> getChangeVoiceState(String audioId) {
        return retrofitUtil.getChangeVoiceState(audioId);
    }

    /*--------------------------------------end genus voice-----------------------------------------------*/

    /*--------------------------------------begin health info---------------------------------------------*/

    //健康资料详情
    public Observable<List<HealthEntity>> getHealthInfo(String studentId) {
        return retrofitUtil.getHealthInfo(studentId);
    }

    //修改身高
    public Observable<List<DefaultEntity>> getUploadHeight(String studentId, String height) {
        return retrofitUtil.getUploadHeight(studentId, height);
    }

    //修改体重
    public Observable<List<DefaultEntity>> getUploadWeight(String studentId, String weight) {
        return retrofitUtil.getUploadWeight(studentId, weight);
    }

    //账号管理信息
    public Observable<List<AccountEntity>> getAccountManage(String userId) {
        return retrofitUtil.getAccountManage(userId);
    }

    //学生具体详情
    public Observable<List<StudentDetailEntity>> getStudentDetail(String studentId) {
        return retrofitUtil.getStudentDetail(studentId);
    }

    //编辑学生信息
    public Observable<List<DefaultEntity>> postSaveStudentDetail(Map<String, String> studentDetailMap) {
        return retrofitUtil.postSaveStudentDetail(studentDetailMap);
    }

    //家长详细信息
    public Observable<List<ParentDetailEntity>> getParentDetail(String parentId) {
        return retrofitUtil.getParentDetail(parentId);
    }
    /*-------------------------------------end health info------------------------------------------------*/

    /*---------------------------------------begin moment--------------------------------------------------*/

    //班级说说列表
    public Observable<List<MomentEntity>> getMomentList(String classId, String lastId) {
        return retrofitUtil.getMomentList(classId, lastId);
    }

    //发表说说
    public Observable<List<MomentEntity>> postPublishMoment(String shareInfoJson) {
        // The share info arrives already serialized as a JSON string and is sent as one value.
        return retrofitUtil.postPublishMoment(shareInfoJson);
    }

    //更新点赞状态
    public Observable<List<PraiseCallbackEntity>> postMomentPraise(String shareId, String studentId, String userId, String kind, String state) {
        return retrofitUtil.postMomentPraise(shareId, studentId, userId, kind, state);
    }

    //发布评论
    public Observable<List<CommentCallbackEntity>> postMomentComment(Map<String, String> comment) {
        // The comment fields come in the map from the caller, as with postParentDetail.
        return retrofitUtil.postMomentComment(comment);
    }
    /*---------------------------------------end moment----------------------------------------------------*/

    //------------------------------------------. Edit-----------------------------------------------------
    //验证密码是否正确
    public Observable<List<DefaultEntity>> postCheckPwd(String userId, String userPwd) {
        try {
            // Hashed with the same Md5AndBase64.encrypt used at login, so the server receives the
            // password in the same form.
            String password = Md5AndBase64.encrypt(userPwd);
            return retrofitUtil.postCheckPwd(userId, password, API.APP_TYPE);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Returned only when hashing fails, as in postLogin. Here the failure is printed but not
        // logged under TAG.
        return null;
    }

    //修改密码
    public Observable<List<DefaultEntity>> postChangePwd(String userId, String newPwd) {
        try {
            // The new password is hashed the same way as at login, so a later postLogin with the
            // plain new password sends a matching value.
            String password = Md5AndBase64.encrypt(newPwd);
            return retrofitUtil.postChangePwd(userId, password, API.APP_TYPE);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Null again on a hashing failure, so callers must check before subscribing.
        return null;
    }
    //------------------------------------- begin safeTransfer ---------------------------------------

    //获取安全接送历史记录
    public Observable<List<SafeTransferAllEntity>> getSafeTransferAll(String userId, String kind) {
        // kind is forwarded unchanged; the history call and the content call both take it along
        // with the user id.
        return retrofitUtil.getSafeTransferAll(userId, kind);
    }

    //获取安全接送内容
    public Observable<List<SafeTransferContentEntity>> getSafeTransferContent(String userId, String kind, String chooseDate) {
        // chooseDate is sent exactly as the caller formats it; nothing here parses or checks it.
        return retrofitUtil.getSafeTransferContent(userId, kind, chooseDate);
    }

    //------------------------------------- end safeTransfer -----------------------------------------

}
