/*
 * Collects the fields of one publish request: class, kind, message text, a list of picture
 * entries, and the student and user ids. Only setters are present, so a caller fills in the values
 * field by field before passing the object on.
 */
package com.cyvinor.parent.moment.publish.entity;

import java.util.List;

public class PublishEntity {

    private String classId;
    private String kind;
    private String message;
    private List<PicEntity> picUrls;
    private String studentId;
    private String userId;


    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPicUrls(List<PicEntity> picUrls) {
        this.picUrls = picUrls;
    }


    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
