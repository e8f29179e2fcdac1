/*
 * Describes one like on a moment. The item listener counts a like as the current user's only when
 * kind, praiseUserId and studentId all match the cached login values.
 */
package com.cyvinor.parent.moment.firstPage.entity.moment;

public class PraiseEntity {
    private String kind;
    private String praiseUserId;
    private String praiseUserName;
    private String shareId;
    private String studentId;

    public String getKind() {
        return kind;
    }

    public String getPraiseUserId() {
        return praiseUserId;
    }

    public String getPraiseUserName() {
        return praiseUserName;
    }

    public String getShareId() {
        return shareId;
    }

    public String getStudentId() {
        return studentId;
    }
}
