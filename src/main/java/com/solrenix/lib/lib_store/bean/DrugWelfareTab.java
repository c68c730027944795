/*
 * Holds one tab's fields as strings that start empty, so an unset tab reads "" and matches none of
 * the listed type or state codes; selected starts false and changes only through its setter.
 */
package com.solrenix.lib.lib_store.bean;

/**
 * One welfare session tab: type "1" is a lottery, "2" a seckill; state "0" not started, "1" running, "2" ended.
 */
public class DrugWelfareTab {
    private String id = "";
    private String title = "";
    private String time = "";
    private String type = "";
    private String state = "";
    private boolean selected = false;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
