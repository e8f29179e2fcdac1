/*
 * Holds a server reply's success flag, message and payload as strings, exposed only through
 * getters.
 */
package com.cyvinor.common;

public class DefaultEntity {
    private String success;
    private String msg;
    private String obj;

    public String getMsg() {
        return msg;
    }

    public String getObj() {
        return obj;
    }

    public String getSuccess() {
        return success;
    }
}
