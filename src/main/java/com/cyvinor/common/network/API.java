/*
 * Holds the server base URL, the endpoint paths and the fixed string codes sent in requests. The
 * host comes from the cyvinor.server system property when it is set, otherwise from a default. It
 * is read once, when the interface's constants are initialized.
 */
package com.cyvinor.common.network;

public interface API {
    //服务器地址，可用系统属性 cyvinor.server=HOST:PORT 指向别处
    String HOST = System.getProperty("cyvinor.server", "203.0.113.6:8080");

    /**
     * Retrofit requires a base URL that ends in '/', and NetworkController passes this one to it.
     */
    String BASE_URL = "http://" + HOST + "/PopCampusSys/";

    /**
     * Callers append a school id after the '=' to get the page URL. This constant and the next one
     * are full URLs, not paths relative to BASE_URL.
     */
    String NEWS_WEB = BASE_URL + "Html/PhonePage/SchoolNews.html?schoolId=";

    String TEACHING_ARRANGEMENT_WEB = BASE_URL + "/Html/PhonePage/TeachingSchedule.html?classId=";

    //获取七牛token
    String QINIU_TOKEN = "QiniuJSCtrl/GetToken";

    //登录
    String LOGIN = "appUserCtrl/LoginByAppKind";

    //教育班级作业列表
    String HOMEWORK_LIST = "appEduClassroomCtrl/GetEduClassroomList";

    //教育班级作业详情
    String HOMEWORK_DETAIL = "appEduClassroomCtrl/GetEduClassroomContent";

    //获取固定语音列表
    String VOICE_LIST = "appVoiceCtrl/GetVoiceMsgSummaryList";

    //获取尖刀班与固定语音详细信息列表
    String VOICE_DETAIL = "appVoiceCtrl/GetSinglePersonVoiceMsg";

    //提交语音
    String UPLOAD_VOICE = "appVoiceCtrl/SaveVoiceMsg";

    //改变语音读取状态
    String CHANGE_VOICE_STATE = "appVoiceCtrl/ListenedVoiceMsg";

    //获取健康资料详情
    String HEALTH_INFO = "appHealthyInfoCtrl/GetHealthyInfo";

    //更新身高
    String UPLOAD_HEIGHT = "appHealthyInfoCtrl/SaveHeight";

    //更新体重
    String UPLOAD_WEIGHT = "appHealthyInfoCtrl/SaveWeight";

    //获取账号管理
    String ACCOUNT_MANAGE = "appStudentInfoCtrl/GetAccountInfoList";

    //获取具体学生信息详情
    String STUDENT_DETAIL = "appStudentInfoCtrl/GetStudentInfoDetail";

    //获取家长具体信息
    String SUB_DETAIL = "appStudentInfoCtrl/GetParentInfoDetail";

    //获取班级说说信息列表
    String MOMENT_LIST = "appShareInfoCtrl/GetShareInfoList";

    //发表说说
    String PUBLISH_MOMENT = "appShareInfoCtrl/SaveShareInfo";

    //更新说说点赞状态
    String MOMENT_PRAISE = "appShareInfoCtrl/SharePraise";

    //发布说说评论
    String MOMENT_COMMENT = "appShareInfoCtrl/ShareComment";

    //编辑学生信息
    String SAVE_STUDENT_DETAIL = "appStudentInfoCtrl/SaveStudentInfoDetail";

    //验证密码是否正确
    String CHECK_PWD = "appUserCtrl/CheckPwd";

    //修改密码
    String CHANGE_PWD = "appUserCtrl/ChangePwd";

    //获取安全接送
    String SAFE_TRANSFER_LIST = "appSafeTransferCtrl/GetSafeTransferList";

    //获取安全接送内容
    String SAFE_TRANSFER_CONTENT = "appSafeTransferCtrl/GetSafeTransferContent";

    //保存友盟信息
    String DEVICE_TOKEN = "appUserCtrl/SaveUmengPushRelation";

    //保存家长信息
    String SAVE_PARENT_DETAIL = "appStudentInfoCtrl/SaveParentInfoDetail";

    //-------------------------------------------泛用----------------------------------------------

    String STUDENT_TO_PARENT = "0";
    /**
     * Several codes share values; for example, TEACHER_TO_PARENT and TEACHER are both "2". A
     * received value alone cannot show which constant it came from.
     */
    String TEACHER_TO_PARENT = "2";
    String TYPE_TEXT = "t";
    String TYPE_VOICE = "v";
    String TEACHER = "2";
    String STUDENT = "1";
    String READED = "1";
    String UNREAD = "0";
    /**
     * USER_KIND and DEVICE_TYPE go with every device-token save, and DEVICE_TYPE and APP_TYPE go
     * with every login.
     */
    String USER_KIND = "0";
    String PARENT_TO_STUDENT = "1";
    /**
     * Also sent with the password check and password change requests.
     */
    String APP_TYPE = "parentApp";
    String DEVICE_TYPE = "1";
    String PRAISE = "0";
    String CANCEL_PRAISE = "1";
}
