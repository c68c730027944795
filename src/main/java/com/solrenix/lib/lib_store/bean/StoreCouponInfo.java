/*
 * Shaped like GetCouponData.ListBean without the id, button title or link but with a time. Only
 * showRules, which starts false, has a setter, and list is null when the response omits it.
 */
package com.solrenix.lib.lib_store.bean;

import java.util.List;

/**
 * The member's coupons (start.php shopCouponList), valid or expired.
 */
public class StoreCouponInfo {
    private List<ListBean> list;

    public List<ListBean> getList() { return list; }

    public static class ListBean {
        private String title;
        private String time;
        private String copounsCash;
        private String use_rule;
        private List<String> detail_msg;
        private boolean showRules;

        public String getTitle() { return title; }
        public String getTime() { return time; }
        public String getCopounsCash() { return copounsCash; }
        public String getUse_rule() { return use_rule; }
        public List<String> getDetail_msg() { return detail_msg; }
        public boolean isShowRules() { return showRules; }
        public void setShowRules(boolean showRules) { this.showRules = showRules; }
    }
}
