/*
 * Holds one parent's profile fields as strings; UserInfoPresenter hands the first element of
 * ParentDetailEntity's obj list to the screen's formatData.
 */
package com.cyvinor.parent.more.userInfo.entity;

public class ParentDetailObjEntity {
    /**
     * Every field, age included, is a String, so numeric use needs parsing; no constructor or
     * setter in this class assigns them.
     */
    private String age; // 年龄
    private String certificateNo; //证件号码
    private String childrenId; //孩子编号
    private String headPicUrl; //头像地址
    private String occupation; //职业
    private String parentId; //家长id
    private String parentName; // 家长名称
    private String parentRank; //家长排名
    private String parentTel; //联系电话
    private String workPlace; // 工作单位

    public String getChildrenId() {
        return childrenId;
    }

    public String getHeadPicUrl() {
        return headPicUrl;
    }

    public String getParentTel() {
        return parentTel;
    }

    public String getAge() {
        return age;
    }

    public String getCertificateNo() {
        return certificateNo;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getParentId() {
        return parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public String getParentRank() {
        return parentRank;
    }

    public String getWorkPlace() {
        return workPlace;
    }
}
