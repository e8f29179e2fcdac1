/*
 * Holds a response envelope: a message string, a success string and one SafeTransferAllObjEntity
 * payload, read through getters only, with no setters.
 */
package com.cyvinor.parent.home.safeTransfer.entity.safeTransferAll;

public class SafeTransferAllEntity {

    private String msg;

    private SafeTransferAllObjEntity obj;
    private String success;

    public String getMsg() {
        return msg;
    }

    public SafeTransferAllObjEntity getObj() {
        return obj;
    }

    public String getSuccess() {
        return success;
    }

}
