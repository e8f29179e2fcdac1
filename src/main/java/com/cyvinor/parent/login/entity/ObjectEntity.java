/*
 * Serializable payload of a login reply that describes the parent account; every field is a String
 * with only a getter. Shown callers read three of them: isAvailable, where exactly "0" blocks
 * login; appVersion, compared as text with the installed version name; and parentId, sent with the
 * push device token. The students list must hold Serializable elements for the whole reply to
 * serialize.
 */
package com.cyvinor.parent.login.entity;

import java.io.Serializable;
import java.util.List;

public class ObjectEntity implements Serializable {
    private String isAvailable;
    private String appVersion;
    private String headPicUrl;
    private String parentTel;
    private String parentId;
    private String parentIsMain;
    private String parentName;
    private String parentrankName;
    private List<StudentEntity> students;

    public String getIsAvailable() {
        return isAvailable;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getHeadPicUrl() {
        return headPicUrl;
    }

    public String getParentTel() {
        return parentTel;
    }

    public String getParentId() {
        return parentId;
    }

    public String getParentIsMain() {
        return parentIsMain;
    }

    public String getParentName() {
        return parentName;
    }

    public String getParentrankName() {
        return parentrankName;
    }

    public List<StudentEntity> getStudents() {
        return students;
    }
}
