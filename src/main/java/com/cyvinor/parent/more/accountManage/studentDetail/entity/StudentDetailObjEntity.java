/*
 * Carries one student's profile as plain strings: identity, birth and admission dates, family
 * flags, contact, address parts and a head-picture URL. It is exposed only through getters.
 */
package com.cyvinor.parent.more.accountManage.studentDetail.entity;

/**
 * @package : com.cyvinor.parent.more.accountManage.studentDetail.entity
 * @classname : StudentDetailObjEntity
 *
 */

public class StudentDetailObjEntity {
    private String addressInfo;
    private String admissionDate;
    private String birthday;
    private String bloodType;
    /**
     * The certificate number and home phone are strings, so leading zeros and any formatting
     * characters are kept as received.
     */
    private String certificateNo;
    private String city;
    private String headPicUrl;
    private String hobbies;
    private String homePhone;
    /**
     * Yes/no style values such as isAvailable, isLeftBehind, isOnlyChild and lockStatus are kept
     * as strings, so callers must compare text rather than test booleans.
     */
    private String isAvailable;
    private String isLeftBehind;
    private String isOnlyChild;
    private String lockStatus;
    private String nation;
    private String nativePlace;
    private String province;
    private String sex;
    private String studentId;
    private String studentName;
    private String town;

    public String getHeadPicUrl() {
        return headPicUrl;
    }

    public String getAddressInfo() {
        return addressInfo;
    }

    public String getAdmissionDate() {
        return admissionDate;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getBloodType() {
        return bloodType;
    }

    public String getCertificateNo() {
        return certificateNo;
    }

    public String getCity() {
        return city;
    }

    public String getHobbies() {
        return hobbies;
    }

    public String getHomePhone() {
        return homePhone;
    }

    public String getIsAvailable() {
        return isAvailable;
    }

    public String getIsLeftBehind() {
        return isLeftBehind;
    }

    public String getIsOnlyChild() {
        return isOnlyChild;
    }

    public String getLockStatus() {
        return lockStatus;
    }

    public String getNation() {
        return nation;
    }

    public String getNativePlace() {
        return nativePlace;
    }

    public String getProvince() {
        return province;
    }

    public String getSex() {
        return sex;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getTown() {
        return town;
    }
}
