package com.solrenix.lib.ui;

import com.solrenix.lib.lib_enterprise.AreaBannerData;

import java.util.ArrayList;
import java.util.List;

/**
 * The home feed's answer (trainingSdk.php?action=verifyMemberStatus), read with Gson: the banner,
 * the large (button4_list) and small (button8_list) buttons, the activity banner, the module
 * pictures (main_list) and one page of news (zixun_list) out of totalpage.
 */
public class SolreNixHomeData {
    private int totalpage;
    private List<AreaBannerData> banner_list = new ArrayList<>();
    private List<ButtonLarge> button4_list = new ArrayList<>();
    private List<ButtonLarge> button8_list = new ArrayList<>();
    private String activity_banner_img = "";
    private String activity_banner_url = "";
    private List<ZiXun> main_list = new ArrayList<>();
    private List<ZiXun> zixun_list = new ArrayList<>();

    public int getTotalpage() {
        return totalpage;
    }

    public List<AreaBannerData> getBanner_list() {
        return banner_list;
    }

    public List<ButtonLarge> getButton4_list() {
        return button4_list;
    }

    public List<ButtonLarge> getButton8_list() {
        return button8_list;
    }

    public String getActivity_banner_img() {
        return activity_banner_img;
    }

    public String getActivity_banner_url() {
        return activity_banner_url;
    }

    public List<ZiXun> getMain_list() {
        return main_list;
    }

    public List<ZiXun> getZixun_list() {
        return zixun_list;
    }

    public void setZixun_list(List<ZiXun> zixun_list) {
        this.zixun_list = zixun_list;
    }

    /**
     * A news row or a module picture: its title, picture and link.
     */
    public static class ZiXun {
        private String title = "";
        private String pic = "";
        private String url = "";

        public String getTitle() {
            return title;
        }

        public String getPic() {
            return pic;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * A home button: its title, icon and link.
     */
    public static class ButtonLarge {
        private String title = "";
        private String icon = "";
        private String url = "";

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public String getUrl() {
            return url;
        }
    }
}
