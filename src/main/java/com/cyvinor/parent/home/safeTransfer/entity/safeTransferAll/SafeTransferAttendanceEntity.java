/*
 * One attendance row: a date string (fdate) with reach, leave and missing values, all strings
 * returned as stored, with no conversion or validation.
 */
package com.cyvinor.parent.home.safeTransfer.entity.safeTransferAll;

public class SafeTransferAttendanceEntity {
    private String fdate;
    private String reach;
    private String leave;
    private String missing;

    public String getFdate() {
        return fdate;
    }

    public String getLeave() {
        return leave;
    }

    public String getMissing() {
        return missing;
    }

    public String getReach() {
        return reach;
    }
}
