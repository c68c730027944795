/*
 * Holds one entry of a daily study list as plain mutable fields, each read and written only
 * through its own getter and setter, with no checks or conversions.
 */
package com.solrenix.lib.lib_enterprise;

/**
 * 每日学习列表
 */
public class DayStudy {

    /**
     * Accessor names keep the underscore form, as in getCourse_id and setCourse_id, so renaming a
     * field means renaming its pair too.
     */
    private String course_id;
    private String course_remarks;
    private String course_comment;
    private String course_favor;
    private String course_pic;
    private String course_type;
    private String course_title;
    private String course_scan;
    /**
     * course_score, own and coupon_score are the only int fields and stay 0 until set; every other
     * field is a String and stays null until set.
     */
    private int course_score; // 领取学分
    private int own;
    private String course_url; // 链接
    private String from;
    /**
     * An unset coupon therefore reads as a null coupon_id with a coupon_score of 0.
     */
    private String coupon_id;
    private int coupon_score;
    private String poster_url;

    /**
     * Each pair stores or returns the value as given, with no trimming or null checks, so a null
     * passed in comes back null.
     */
    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getCourse_remarks() {
        return course_remarks;
    }

    public void setCourse_remarks(String course_remarks) {
        this.course_remarks = course_remarks;
    }

    public String getCourse_comment() {
        return course_comment;
    }

    public void setCourse_comment(String course_comment) {
        this.course_comment = course_comment;
    }

    public String getCourse_pic() {
        return course_pic;
    }

    public void setCourse_pic(String course_pic) {
        this.course_pic = course_pic;
    }

    public String getCourse_title() {
        return course_title;
    }

    public void setCourse_title(String course_title) {
        this.course_title = course_title;
    }

    public String getCourse_scan() {
        return course_scan;
    }

    public void setCourse_scan(String course_scan) {
        this.course_scan = course_scan;
    }

    public String getCourse_favor() {
        return course_favor;
    }

    public void setCourse_favor(String course_favor) {
        this.course_favor = course_favor;
    }

    public String getCourse_type() {
        return course_type;
    }

    public void setCourse_type(String course_type) {
        this.course_type = course_type;
    }

    /**
     * Returns 0 both when the score was never set and when 0 was set, so callers cannot tell the
     * two apart.
     */
    public int getCourse_score() {
        return course_score;
    }

    public void setCourse_score(int course_score) {
        this.course_score = course_score;
    }

    public int getOwn() {
        return own;
    }

    /**
     * Takes any int, negatives included.
     */
    public void setOwn(int own) {
        this.own = own;
    }

    public String getCourse_url() {
        return course_url;
    }

    public void setCourse_url(String course_url) {
        this.course_url = course_url;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public int getCoupon_score() {
        return coupon_score;
    }

    public void setCoupon_score(int coupon_score) {
        this.coupon_score = coupon_score;
    }

    public String getPoster_url() {
        return poster_url;
    }

    public void setPoster_url(String poster_url) {
        this.poster_url = poster_url;
    }
}
