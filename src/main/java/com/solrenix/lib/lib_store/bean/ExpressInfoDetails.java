package com.solrenix.lib.lib_store.bean;

/**
 * One step of a parcel's trace: day, time and the station's text.
 */
public class ExpressInfoDetails {
    private String date = "";
    private String time = "";
    private String content = "";

    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}
