/*
 * One brand activity row; point is an int and reads 0 when never filled, while the string fields
 * read null.
 */
package com.solrenix.lib.lib_enterprise.brand;

/**
 * 品牌活动的一行（pingpaiActive 的 detail）
 */
public class BrandDetail {

    private String title;
    private String time;
    private int point;
    private String pic;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public int getPoint() {
        return point;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }
}
