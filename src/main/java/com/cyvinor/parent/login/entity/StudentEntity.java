/*
 * Serializable record of one student attached to a parent account, holding class, school, teacher,
 * picture and identity fields as Strings behind getters only. It implements Serializable because
 * ObjectEntity keeps a list of these, so a serialized login reply can include them.
 */
package com.cyvinor.parent.login.entity;

import java.io.Serializable;

public class StudentEntity implements Serializable {
    /**
     * Age is stored as text, so any numeric use needs parsing first.
     */
    private String age;
    private String classId;
    private String className;
    private String schoolId;
    private String schoolName;
    private String studentHeadPic;
    private String studentId;
    private String studentName;
    private String teacherName;
    private String teacherTel;

    public String getAge() {
        return age;
    }

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getStudentHeadPic() {
        return studentHeadPic;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeacherTel() {
        return teacherTel;
    }
}
