/*
 * Strings start empty, so an unset comment shows blanks rather than null. commentPicList has no
 * setter, and its getter returns the list itself, so pictures are added to it in place.
 */
package com.solrenix.lib.lib_store.bean;

import java.util.ArrayList;

/**
 * One photo comment of a winner: avatar (pic), name, place, text and its pictures.
 */
public class LotteryDrawComment {
    private String name = "";
    private String pic = "";
    private String province = "";
    private String content = "";
    private ArrayList<String> commentPicList = new ArrayList<>();

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPic() { return pic; }
    public void setPic(String pic) { this.pic = pic; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public ArrayList<String> getCommentPicList() { return commentPicList; }
}
