/*
 * Wraps a moment list reply: a success flag, a msg and obj, the list of moments for the feed.
 */
package com.cyvinor.parent.moment.firstPage.entity.moment;

import java.util.List;

public class MomentEntity {
    private String success;
    private String msg;
    private List<MomentObjEntity> obj;

    public String getMsg() {
        return msg;
    }

    public List<MomentObjEntity> getObj() {
        return obj;
    }

    public String getSuccess() {
        return success;
    }
}
