/*
 * Holds one item of the paged list that ChainAreaFragment fills with Gson from the "content_list"
 * array, through plain getters and setters. Gson matches JSON keys to field names. Each field
 * name, spelling included, must equal its key, or the field keeps its default of null or 0.
 */
package com.solrenix.lib.lib_enterprise.chain;

import java.util.List;

public class CompanyZqone {
    private String content_id;
    private String content_type;
    private String content_title;
    private String url;
    /**
     * Field names such as this one and ceate_time must stay as spelled to match the response keys.
     */
    private String abstrct;
    /**
     * For int fields Gson accepts JSON numbers and numeric strings, and any other text makes the
     * whole parse throw.
     */
    private int point;
    private String point_time;
    private int rtime;
    private int rpeople;
    private String ceate_time;
    private String is_setxf;
    private String content_starttime;
    private String content_endtime;
    /**
     * Picture URLs. ChainAreaFragment checks for null and empty, then reads only the first entry.
     */
    private List<String> content_pic;


    /**
     * These are kept as strings, so a JSON number given for one of them is read as its text.
     */
    private String is_plan;
    private String plan_status;
    private String speak_id;
    private String isseen;

    public String getIs_plan() {
        return is_plan;
    }

    public void setIs_plan(String is_plan) {
        this.is_plan = is_plan;
    }

    public String getPlan_status() {
        return plan_status;
    }

    public void setPlan_status(String plan_status) {
        this.plan_status = plan_status;
    }

    public String getSpeak_id() {
        return speak_id;
    }

    public void setSpeak_id(String speak_id) {
        this.speak_id = speak_id;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getContent_title() {
        return content_title;
    }

    public void setContent_title(String content_title) {
        this.content_title = content_title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAbstrct() {
        return abstrct;
    }

    public void setAbstrct(String abstrct) {
        this.abstrct = abstrct;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public String getIsseen() {
        return isseen;
    }

    public void setIsseen(String isseen) {
        this.isseen = isseen;
    }

    public String getPoint_time() {
        return point_time;
    }

    public void setPoint_time(String point_time) {
        this.point_time = point_time;
    }

    public int getRtime() {
        return rtime;
    }

    public void setRtime(int rtime) {
        this.rtime = rtime;
    }

    public int getRpeople() {
        return rpeople;
    }

    public void setRpeople(int rpeople) {
        this.rpeople = rpeople;
    }

    public String getCeate_time() {
        return ceate_time;
    }

    public void setCeate_time(String ceate_time) {
        this.ceate_time = ceate_time;
    }

    public String getIs_setxf() {
        return is_setxf;
    }

    public void setIs_setxf(String is_setxf) {
        this.is_setxf = is_setxf;
    }

    public String getContent_starttime() {
        return content_starttime;
    }

    public void setContent_starttime(String content_starttime) {
        this.content_starttime = content_starttime;
    }

    public String getContent_endtime() {
        return content_endtime;
    }

    public void setContent_endtime(String content_endtime) {
        this.content_endtime = content_endtime;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show in this item.
     */
    public List<String> getContent_pic() {
        return content_pic;
    }

    public void setContent_pic(List<String> content_pic) {
        this.content_pic = content_pic;
    }
}
