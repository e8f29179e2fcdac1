/*
 * Payload of the summary response: a list of per-date attendance rows plus total reaches, leaves
 * and missing values, all kept as strings and exposed through getters with no parsing or setters.
 */
package com.cyvinor.parent.home.safeTransfer.entity.safeTransferAll;

import java.util.List;

public class SafeTransferAllObjEntity {

    private List<SafeTransferAttendanceEntity> attendenceList;
    private String totalReaches;
    private String totalLeaves;
    private String totalMissing;

    public List<SafeTransferAttendanceEntity> getAttendenceList() {
        return attendenceList;
    }

    public String getTotalLeaves() {
        return totalLeaves;
    }

    public String getTotalMissing() {
        return totalMissing;
    }

    public String getTotalReaches() {
        return totalReaches;
    }

}
