/*
 * One content item: a date string (fdate) and a picture URL string, both read-only.
 */
package com.cyvinor.parent.home.safeTransfer.entity.safeTransferContent;

public class SafeTransferContentObjEntity {
    private String fdate;
    private String picUrl;

    public String getFdate() {
        return fdate;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
