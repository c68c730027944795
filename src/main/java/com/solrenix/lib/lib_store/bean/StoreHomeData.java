/*
 * StoreHomeFragment fills it with Gson from the home response and passes it to MainStoreAdapter.
 * Only getters exist, so every value comes from that parse and a missing key leaves null. Amounts,
 * counts and balances are all strings and must be parsed before any arithmetic.
 */
package com.solrenix.lib.lib_store.bean;

import java.util.List;

/**
 * The store home (start.php shopHome): the member's header, notices, seckill row, lucky draw,
 * phone top-up options and the product list.
 */
public class StoreHomeData {
    private List<String> cycle_notify;
    private String user_img;
    private String user_name;
    private String dui_cash;
    /**
     * StoreHomeFragment sends this as the "cash" extra when a product is opened; it is separate
     * from each product's ListBean.cash.
     */
    private String cash;
    /**
     * The member's credits: StoreHomeFragment passes it to the phone top-up, points draw, exchange
     * and product screens.
     */
    private String member_integral;
    /**
     * Goes to ExchangeMoneyActivity together with member_integral, under EX_FAST_ACCOUNT_SCORE.
     */
    private String member_yxb_integral;
    private String coupon_number;
    private String score_link;
    private String has_cj;
    private CjDictBean cj_dict;
    private List<MsListBean> ms_list;
    /**
     * Only the first five options reach PayPhoneActivity, and a null list sends none.
     */
    private List<PhoneBean> phone_list;
    private List<ListBean> list;

    public List<String> getCycle_notify() { return cycle_notify; }
    public String getUser_img() { return user_img; }
    public String getUser_name() { return user_name; }
    public String getDui_cash() { return dui_cash; }
    public String getCash() { return cash; }
    public String getMember_integral() { return member_integral; }
    public String getMember_yxb_integral() { return member_yxb_integral; }
    public String getCoupon_number() { return coupon_number; }
    public String getScore_link() { return score_link; }
    public String getHas_cj() { return has_cj; }
    public CjDictBean getCj_dict() { return cj_dict; }
    public List<MsListBean> getMs_list() { return ms_list; }
    public List<PhoneBean> getPhone_list() { return phone_list; }
    public List<ListBean> getList() { return list; }

    public static class CjDictBean {
        private String tab_id;
        private String title;
        private String img;
        private String person_number;
        private String timer;

        public String getTab_id() { return tab_id; }
        public String getTitle() { return title; }
        public String getImg() { return img; }
        public String getPerson_number() { return person_number; }
        public String getTimer() { return timer; }
    }

    public static class MsListBean {
        private String ms_id;
        private String tab_id;
        private String score;
        private String img;

        public String getMs_id() { return ms_id; }
        public String getTab_id() { return tab_id; }
        public String getScore() { return score; }
        public String getImg() { return img; }
    }

    /** One phone top-up option: cash (yuan) for score (credits). */
    public static class PhoneBean {
        private String cash;
        private String score;

        /**
         * cash goes into the extras "rechange1" to "rechange5" and score into "rechange11" to
         * "rechange55".
         */
        public String getCash() { return cash; }
        public String getScore() { return score; }
    }

    public static class ListBean {
        /**
         * Sent as "goodsId" when the product is opened.
         */
        private String goods_id;
        private String img;
        private String title;
        private String tips;
        private String is_hot;
        private String cash;
        private String score;
        private String detail;

        public String getGoods_id() { return goods_id; }
        public String getImg() { return img; }
        public String getTitle() { return title; }
        public String getTips() { return tips; }
        public String getIs_hot() { return is_hot; }
        public String getCash() { return cash; }
        public String getScore() { return score; }
        public String getDetail() { return detail; }
    }
}
