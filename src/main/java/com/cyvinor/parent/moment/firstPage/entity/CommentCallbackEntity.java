/*
 * Holds the server's reply after a comment is sent: a success flag, a msg code that the listener
 * compares, and obj, the list that replaces the moment's comments.
 */
package com.cyvinor.parent.moment.firstPage.entity;

import com.cyvinor.parent.moment.firstPage.entity.moment.CommentEntity;

import java.util.List;

/**
 * Description:评论后回调的bean
 */

public class CommentCallbackEntity {
    private String success;
    private String msg;
    private List<CommentEntity> obj;

    public String getMsg() {
        return msg;
    }

    public List<CommentEntity> getObj() {
        return obj;
    }

    public String getSuccess() {
        return success;
    }
}
