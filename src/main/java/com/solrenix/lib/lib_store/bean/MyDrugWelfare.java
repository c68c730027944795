/*
 * All codes are strings that start empty, so they are compared as text, for example
 * "1".equals(getType()). An entry never filled has "" in every field and so matches none of the
 * listed codes. For state only "0" is listed, so a different value is not given a meaning here.
 */
package com.solrenix.lib.lib_store.bean;

/**
 * One entry of "my welfare": type "1" lottery, "2" seckill, "3" group buy; state "0" not won;
 * getAwardState "0" unclaimed, "1" claimed, "2" expired; commentState "1" once a photo is posted.
 */
public class MyDrugWelfare {
    private String id = "";
    private String title = "";
    private String type = "";
    private String pic = "";
    private String state = "";
    private String commentState = "";
    private String getAwardState = "";
    private String time = "";

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getPic() { return pic; }
    public void setPic(String pic) { this.pic = pic; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public String getCommentState() { return commentState; }
    public void setCommentState(String commentState) { this.commentState = commentState; }
    public String getGetAwardState() { return getAwardState; }
    public void setGetAwardState(String getAwardState) { this.getAwardState = getAwardState; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
}
