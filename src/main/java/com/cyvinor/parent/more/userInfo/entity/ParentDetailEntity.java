/*
 * Holds the parent-detail response: a status message checked against StatusCode constants, a
 * success string, and a list of detail objects.
 */
package com.cyvinor.parent.more.userInfo.entity;

import java.util.List;

/**
 * 用户详细信息返回实体
 */
public class ParentDetailEntity {
    private String msg;
    private String success;
    private List<ParentDetailObjEntity> obj;

    public String getMsg() {
        return msg;
    }

    public List<ParentDetailObjEntity> getObj() {
        return obj;
    }

    public String getSuccess() {
        return success;
    }
}
