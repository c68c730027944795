/*
 * Every field except showRules lacks a setter, so values come only from reflective JSON parsing. A
 * key missing from the response leaves its field null, and that includes list.
 */
package com.solrenix.lib.lib_store.bean;

import java.util.List;

/**
 * Coupons the member can still claim (start.php shopCouponNotReceivedList). A coupon with a link
 * opens that link instead of being claimed here.
 */
public class GetCouponData {
    private List<ListBean> list;

    public List<ListBean> getList() { return list; }

    public static class ListBean {
        private String copouns_id;
        private String title;
        private String copounsCash;
        private String use_rule;
        private String button_title;
        private String link;
        private List<String> detail_msg;
        /**
         * Starts false and is the one field with a setter.
         */
        private boolean showRules;

        public String getCopouns_id() { return copouns_id; }
        public String getTitle() { return title; }
        public String getCopounsCash() { return copounsCash; }
        public String getUse_rule() { return use_rule; }
        public String getButton_title() { return button_title; }
        public String getLink() { return link; }
        public List<String> getDetail_msg() { return detail_msg; }
        public boolean isShowRules() { return showRules; }
        public void setShowRules(boolean showRules) { this.showRules = showRules; }
    }
}
