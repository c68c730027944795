/*
 * One grid entry parsed by Gson from the "companyzqtow" array for ChainAreaFragment's two-column
 * grid; GridAdapter shows its picture, title and marker.
 */
package com.solrenix.lib.lib_enterprise.chain;

public class CompanyzqTow {

    private String content_id;
    private String content_pic;
    private String content_title;
    private String url;
    /**
     * Kept as a string. GridAdapter shows the marker only when it is exactly "1"; any other value,
     * null included, hides it.
     */
    private String red_point;

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getContent_pic() {
        return content_pic;
    }

    public void setContent_pic(String content_pic) {
        this.content_pic = content_pic;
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

    public String getRed_point() {
        return red_point;
    }

    public void setRed_point(String red_point) {
        this.red_point = red_point;
    }
}
