/*
 * Account result wrapper: a message, a success flag kept as a string, and the payload holding both
 * lists.
 */
package com.cyvinor.parent.more.accountManage.main.entity;

public class AccountEntity {
    private String msg;
    private AccountObjEntity obj;
    private String success;

    public String getMsg() {
        return msg;
    }

    public AccountObjEntity getObj() {
        return obj;
    }

    public String getSuccess() {
        return success;
    }
}
