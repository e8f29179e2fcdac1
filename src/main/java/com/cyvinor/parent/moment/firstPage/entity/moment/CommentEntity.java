/*
 * Describes one comment on a moment: the sender's and receiver's name, id and kind, the comment
 * text, its own id and the shareId of its moment. The class has only getters, so these values are
 * only read here. After a successful send, a new list of these objects replaces the moment's
 * comments.
 */
package com.cyvinor.parent.moment.firstPage.entity.moment;

public class CommentEntity {
    private String recieverUserName;
    private String recieverUserId;
    private String sendUserName;
    private String recieverUserKind;
    private String sendUserKind;
    private String sendUserId;
    private String comment;
    private String commentId;
    private String shareId;

    public String getComment() {
        return comment;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getRecieverUserId() {
        return recieverUserId;
    }

    public String getRecieverUserKind() {
        return recieverUserKind;
    }

    public String getRecieverUserName() {
        return recieverUserName;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public String getSendUserKind() {
        return sendUserKind;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public String getShareId() {
        return shareId;
    }
}
