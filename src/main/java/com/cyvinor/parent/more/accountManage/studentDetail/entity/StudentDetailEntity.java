/*
 * Holds a student-detail response made of a message string, a success string and a list of detail
 * records, exposed read-only through getters with no setters or constructor.
 */
package com.cyvinor.parent.more.accountManage.studentDetail.entity;

import java.util.List;

/**
 * @package : com.cyvinor.parent.more.accountManage.studentDetail.entity
 * @classname : StudentDetailEntity
 *
 */

public class StudentDetailEntity {
    private String msg;
    private String success;
    private List<StudentDetailObjEntity> obj;


    public String getMsg() {
        return msg;
    }

    public List<StudentDetailObjEntity> getObj() {
        return obj;
    }

    public String getSuccess() {
        return success;
    }
}
