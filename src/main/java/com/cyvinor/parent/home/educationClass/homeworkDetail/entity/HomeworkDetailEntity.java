/*
 * Holds a response made of a msg string, a success string and a list of Obj records, which are
 * read only through getters.
 */
package com.cyvinor.parent.home.educationClass.homeworkDetail.entity;

import java.util.List;

/**
 *     @desc   : 作业详情entity
 */

public class HomeworkDetailEntity {
    private String msg;
    private String success;
    private List<Obj> obj;

    public String getMsg() {
        return msg;
    }

    public List<Obj> getObj() {
        return obj;
    }

    public String getSuccess() {
        return success;
    }
}
