/*
 * Holds a homework list response: a message, a success value kept as text and the Obj entries, all
 * exposed only through getters.
 */
package com.cyvinor.parent.home.educationClass.homeworkList.entity;

import java.util.List;

public class HomeworkEntity {

    private String msg;
    private String success;
    private List<Obj> obj;

    public String getMsg() {
        return this.msg;
    }

    public List<Obj> getObj() {
        return this.obj;
    }

    public String getSuccess() {
        return this.success;
    }
}
