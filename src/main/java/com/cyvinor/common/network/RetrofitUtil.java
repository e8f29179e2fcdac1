/*
 * Declares the HTTP endpoints the parent app calls, as a Retrofit service interface whose
 * implementation Retrofit generates at runtime. Each method takes its path from an API constant.
 * POST methods marked FormUrlEncoded send their Field or FieldMap values as a form body, and GET
 * methods add their Query values to the URL. Every method returns an RxJava Observable, so no
 * request runs until a caller subscribes. The response is converted into the declared entity type.
 * All endpoints answer with a list of entities, even a single record such as login, except the
 * Qiniu token endpoint, which returns one QiNiuTokenEntity.
 */
package com.cyvinor.common.network;

import com.cyvinor.common.DefaultEntity;
import com.cyvinor.common.network.qiNiu.QiNiuTokenEntity;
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

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The strings in Field and Query are the names sent on the wire, not the Java parameter names:
 * postLogin sends psd as password, postCheckPwd sends validatePwd as userPwd, and postVoiceInfo
 * sends studentId as destId. Renaming a Java parameter therefore leaves the request unchanged, but
 * editing an annotation string changes it. getUploadHeight, getUploadWeight and
 * getChangeVoiceState send updates through GET, so their values travel in the URL query. For
 * FieldMap methods the caller builds the map and each entry becomes one form field; Retrofit
 * throws on a null map or a null value.
 */
public interface RetrofitUtil {
    //登录
    @FormUrlEncoded
    @POST(API.LOGIN)
    Observable<List<LoginEntity>> postLogin(@Field("userName") String userName,
                                            @Field("password") String psd,
                                            @Field("appType") String appType,
                                            @Field("phoneType") String phoneType);

    /**
     * 登陆成功后提交device_token 进行推送
     */
    @FormUrlEncoded
    @POST(API.DEVICE_TOKEN)
    Observable<List<DefaultEntity>> postDeviceToken(@Field("deviceToken") String deviceToken,
                                                    @Field("deviceType") String deviceType,
                                                    @Field("userId") String userId, @Field("userKind") String userKind);

    //修改密码
    @FormUrlEncoded
    @POST(API.CHANGE_PWD)
    Observable<List<DefaultEntity>> postChangePwd(@Field("userId") String userId,
                                                  @Field("newPwd") String newPwd, @Field("appType") String appType);

    //校验密码
    @FormUrlEncoded
    @POST(API.CHECK_PWD)
    Observable<List<DefaultEntity>> postCheckPwd(@Field("userId") String userId,
                                                 @Field("userPwd") String validatePwd, @Field("appType") String appType);

    //获取个人信息
    @GET(API.SUB_DETAIL)
    Observable<List<ParentDetailEntity>> getParentDetail(@Query("parentId") String parentId);

    //获取学生信息
    @GET(API.STUDENT_DETAIL)
    Observable<List<StudentDetailEntity>> getStudentDetail(@Query("studentId") String studentId);

    //保存个人信息
    @FormUrlEncoded
    @POST(API.SAVE_PARENT_DETAIL)
    Observable<List<DefaultEntity>> postParentDetail(@FieldMap Map<String, String> fields);

    //保存学生信息
    @FormUrlEncoded
    @POST(API.SAVE_STUDENT_DETAIL)
    Observable<List<DefaultEntity>> postSaveStudentDetail(@FieldMap Map<String, String> fields);

    //获取账号管理
    @GET(API.ACCOUNT_MANAGE)
    Observable<List<AccountEntity>> getAccountManage(@Query("userId") String userId);

    /**
     * 获取七牛的token
     *
     * @return
     */
    @GET(API.QINIU_TOKEN)
    Observable<QiNiuTokenEntity> getToken();

    /**
     * 朋友圈------获取所有的说说
     */
    @GET(API.MOMENT_LIST)
    Observable<List<MomentEntity>> getMomentList(@Query("classId") String classId, @Query("lastId") String lastId);

