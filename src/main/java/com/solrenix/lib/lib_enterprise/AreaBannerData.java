package com.solrenix.lib.lib_enterprise;

/**
 * One banner picture (pic) and the link it opens (url), as the home feed's banner_list and the
 * member area's circleImg send it.
 */
public class AreaBannerData {
    private String pic = "";
    private String url = "";

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }
}
