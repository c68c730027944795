/*
 * One credit-reward tile with title, picture, link, source and points, all strings; there are no
 * setters, so the values stay as parsed.
 */
package com.solrenix.lib.lib_enterprise;

/**
 * 会员专区学分奖励格子（zqindex 的 xfxs）
 */
public class XfxsData {

    private String title;
    private String pic;
    private String url;
    private String from;
    private String point;

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }

    public String getFrom() {
        return from;
    }

    public String getPoint() {
        return point;
    }
}
