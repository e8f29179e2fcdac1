/*
 * Holds a response with a message string, a success string and a list of health records, exposed
 * through getters only.
 */
package com.cyvinor.parent.home.health.entity;

import java.util.List;

public class HealthEntity {

    private String msg;
    private List<HealthObjEntity> obj;
    private String success;

    public String getMsg() {
        return msg;
    }

    public List<HealthObjEntity> getObj() {
        return obj;
    }

    public String getSuccess() {
        return success;
    }
}
