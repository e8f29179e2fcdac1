/*
 * One student in the account list: id, name, birthday and head picture URL, all strings exposed
 * only through getters, with nothing here assigning them.
 */
package com.cyvinor.parent.more.accountManage.main.entity;

public class StudentAccountEntity {
    private String birthday;
    private String headPicUrl;
    private String studentId;
    private String studentName;

    public String getBirthday() {
        return birthday;
    }

    public String getHeadPicUrl() {
        return headPicUrl;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }
}
