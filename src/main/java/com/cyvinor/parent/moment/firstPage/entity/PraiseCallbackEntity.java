/*
 * Holds the server's reply to a like or unlike request; the listener checks msg and, on success,
 * stores obj as the moment's new praise list.
 */
package com.cyvinor.parent.moment.firstPage.entity;

import com.cyvinor.parent.moment.firstPage.entity.moment.PraiseEntity;

import java.util.List;

public class PraiseCallbackEntity {
    private String success;
    private String msg;
    private List<PraiseEntity> obj;

    public String getMsg() {
        return msg;
    }

    public List<PraiseEntity> getObj() {
        return obj;
    }

    public String getSuccess() {
        return success;
    }
}
