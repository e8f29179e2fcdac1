/*
 * Response codes the server puts in a response's msg field, which presenters such as
 * HomeworkDetailPresenter compare with equals. The values are strings, not numbers, so they must
 * be compared with equals and not ==. Every value is distinct, so a msg matches at most one
 * constant. The first digit follows the feature group in the names: 1 for login, password and
 * token, 2 for homework, 3 for safe transfer, 4 for health, 5 for account details, 6 for voice and
 * 7 for moments.
 */
package com.cyvinor.parent;

/**
 * 与服务器交互状态码集合
 */
public interface StatusCode {

    /**
     * 登录成功
     */
    String LOGIN_SUCCESS = "10001";

    /**
     * 登录失败 - 无此用户
     */
    String LOGIN_NO_USER = "10010";

    /**
     * In most pairs the failure code moves the success code's last nonzero digit one place left,
     * for example 10007 to 10070.
     */
    String CHANGE_PWD_SUCCESS = "10007";

    String CHANGE_PWD_FAILED = "10070";

    String CHECK_PWD_SUCCESS = "10008";

    String CHECK_PWD_FAILED = "10080";

    /**
     * 与数据表中密码比较的结果不相同
     */
    String CHECK_PWD_DIFF = "000000";

    /**
     * The pair differs only in its last two digits swapped: 10102 for success and 10120 for
     * failure.
     */
    String DEVICE_TOKEN_SUCCESS = "10102";

    String DEVICE_TOKEN_FAILED = "10120";

    /**
     * 安全传输列表获取成功
     */
    String SAFE_TRANSFER_LIST_SUCCESS = "30001";

    /**
     * 安全传输获取失败
     */
    String SAFE_TRANSFER_LIST_FAILED = "30010";

    /**
     * 安全传输详细内容获取成功
     */
    String SAFE_TRANSFER_CONTENT_SUCCESS = "30002";

    /**
     * 安全传输详细内容获取失败
     */
    String SAFE_TRANSFER_CONTENT_FAILED = "30020";

    /**
     * The health codes 40001 to 40003 and their failures 40010 to 40030 follow the same
     * digit-shift pattern.
     */
    String HEALTH_INFO_SUCCESS = "40001";

    String HEALTH_INFO_FAILED = "40010";

    String UPLOAD_HEIGHT_SUCCESS = "40002";

    String UPLOAD_HEIGHT_FAILED = "40020";

    String UPLOAD_WEIGHT_SUCCESS = "40003";

    String UPLOAD_WEIGHT_FAILED = "40030";

    String ACCOUNT_MANAGE_SUCCESS = "50001";

    String ACCOUNT_MANAGE_FAILED = "50010";

    String STUDENT_DETAIL_SUCCESS = "50002";

    String STUDENT_DETAIL_FAILED = "50020";

    String PARENT_DETAIL_SUCCESS = "50003";

    String PARENT_DETAIL_FAILED = "50030";


    String SAVE_STUDENT_DETAIL_SUCCESS = "50004";

    String SAVE_STUDENT_DETAIL_FAILED = "50040";


    String SAVE_PARENT_DETAIL_SUCCESS = "50005";

    String SAVE_PARENT_DETAIL_FAILED = "50050";

    /**
     * 红名单与监护人名字重复
     */
    String SAVE_PARENT_DETAIL_REPEAT = "50051";

    /**
     * Change-state is 60002 while upload is 60001, so the order in this file is not numeric order.
     */
    String CHANGE_VOICE_STATE_SUCCESS = "60002";

    String CHANGE_VOICE_STATE_FAILED = "60020";


    String UPLOAD_VOICE_SUCCESS = "60001";

    String UPLOAD_VOICE_FAILED = "60010";

    String VOICE_LIST_SUCCESS = "60003";

    String VOICE_LIST_FAILED = "60030";

    String VOICE_DETAIL_SUCCESS = "60005";

    String VOICE_DETAIL_FAILED = "60050";

    /**
     * 课堂作业列表请求成功
     */
    String HOMEWORK_LIST_SUCCESS = "20002";

    /**
     * 课堂作业请求失败
     */
    String HOMEWORK_LIST_FAILED = "20020";

    /**
     * 课堂作业为空
     */
    String HOMEWORK_LIST_NOTHING = "21002";

    /**
     * 课堂作业详细内容获取成功&失败
     */
    String HOMEWORK_DETAIL_SUCCESS = "20003";

    /**
     * HomeworkDetailPresenter sends this code to requestNetError, and any msg other than 20003 or
     * 20030 matches neither of its branches.
     */
    String HOMEWORK_DETAIL_FAILED = "20030";

    /**
     * 小记列表数据获取成功
     */
    String MOMENT_LIST_SUCCESS = "70001";

    /**
     * 小记列表请求失败
     */
    String MOMENT_LIST_FAILED = "70010";

    /**
     * 小记列表加载完毕
     */
    String MOMENT_LIST_END = "71001";

    /**
     * 发布小记成功
     */
    String PUBLISH_MOMENT_SUCCESS = "70002";

    /**
     * 发布小记失败
     */
    String PUBLISH_MOMENT_FAILED = "70020";

    /**
     * 小记点赞成功
     */
    String MOMENT_PRAISE_SUCCESS = "70004";

    /**
     * 小记点赞失败
     */
    String MOMENT_PRAISE_FAILED = "70040";

    /**
     * 小记评论成功
     */
    String MOMENT_COMMENT_SUCCESS = "70005";

    /**
     * 小记评论失败
     */
    String MOMENT_COMMENT_FAILED = "70050";

}
