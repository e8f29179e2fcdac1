/*
 * Serializable holder for one login reply: a status message that callers match against StatusCode
 * values, the account payload and a success string.
 */
package com.cyvinor.parent.login.entity;

import java.io.Serializable;

public class LoginEntity implements Serializable {
    private String msg;
    private ObjectEntity obj;
    private String success;

    public String getMsg() {
        return msg;
    }

    public ObjectEntity getObj() {
        return obj;
    }

    public String getSuccess() {
        return success;
    }
}
