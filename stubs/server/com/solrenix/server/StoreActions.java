/*
 * Part of the backend stand-in (see BackendServer): the actions of the points store screens (home,
 * seven-day sign-in, coupons, products, addresses, phone top-up).
 * Data: "store" in backend-data.json (notices, phone options, goods, coupons, member coupons,
 * addresses, sign records) plus the member's "score" and "allowance"; the seckill and lottery rows
 * of the home, the exchanged cash and the fast-account credits come from "welfare" (WelfareActions),
 * and purchases and top-ups are added to its exchange records.
 * A refusal puts its reason in "state": MyOkHttp hands the state to onReqFailed as the message.
 */
package com.solrenix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

class StoreActions {

    static final int COUPON_PAGE_SIZE = 10;
    static final int SUPPLY_COST = 200;

    static void register(final BackendServer s) {
        // 商城首页：会员信息、公告、秒杀、进行中的抽奖、话费档位、商品
        s.on("start.php", "shopHome", req -> {
            JsonObject m = s.member(req);
            if (m == null) return BackendServer.fail("用户不存在");
            JsonObject account = welfareAccount(s, phone(req));
            JsonObject a = BackendServer.ok();
            a.addProperty("user_img", "/img/avatar_" + phone(req) + ".png");
            a.add("user_name", m.get("name"));
            a.addProperty("dui_cash", account == null ? "0" : account.get("history_exchange_cash").getAsString());
            a.addProperty("cash", m.get("allowance").getAsString());
            a.addProperty("member_integral", m.get("score").getAsString());
            a.addProperty("member_yxb_integral", account == null ? "0" : account.get("yxb_score").getAsString());
            a.addProperty("coupon_number", String.valueOf(myCoupons(s, phone(req), true).size()));
            a.add("cycle_notify", store(s).get("notices"));
            a.add("score_link", store(s).get("score_link"));
            a.add("phone_list", store(s).get("phone_options"));
            JsonArray ms = new JsonArray();
            a.addProperty("has_cj", "0");
            JsonObject welfare = s.data.getAsJsonObject("welfare");
            for (JsonElement e : welfare == null ? new JsonArray() : welfare.getAsJsonArray("sessions")) {
                JsonObject session = e.getAsJsonObject();
                if (!"1".equals(session.get("list_status").getAsString())) continue;
                if ("2".equals(session.get("type").getAsString())) {
                    for (JsonElement i : session.getAsJsonArray("items")) {
                        JsonObject item = i.getAsJsonObject(), row = new JsonObject();
                        row.add("ms_id", item.get("id"));
                        row.add("tab_id", session.get("id"));
                        row.addProperty("score", item.get("score").getAsString());
                        row.add("img", item.getAsJsonArray("img").get(0));
                        ms.add(row);
                    }
                } else if ("1".equals(session.get("type").getAsString()) && "0".equals(a.get("has_cj").getAsString())) {
                    JsonObject cj = new JsonObject();
                    cj.add("tab_id", session.get("id"));
                    cj.add("title", session.get("title"));
                    cj.add("img", session.getAsJsonArray("img_list").get(0));
                    cj.addProperty("person_number", String.valueOf(session.getAsJsonArray("participants").size()));
                    cj.addProperty("timer", session.get("countdown").getAsString());
                    a.add("cj_dict", cj);
                    a.addProperty("has_cj", "1");
                }
            }
            a.add("ms_list", ms);
            JsonArray list = new JsonArray();
            for (JsonElement e : store(s).getAsJsonArray("goods")) {
                JsonObject g = e.getAsJsonObject(), row = new JsonObject();
                row.add("goods_id", g.get("id"));
                row.add("img", g.getAsJsonArray("banner_list").get(0));
                for (String key : new String[]{"title", "tips", "is_hot", "cash", "score"}) row.add(key, g.get(key));
                row.addProperty("detail", "已兑换" + g.get("sold").getAsInt() + "件");
                list.add(row);
            }
            a.add("list", list);
            return a;
        });
        // 七日签到：当前周期（自首次签到起每7天一轮）各日状态、连续天数、已补签次数
        s.on("start.php", "shopSignPage", req -> {
            JsonObject sign = sign(s, phone(req));
            LocalDate start = cycleStart(sign);
            int today = (int) ChronoUnit.DAYS.between(start, LocalDate.now()) + 1;
            JsonArray seven = new JsonArray();
            for (int day = 1; day <= 7; day++) {
                JsonObject status = new JsonObject();
                status.addProperty("sign_date", start.plusDays(day - 1).toString());
                status.addProperty("sign_status", signed(sign, start.plusDays(day - 1)) ? "1" : "0");
                seven.add(status);
            }
            boolean signedToday = signed(sign, LocalDate.now());
            int serial = 0;
            for (int day = signedToday ? today : today - 1; day >= 1 && signed(sign, start.plusDays(day - 1)); day--) serial++;
            JsonObject a = BackendServer.ok();
            a.addProperty("sign", signedToday ? "1" : "0");
            a.addProperty("serial", String.valueOf(serial));
            a.addProperty("current_day", String.valueOf(today));
            a.addProperty("replenish_day", String.valueOf(supplies(sign, start)));
            a.add("seven_status", seven);
            return a;
        });
        // 签到（无 sign_date）或补签本周期内错过的一天（花费 200×2^已补签次数 学分）；七天签满送券
        s.on("start.php", "shopSignState", req -> {
            JsonObject m = s.member(req);
            if (m == null) return BackendServer.fail("用户不存在");
            JsonObject sign = sign(s, phone(req));
            LocalDate start = cycleStart(sign), day = LocalDate.now();
            JsonObject record = new JsonObject();
            if (!req.get("sign_date").isEmpty()) {
                day = LocalDate.parse(req.get("sign_date"));
                if (day.isBefore(start) || !day.isBefore(LocalDate.now())) return BackendServer.fail("只能补签本周期内错过的日期");
                int cost = SUPPLY_COST << supplies(sign, start);
                if (m.get("score").getAsInt() < cost) return BackendServer.fail("学分不足");
                m.addProperty("score", m.get("score").getAsInt() - cost);
                record.addProperty("supply", cost);
            }
            if (signed(sign, day)) return BackendServer.fail("该日已签到");
            record.addProperty("date", day.toString());
            sign.getAsJsonArray("dates").add(record);
            int signedDays = 0;
            for (int i = 0; i < 7; i++) signedDays += signed(sign, start.plusDays(i)) ? 1 : 0;
            if (signedDays == 7) give(s, phone(req), store(s).get("sign_coupon").getAsInt());
            return BackendServer.ok();
        });
        // 我的优惠券：type 1 可使用，2 已过期（或已用）
        s.on("start.php", "shopCouponList", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject mc : myCoupons(s, phone(req), "1".equals(req.get("type")))) {
                JsonObject c = coupon(s, mc.get("coupon").getAsInt()), row = couponRow(c);
                row.addProperty("time", mc.get("got").getAsString() + "至" + mc.get("expire").getAsString());
                list.add(row);
            }
            JsonObject a = BackendServer.ok();
            a.add("list", list);
            return a;
        });
        // 领券：会员尚未领取的券，按 nowpage 分页；领取后即离开此列表
        s.on("start.php", "shopCouponNotReceivedList", req -> {
            JsonArray open = new JsonArray();
            for (JsonElement e : store(s).getAsJsonArray("coupons")) {
                JsonObject c = e.getAsJsonObject();
                if (!c.get("claimable").getAsBoolean() || held(s, phone(req), c.get("id").getAsInt())) continue;
                JsonObject row = couponRow(c);
                row.addProperty("copouns_id", c.get("id").getAsString());
                row.add("button_title", c.get("button_title"));
                row.add("link", c.get("link"));
                open.add(row);
            }
            JsonObject a = BackendServer.ok();
            a.addProperty("totalpage", BackendServer.totalPages(open, COUPON_PAGE_SIZE));
            a.add("list", BackendServer.page(open, req.getInt("nowpage", 1), COUPON_PAGE_SIZE));
            return a;
        });
        s.on("start.php", "shopCouponReceived", req -> {
            JsonObject c = coupon(s, req.getInt("coupons_id", -1));
            if (c == null || !c.get("claimable").getAsBoolean()) return BackendServer.fail("优惠券不存在");
            if (held(s, phone(req), c.get("id").getAsInt())) return BackendServer.fail("您已领取过该优惠券");
            give(s, phone(req), c.get("id").getAsInt());
            return BackendServer.ok();
        });
        // 商品详情：价格、图片、默认收货地址、可用的券
        s.on("start.php", "shopCommodityDetail", req -> {
            JsonObject g = goods(s, req.get("goods_id"));
            if (g == null) return BackendServer.fail("商品不存在");
            JsonObject a = BackendServer.ok();
            for (String key : new String[]{"title", "cash", "score", "tip", "banner_list", "goods_list"}) a.add(key, g.get(key));
            JsonObject address = address(s, phone(req), null), addr = new JsonObject();
            addr.addProperty("addr_id", address == null ? "" : address.get("id").getAsString());
            addr.addProperty("addr_name", address == null ? "" : address.get("addr").getAsString());
            a.add("addr", addr);
            JsonArray coupons = new JsonArray();
            for (JsonObject mc : myCoupons(s, phone(req), true)) {
                JsonObject c = coupon(s, mc.get("coupon").getAsInt()), row = new JsonObject();
                row.add("coupons_id", c.get("id"));
                row.add("coupons_title", c.get("title"));
                row.add("coupons_cash", c.get("cash"));
                row.add("coupons_score", c.get("score"));
                coupons.add(row);
            }
            JsonObject alert = new JsonObject();
            alert.add("coupons_list", coupons);
            a.add("goods_alert", alert);
            return a;
        });
        // 兑换商品：type 1 津贴、2 学分；券抵扣后须余额足够；扣款、用券、记入兑换记录
        s.on("start.php", "shopSettlement", req -> {
            JsonObject m = s.member(req), g = goods(s, req.get("goods_id"));
            if (m == null || g == null) return BackendServer.fail("商品不存在");
            if (address(s, phone(req), req.get("addr_id")) == null) return BackendServer.fail("请选择收货地址");
            JsonObject used = null;
            if (req.getInt("coupons_id", -1) != -1) {
                for (JsonObject mc : myCoupons(s, phone(req), true)) {
                    if (mc.get("coupon").getAsInt() == req.getInt("coupons_id", -1)) used = mc;
                }
                if (used == null) return BackendServer.fail("优惠券不可用");
            }
            JsonObject c = used == null ? null : coupon(s, used.get("coupon").getAsInt());
            boolean byCash = "1".equals(req.get("type"));
            String account = byCash ? "allowance" : "score", price = byCash ? "cash" : "score";
            if (g.get(price).getAsString().isEmpty()) return BackendServer.fail("该商品不支持此支付方式");
            int cost = Math.max(0, g.get(price).getAsInt() - (c == null ? 0 : c.get(price).getAsInt()));
            if (m.get(account).getAsInt() < cost) return BackendServer.fail(byCash ? "您的津贴不足" : "您的学分不足");
            m.addProperty(account, m.get(account).getAsInt() - cost);
            if (used != null) used.addProperty("used", 1);
            g.addProperty("sold", g.get("sold").getAsInt() + 1);
            record(s, phone(req), 2, g.get("title").getAsString(), "-" + cost + (byCash ? "津贴" : ""), g.getAsJsonArray("banner_list").get(0).getAsString());
            return BackendServer.ok();
        });
        // 收货地址：列表（默认在前）、新增、修改、删除、设默认
        s.on("w.php", "shippingaddr_list", req -> {
            JsonArray detail = new JsonArray();
            for (int pass = 1; pass >= 0; pass--) {
                for (JsonObject address : addresses(s, phone(req))) {
                    if (address.get("is_default").getAsInt() != pass) continue;
                    JsonObject row = new JsonObject();
                    for (String key : new String[]{"id", "name", "phone", "addr", "postcode"}) row.addProperty(key, address.get(key).getAsString());
                    row.addProperty("moren", pass == 1 ? "1" : "0");
                    detail.add(row);
                }
            }
            JsonObject a = BackendServer.ok();
            a.add("detail", detail);
            return a;
        });
        s.on("w.php", "add_addr", req -> {
            if (req.get("name").isEmpty() || req.get("phone").isEmpty() || req.get("addr").isEmpty()) return BackendServer.fail("请将信息输入完整！");
            JsonObject address = new JsonObject();
            int id = store(s).get("next_address").getAsInt();
            store(s).addProperty("next_address", id + 1);
            address.addProperty("id", String.valueOf(id));
            address.addProperty("member", phone(req));
            fill(address, req);
            address.addProperty("is_default", addresses(s, phone(req)).length == 0 ? 1 : 0);
            store(s).getAsJsonArray("addresses").add(address);
            JsonObject a = BackendServer.ok();
            a.addProperty("addr_id", String.valueOf(id));
            return a;
        });
        s.on("w.php", "update_addr", req -> {
            JsonObject address = address(s, phone(req), req.get("addr_id"));
            if (address == null) return BackendServer.fail("收货地址不存在");
            if (req.get("name").isEmpty() || req.get("phone").isEmpty() || req.get("addr").isEmpty()) return BackendServer.fail("请将信息输入完整！");
            fill(address, req);
            JsonObject a = BackendServer.ok();
            a.add("addr_id", address.get("id"));
            return a;
        });
        s.on("w.php", "del_addr", req -> {
            JsonObject address = address(s, phone(req), req.get("addr_id"));
            if (address == null) return BackendServer.fail("收货地址不存在");
            store(s).getAsJsonArray("addresses").remove(address);
            JsonObject[] left = addresses(s, phone(req));
            if (address.get("is_default").getAsInt() == 1 && left.length > 0) left[0].addProperty("is_default", 1);
            return BackendServer.ok();
        });
        s.on("w.php", "set_morenaddr", req -> {
            JsonObject address = address(s, phone(req), req.get("addr_id"));
            if (address == null) return BackendServer.fail("收货地址不存在");
            for (JsonObject other : addresses(s, phone(req))) other.addProperty("is_default", other == address ? 1 : 0);
            return BackendServer.ok();
        });
        // 话费充值：号码归属（member_phone 为所查号码）；按档位扣学分充值
        s.on("w.php", "getsmsinfo", req -> {
            JsonObject a = BackendServer.ok();
            a.addProperty("source", carrier(req.get("member_phone")));
            return a;
        });
        s.on("w.php", "huafei", req -> {
            JsonObject m = s.member(req), a = new JsonObject(), option = null;
            for (JsonElement e : store(s).getAsJsonArray("phone_options")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("cash").getAsString().equals(req.get("cash")) && o.get("score").getAsString().equals(req.get("use_score"))) option = o;
            }
            a.addProperty("ok", "0");
            if (m == null || option == null) a.addProperty("msg", "充值金额有误");
            else if (!req.get("inphonenum").matches("1\\d{10}") || "0".equals(carrier(req.get("inphonenum")))) a.addProperty("msg", "请输入正确的手机号");
            else if (m.get("score").getAsInt() < option.get("score").getAsInt()) a.addProperty("msg", "学分不足");
            else {
                m.addProperty("score", m.get("score").getAsInt() - option.get("score").getAsInt());
                record(s, phone(req), 3, "话费充值" + req.get("cash") + "元（" + req.get("inphonenum") + "）", "-" + req.get("use_score"), "");
                a.addProperty("ok", "1");
                a.addProperty("msg", "充值成功");
            }
            return a;
        });
    }

    private static JsonObject store(BackendServer s) {
        return s.data.getAsJsonObject("store");
    }

    private static String phone(BackendServer.Req req) {
        return req.get("member_phone");
    }

    private static JsonObject welfareAccount(BackendServer s, String phone) {
        JsonObject welfare = s.data.getAsJsonObject("welfare");
        return welfare == null ? null : WelfareActions.find(welfare.getAsJsonArray("accounts"), "phone", phone);
    }

    /** Adds an exchange record (flag 2 goods, 3 phone top-up) that the exchange record screen lists. */
    private static void record(BackendServer s, String phone, int flag, String title, String operate, String pic) {
        JsonObject welfare = s.data.getAsJsonObject("welfare");
        if (welfare == null) return;
        JsonObject r = new JsonObject();
        r.addProperty("phone", phone);
        r.addProperty("flag", flag);
        r.addProperty("title", title);
        r.addProperty("operate", operate);
        r.addProperty("end_reason", "");
        r.addProperty("is_deal", "0");
        r.addProperty("pic", pic);
        r.addProperty("time", java.time.LocalDateTime.now().toString().replace('T', ' ').substring(0, 16));
        welfare.getAsJsonArray("records").add(r);
    }

    /** 中国大陆手机号段的运营商，未知为 "0"。 */
    static String carrier(String number) {
        if (number == null || !number.matches("1\\d{10}")) return "0";
        String p = number.substring(0, 3);
        if ("134 135 136 137 138 139 147 150 151 152 157 158 159 172 178 182 183 184 187 188 195 197 198".contains(p)) return "中国移动";
        if ("130 131 132 145 155 156 166 171 175 176 185 186 196".contains(p)) return "中国联通";
        if ("133 149 153 173 177 180 181 189 190 191 193 199".contains(p)) return "中国电信";
        return "0";
    }

    private static JsonObject goods(BackendServer s, String id) {
        return WelfareActions.find(store(s).getAsJsonArray("goods"), "id", id);
    }

    private static JsonObject coupon(BackendServer s, int id) {
        return WelfareActions.find(store(s).getAsJsonArray("coupons"), "id", String.valueOf(id));
    }

    private static JsonObject couponRow(JsonObject c) {
        JsonObject row = new JsonObject();
        row.add("title", c.get("title"));
        row.addProperty("copounsCash", "¥" + c.get("cash").getAsString());
        row.add("use_rule", c.get("use_rule"));
        row.add("detail_msg", c.get("detail_msg"));
        return row;
    }

    /** The member's coupons: valid ones (unused, not expired) or the others. */
    private static java.util.List<JsonObject> myCoupons(BackendServer s, String phone, boolean valid) {
        java.util.List<JsonObject> mine = new java.util.ArrayList<>();
        for (JsonElement e : store(s).getAsJsonArray("member_coupons")) {
            JsonObject mc = e.getAsJsonObject();
            boolean ok = mc.get("used").getAsInt() == 0 && !LocalDate.parse(mc.get("expire").getAsString()).isBefore(LocalDate.now());
            if (mc.get("member").getAsString().equals(phone) && ok == valid) mine.add(mc);
        }
        return mine;
    }

    private static boolean held(BackendServer s, String phone, int coupon) {
        for (JsonElement e : store(s).getAsJsonArray("member_coupons")) {
            JsonObject mc = e.getAsJsonObject();
            if (mc.get("member").getAsString().equals(phone) && mc.get("coupon").getAsInt() == coupon) return true;
        }
        return false;
    }

    private static void give(BackendServer s, String phone, int coupon) {
        JsonObject mc = new JsonObject();
        mc.addProperty("member", phone);
        mc.addProperty("coupon", coupon);
        mc.addProperty("got", LocalDate.now().toString());
        mc.addProperty("expire", LocalDate.now().plusDays(coupon(s, coupon).get("days").getAsInt()).toString());
        mc.addProperty("used", 0);
        store(s).getAsJsonArray("member_coupons").add(mc);
    }

    /** The member's sign record; the first visit starts a cycle today. */
    private static JsonObject sign(BackendServer s, String phone) {
        JsonArray signs = store(s).getAsJsonArray("signs");
        JsonObject sign = WelfareActions.find(signs, "member", phone);
        if (sign == null) {
            sign = new JsonObject();
            sign.addProperty("member", phone);
            sign.addProperty("start", LocalDate.now().toString());
            sign.add("dates", new JsonArray());
            signs.add(sign);
        }
        return sign;
    }

    /** The first day of the current seven-day cycle. */
    private static LocalDate cycleStart(JsonObject sign) {
        LocalDate first = LocalDate.parse(sign.get("start").getAsString());
        return first.plusDays(ChronoUnit.DAYS.between(first, LocalDate.now()) / 7 * 7);
    }

    private static boolean signed(JsonObject sign, LocalDate day) {
        return WelfareActions.find(sign.getAsJsonArray("dates"), "date", day.toString()) != null;
    }

    private static int supplies(JsonObject sign, LocalDate start) {
        int n = 0;
        for (JsonElement e : sign.getAsJsonArray("dates")) {
            JsonObject d = e.getAsJsonObject();
            if (d.has("supply") && !LocalDate.parse(d.get("date").getAsString()).isBefore(start)) n++;
        }
        return n;
    }

    private static JsonObject[] addresses(BackendServer s, String phone) {
        java.util.List<JsonObject> mine = new java.util.ArrayList<>();
        for (JsonElement e : store(s).getAsJsonArray("addresses")) {
            if (e.getAsJsonObject().get("member").getAsString().equals(phone)) mine.add(e.getAsJsonObject());
        }
        return mine.toArray(new JsonObject[0]);
    }

    /** The member's address with this id (null: the default one). */
    private static JsonObject address(BackendServer s, String phone, String id) {
        for (JsonObject a : addresses(s, phone)) {
            if (id != null ? a.get("id").getAsString().equals(id) : a.get("is_default").getAsInt() == 1) return a;
        }
        return null;
    }

    private static void fill(JsonObject address, BackendServer.Req req) {
        for (String key : new String[]{"name", "phone", "addr", "postcode"}) address.addProperty(key, req.get(key));
    }
}
