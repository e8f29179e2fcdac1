/*
 * Holds one record's content text, fdate string, list of picture URLs, teacher icon and teacher
 * name. The class has getters and no setters, so all of these values are read-only from other
 * code.
 */
package com.cyvinor.parent.home.educationClass.homeworkDetail.entity;

import java.util.List;

/**
 *     @desc   : 请求到的数据obj
 */

public class Obj {

    private String content;
    private String fdate;
    private List<String> picUrls;
    private String  teacherIcon;
    private String teacherName;

    public String getContent() {
        return content;
    }

    public String getFdate() {
        return fdate;
    }

    public List<String> getPicUrls() {
        return picUrls;
    }

    public String getTeacherIcon() {
        return teacherIcon;
    }

    public String getTeacherName() {
        return teacherName;
    }
}
