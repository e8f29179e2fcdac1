/*
 * Response envelope for content: message and success strings plus a list of
 * SafeTransferContentObjEntity items, each pairing a date with a picture URL, read through
 * getters.
 */
package com.cyvinor.parent.home.safeTransfer.entity.safeTransferContent;

import java.util.List;

public class SafeTransferContentEntity {

    private String msg;

    private List<SafeTransferContentObjEntity> obj;
    private String success;

    public String getMsg() {
        return msg;
    }

    public List<SafeTransferContentObjEntity> getObj() {
        return obj;
    }

    public String getSuccess() {
        return success;
    }

}
