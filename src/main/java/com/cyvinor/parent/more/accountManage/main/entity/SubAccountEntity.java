/*
 * One sub-account in the account list: id, name, rank, phone and head picture URL, all held as
 * strings. Only getters exist, so the class never assigns these fields itself.
 */
package com.cyvinor.parent.more.accountManage.main.entity;

public class SubAccountEntity {
    private String headPicUrl;
    private String parentId;
    private String parentName;
    private String parentRank;
    private String parentTel;

    public String getHeadPicUrl() {
        return headPicUrl;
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

    public String getParentTel() {
        return parentTel;
    }
}
