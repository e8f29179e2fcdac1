/*
 * Holds one moment in the feed: its user, student, kind, head picture, text, date, state and
 * picture paths, plus its comment and like lists. The item listener opens picList in the big
 * picture view. It scans praiseList to choose between like and unlike, and sends shareId,
 * studentId, userId and kind with its requests. Only the two lists have setters, so a like, unlike
 * or comment changes only those lists, and the next like click scans the updated list.
 */
package com.cyvinor.parent.moment.firstPage.entity.moment;

import java.util.List;

public class MomentObjEntity {
    private List<CommentEntity> commentList;
    private List<PraiseEntity> praiseList;

    private String fdate;
    private String headPicUrl;
    private String kind;
    private String message;
    private List<String> picList;
    private String shareId;
    private String state;
    private String studentId;
    private String userId;
    private String userName;

    public List<CommentEntity> getCommentList() {
        return commentList;
    }

    public List<PraiseEntity> getPraiseList() {
        return praiseList;
    }

    public String getFdate() {
        return fdate;
    }

    public String getHeadPicUrl() {
        return headPicUrl;
    }

    public String getKind() {
        return kind;
    }

    public String getMessage() {
        return message;
    }

    public List<String> getPicList() {
        return picList;
    }

    public String getShareId() {
        return shareId;
    }

    public String getState() {
        return state;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setCommentList(List<CommentEntity> commentList) {
        this.commentList = commentList;
    }

    public void setPraiseList(List<PraiseEntity> praiseList) {
        this.praiseList = praiseList;
    }
}