    /**
     * 保存 说说
     */
    @FormUrlEncoded
    @POST(API.PUBLISH_MOMENT)
    Observable<List<MomentEntity>> postPublishMoment(@Field("shareInfoJson") String shareInfoJson);

    /**
     * 朋友圈------保存点赞
     */
    @FormUrlEncoded
    @POST(API.MOMENT_PRAISE)
    Observable<List<PraiseCallbackEntity>> postMomentPraise(@Field("shareId") String shareId,
                                                            @Field("studentId") String studentId, @Field("userId") String userId, @Field("kind") String kind,
                                                            @Field("state") String state);

    /**
     * 保存评论内容
     *
     * @return
     */
    @FormUrlEncoded
    @POST(API.MOMENT_COMMENT)
    Observable<List<CommentCallbackEntity>> postMomentComment(@FieldMap Map<String, String> fields);

    /**
     * 获取作业
     *
     * @param classId
     * @return
     */
    @GET(API.HOMEWORK_LIST)
    Observable<List<HomeworkEntity>> getHomeworkList(@Query("classId") String classId);

    /**
     * 获取作业详情
     *
     * @param educId
     * @return
     */
    @GET(API.HOMEWORK_DETAIL)
    Observable<List<HomeworkDetailEntity>> getHomeworkDetail(@Query("educId") String educId);

    /**
     * 获取安全信息通告
     *
     * @param userId
     * @param kind
     * @return
     */
    @GET(API.SAFE_TRANSFER_LIST)
    Observable<List<SafeTransferAllEntity>> getSafeTransferAll(@Query("userId") String userId, @Query("kind") String kind);

    /**
     * 获取安全信息通告详情列表
     *
     * @param userId
     * @param kind
     * @param chooseDate
     * @return
     */
    @GET(API.SAFE_TRANSFER_CONTENT)
    Observable<List<SafeTransferContentEntity>> getSafeTransferContent(@Query("userId") String userId, @Query("kind") String kind, @Query("chooseDate") String chooseDate);

    /**
     * 上传健康数据 身高
     *
     * @param studentId
     * @param height
     * @return
     */
    @GET(API.UPLOAD_HEIGHT)
    Observable<List<DefaultEntity>> getUploadHeight(@Query("studentId") String studentId, @Query("height") String height);

    /**
     * 上传健康数据 体重
     */
    @GET(API.UPLOAD_WEIGHT)
    Observable<List<DefaultEntity>> getUploadWeight(@Query("studentId") String studentId, @Query("weight") String weight);

    /**
     * 获取健康数据
     */
    @GET(API.HEALTH_INFO)
    Observable<List<HealthEntity>> getHealthInfo(@Query("studentId") String studentId);

    /**
     * 获取语音信息列表
     *
     * @param parentId
     * @return
     */
    @GET(API.VOICE_LIST)
    Observable<List<VoiceListEntity>> getVoiceList(@Query("parentId") String parentId);

    /**
     * 获取语音信息详情
     *
     * @param studentId
     * @param parentId
     * @param kind
     * @return
     */
    @GET(API.VOICE_DETAIL)
    Observable<List<VoiceDetailEntity>> getVoiceDetail(@Query("studentId") String studentId, @Query("parentId") String parentId, @Query("kind") String kind);

    /**
     * 改变语音信息已经听过的状态
     *
     * @param audioId
     * @return
     */
    @GET(API.CHANGE_VOICE_STATE)
    Observable<List<DefaultEntity>> getChangeVoiceState(@Query("audioId") String audioId);

    /**
     * 发布语音信息
     *
     * @param userId
     * @param audioFile
     * @param studentId
     * @param kind
     * @param type
     * @return
     */
    @FormUrlEncoded
    @POST(API.UPLOAD_VOICE)
    Observable<List<VoiceDetailEntity>> postVoiceInfo(@Field("userId") String userId, @Field("audioFile") String audioFile,
                                                      @Field("destId") String studentId, @Field("kind") String kind, @Field("type") String type);
}
