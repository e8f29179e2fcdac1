/*
 * Holds one homework entry: the teacher's name and icon, a date string, picture URLs and the
 * educlassid that HomeworkItemClickListener passes on to the detail screen. Only getters are
 * exposed.
 */
package com.cyvinor.parent.home.educationClass.homeworkList.entity;

import java.util.List;

public class Obj {

    private String teacherName;
    private String educlassid;
    private String fdate;
    private List<String> picUrls;
    private String teacherIcon;

    public String getEduclassid() {
        return this.educlassid;
    }

    public String getFdate() {
        return this.fdate;
    }

    public List<String> getPicUrls() {
        return this.picUrls;
    }

    public String getTeacherIcon() {
        return this.teacherIcon;
    }

    public String getTeacherName() {
        return this.teacherName;
    }
}
