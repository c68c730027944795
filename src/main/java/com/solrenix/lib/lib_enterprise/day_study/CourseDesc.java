/*
 * One outline point pairing a title with its content; both strings are null until set.
 */
package com.solrenix.lib.lib_enterprise.day_study;

/**
 * 课程大纲的一个知识点
 */
public class CourseDesc {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
