/*
 * Apart from the member balances and the nested address and coupon fields, which have setters,
 * values are set only by reflective parsing and are null when the response omits them. The
 * product's prices and the balances are strings, while coupon ids and amounts are ints and read 0
 * when missing.
 */
package com.solrenix.lib.lib_store.bean;

import java.util.List;

/**
 * One product (start.php shopCommodityDetail): prices, pictures, the member's default address and
 * the coupons usable on it. myCash and myScore are the member's balances, set by the screen.
 */
public class GoodsData {
    private String title;
    private String cash;
    private String score;
    private String tip;
    private List<String> banner_list;
    private List<String> goods_list;
    /**
     * Null when the response has no address; its setters let the id and name be changed in place.
     */
    private AddrBean addr;
    /**
     * The coupons sit one level down, in goods_alert.coupons_list, so either goods_alert or the
     * list itself can be null.
     */
    private GoodsAlertBean goods_alert;
    private String myCash;
    private String myScore;

    public String getTitle() { return title; }
    public String getCash() { return cash; }
    public String getScore() { return score; }
    public String getTip() { return tip; }
    public List<String> getBanner_list() { return banner_list; }
    public List<String> getGoods_list() { return goods_list; }
    public AddrBean getAddr() { return addr; }
    public GoodsAlertBean getGoods_alert() { return goods_alert; }
    public String getMyCash() { return myCash; }
    public void setMyCash(String myCash) { this.myCash = myCash; }
    public String getMyScore() { return myScore; }
    public void setMyScore(String myScore) { this.myScore = myScore; }

    public static class AddrBean {
        private String addr_id;
        private String addr_name;

        public String getAddr_id() { return addr_id; }
        public void setAddr_id(String addr_id) { this.addr_id = addr_id; }
        public String getAddr_name() { return addr_name; }
        public void setAddr_name(String addr_name) { this.addr_name = addr_name; }
    }

    public static class GoodsAlertBean {
        private List<CouponsListBean> coupons_list;

        public List<CouponsListBean> getCoupons_list() { return coupons_list; }

        /**
         * One entry of coupons_list; all four fields have setters, unlike the outer product
         * fields.
         */
        public static class CouponsListBean {
            private int coupons_id;
            private String coupons_title;
            private int coupons_cash;
            private int coupons_score;

            public int getCoupons_id() { return coupons_id; }
            public void setCoupons_id(int coupons_id) { this.coupons_id = coupons_id; }
            public String getCoupons_title() { return coupons_title; }
            public void setCoupons_title(String coupons_title) { this.coupons_title = coupons_title; }
            public int getCoupons_cash() { return coupons_cash; }
            public void setCoupons_cash(int coupons_cash) { this.coupons_cash = coupons_cash; }
            public int getCoupons_score() { return coupons_score; }
            public void setCoupons_score(int coupons_score) { this.coupons_score = coupons_score; }
        }
    }
}
