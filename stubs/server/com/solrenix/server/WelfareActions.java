/*
 * Part of the backend stand-in (see BackendServer): the actions of the drug welfare, credits-to-cash, exchange record and credit draw screens of the points store.
 * Data: "welfare" in backend-data.json (sessions, logs, records, express, draw) plus the member's "score" and "allowance".
 * A refusal puts its reason in "state": MyOkHttp hands the state to onReqFailed as the message.
 */
package com.solrenix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

class WelfareActions {

    static final int PAGE_SIZE = 5;
    static final int COMMENT_PAGE_SIZE = 2;
    private static final Random RANDOM = new Random();

    static void register(final BackendServer s) {
        // 药福利：场次标签、学分余额
        s.on("start.php", "welfare_tab_list", req -> {
            JsonObject m = s.member(req);
            if (m == null) return BackendServer.fail("用户不存在");
            JsonArray list = new JsonArray();
            for (JsonElement e : welfare(s).getAsJsonArray("sessions")) {
                JsonObject session = e.getAsJsonObject(), tab = new JsonObject();
                for (String key : new String[]{"id", "time", "type", "list_status"}) tab.add(key, session.get(key));
                list.add(tab);
            }
            JsonObject answer = BackendServer.ok();
            answer.addProperty("total_score", m.get("score").getAsInt());
            answer.addProperty("is_alert", unclaimedLottery(s, phone(req)) ? 1 : 0);
            answer.add("list", list);
            return answer;
        });
        // 抽奖场次详情：未开始/进行中看 start_list，已结束另有 over_list（中奖名单、第一页评论）
        s.on("start.php", "welfare_list", req -> {
            JsonObject session = session(s, req.get("id"));
            if (session == null) return BackendServer.fail("活动不存在");
            JsonObject answer = BackendServer.ok();
            for (String key : new String[]{"title", "img_list", "number_arr"}) answer.add(key, session.get(key));
            answer.add("time", session.get("countdown"));
            answer.addProperty("welfare_status", session.get("list_status").getAsInt());
            JsonArray people = session.getAsJsonArray("participants");
            JsonObject mine = find(people, "phone", phone(req));
            JsonObject start = new JsonObject();
            start.addProperty("participation", mine == null ? "0" : "1");
            start.addProperty("avatar", "/img/avatar_" + phone(req) + ".png");
            start.addProperty("code", mine == null ? "" : mine.get("code").getAsString());
            start.addProperty("participation_num", people.size());
            JsonArray shown = new JsonArray();
            for (int i = people.size() - 1; i >= 0; i--) shown.add(person(people.get(i).getAsJsonObject()));
            start.add("participation_list", shown);
            answer.add("start_list", start);
            if ("2".equals(session.get("list_status").getAsString())) {
                JsonObject over = comments(session, 1);
                JsonObject log = mine == null ? null : lotteryLog(s, phone(req), session);
                over.addProperty("is_prize", log != null ? 1 : 0);
                over.addProperty("is_get", log != null ? log.get("is_get").getAsInt() : 0);
                over.addProperty("log_id", log != null ? log.get("id").getAsString() : "");
                JsonArray levels = new JsonArray();
                for (JsonElement p : session.getAsJsonArray("prizes")) {
                    JsonObject level = new JsonObject(), prize = p.getAsJsonObject();
                    JsonArray winners = new JsonArray();
                    for (JsonElement c : prize.getAsJsonArray("codes")) {
                        JsonObject winner = find(people, "code", c.getAsString());
                        if (winner == null) continue;
                        JsonObject w = person(winner);
                        w.addProperty("phone", mask(winner.get("phone").getAsString()));
                        w.add("code", winner.get("code"));
                        w.addProperty("avatar", "/img/avatar_" + winner.get("phone").getAsString() + ".png");
                        winners.add(w);
                    }
                    level.add("title", prize.get("title"));
                    level.add("list", winners);
                    levels.add(level);
                }
                over.add("prize_list", levels);
                answer.add("over_list", over);
            }
            return answer;
        });
        // 参与抽奖：进行中的场次，每人一次，发放抽奖码
        s.on("start.php", "welfare_luckdraw_sub", req -> {
            JsonObject session = session(s, req.get("id"));
            JsonObject m = s.member(req);
            if (session == null || m == null) return BackendServer.fail("活动不存在");
            if (!"1".equals(session.get("list_status").getAsString())) return BackendServer.fail("活动未开始或已结束");
            JsonArray people = session.getAsJsonArray("participants");
            if (find(people, "phone", phone(req)) != null) return BackendServer.fail("您已参与本次抽奖");
            JsonObject me = account(s, phone(req));
            JsonObject joined = new JsonObject();
            joined.addProperty("phone", phone(req));
            joined.add("name", m.get("name"));
            joined.add("province", me.get("province"));
            joined.add("city", me.get("city"));
            joined.addProperty("code", String.format("%06d", 100001 + people.size()));
            people.add(joined);
            JsonObject answer = BackendServer.ok();
            for (String key : new String[]{"code", "name", "province", "city"}) answer.add(key, joined.get(key));
            return answer;
        });
        s.on("start.php", "welfare_comment_list", req -> {
            JsonObject session = session(s, req.get("id"));
            if (session == null) return BackendServer.fail("活动不存在");
            JsonObject answer = comments(session, req.getInt("nowpage", 1));
            answer.addProperty("state", "1");
            return answer;
        });
        // 秒杀场次：资格（近7/30日登录天数）、每件商品的库存与是否已抢
        s.on("start.php", "welfare_seckill", req -> {
            JsonObject session = session(s, req.get("id"));
            if (session == null) return BackendServer.fail("活动不存在");
            JsonObject me = account(s, phone(req));
            JsonObject answer = BackendServer.ok();
            answer.add("seven", me.get("seven"));
            answer.add("thirty", me.get("thirty"));
            answer.addProperty("seckill_status", qualified(session, me) ? 1 : 0);
            JsonObject last = null;
            JsonArray list = new JsonArray();
            for (JsonElement e : session.getAsJsonArray("items")) {
                JsonObject item = BackendServer.copy(e.getAsJsonObject());
                JsonObject log = seckillLog(s, phone(req), item.get("id").getAsString());
                int status = saleStatus(e.getAsJsonObject());
                item.addProperty("list_status", status);
                item.addProperty("rob", status == 1 ? 1 : 0);
                item.addProperty("is_get", log != null ? 1 : 0);
                if (log != null) last = log;
                list.add(item);
            }
            answer.addProperty("is_receive", last != null ? last.get("is_get").getAsInt() : 0);
            answer.addProperty("log_id", last != null ? last.get("id").getAsString() : "");
            answer.add("list", list);
            return answer;
        });
        // 秒杀兑换：扣学分、减库存、记入我的福利；已抢完答 "-1"
        s.on("start.php", "welfare_seckill_sub", req -> {
            JsonObject m = s.member(req);
            JsonObject session = null, item = null;
            for (JsonElement e : welfare(s).getAsJsonArray("sessions")) {
                JsonObject found = e.getAsJsonObject().has("items") ? find(e.getAsJsonObject().getAsJsonArray("items"), "id", req.get("id")) : null;
                if (found != null) {
                    session = e.getAsJsonObject();
                    item = found;
                }
            }
            if (m == null || item == null) return BackendServer.fail("商品不存在");
            int status = saleStatus(item);
            if (status == 2) return BackendServer.fail("-1");
            if (status != 1) return BackendServer.fail("秒杀未开始");
            if (!qualified(session, account(s, phone(req)))) return BackendServer.fail("您暂不满足秒杀条件");
            if (seckillLog(s, phone(req), req.get("id")) != null) return BackendServer.fail("此款商品只能秒杀一次哦~");
            int cost = item.get("score").getAsInt();
            if (m.get("score").getAsInt() < cost) return BackendServer.fail("学分不足");
            m.addProperty("score", m.get("score").getAsInt() - cost);
            item.addProperty("spike_count", item.get("spike_count").getAsInt() + 1);
            JsonObject log = newLog(s, phone(req), "2", session, item.get("title").getAsString(), item.getAsJsonArray("img").get(0).getAsString());
            log.addProperty("item", req.get("id"));
            log.addProperty("list_status", "1");
            JsonObject answer = BackendServer.ok();
            answer.add("id", log.get("id"));
            return answer;
        });
        // 我的福利：会员的抽奖与秒杀记录，新的在前，按 nowpage 分页
        s.on("start.php", "welfare_log_list", req -> {
            JsonArray mine = new JsonArray();
            JsonArray logs = welfare(s).getAsJsonArray("logs");
            for (int i = logs.size() - 1; i >= 0; i--) {
                JsonObject log = logs.get(i).getAsJsonObject();
                if (!log.get("phone").getAsString().equals(phone(req))) continue;
                JsonObject item = new JsonObject();
                for (String key : new String[]{"id", "title", "type", "img", "list_status", "is_upimg", "is_get", "time"}) item.addProperty(key, log.get(key).getAsString());
                mine.add(item);
            }
            JsonObject answer = BackendServer.ok();
            answer.addProperty("totalpage", BackendServer.totalPages(mine, PAGE_SIZE));
            answer.add("list", BackendServer.page(mine, req.getInt("nowpage", 1), PAGE_SIZE));
            return answer;
        });
        // 领奖页：奖品与会员的默认收货地址
        s.on("start.php", "welfare_get_prize", req -> {
            JsonObject log = find(welfare(s).getAsJsonArray("logs"), "id", req.get("id"));
            if (log == null || !log.get("phone").getAsString().equals(phone(req))) return BackendServer.fail("记录不存在");
            JsonObject answer = BackendServer.ok();
            JsonArray img = new JsonArray();
            img.add(log.get("img"));
            answer.add("img_list", img);
            answer.add("title", log.get("title"));
            answer.add("score", log.get("score"));
            JsonObject address = address(s, phone(req), null);
            if (address != null) {
                answer.add("addr_id", address.get("id"));
                answer.add("addr_name", address.get("addr"));
                answer.add("addr_member_name", address.get("name"));
                answer.add("addr_member_phone", address.get("phone"));
            }
            return answer;
        });
        // 领奖：须有会员自己的收货地址，只领一次；折扣兑换另扣学分
        s.on("start.php", "welfare_get_prize_sub", req -> {
            JsonObject m = s.member(req);
            JsonObject log = find(welfare(s).getAsJsonArray("logs"), "id", req.get("id"));
            if (m == null || log == null || !log.get("phone").getAsString().equals(phone(req))) return BackendServer.fail("记录不存在");
            if ("0".equals(log.get("list_status").getAsString())) return BackendServer.fail("未中奖");
            if (!"0".equals(log.get("is_get").getAsString())) return BackendServer.fail("奖品已领取");
            if (req.get("addr_id").isEmpty()) return BackendServer.fail("请先设置收货地址");
            JsonObject address = address(s, phone(req), req.get("addr_id"));
            if (address == null) return BackendServer.fail("收货地址不存在");
            int cost = log.get("score").getAsInt();
            if (m.get("score").getAsInt() < cost) return BackendServer.fail("学分不足");
            m.addProperty("score", m.get("score").getAsInt() - cost);
            log.addProperty("is_get", "1");
            log.addProperty("addr_id", req.get("addr_id"));
            log.add("address", address.get("addr"));
            return BackendServer.ok();
        });
        // 图片上传：保存文件，答其地址
        s.on("upimg.php", "", req -> {
            byte[] file = req.files.get("uploadedfile");
            if (file == null || file.length == 0) return BackendServer.fail("请选择图片");
            JsonArray uploads = welfare(s).getAsJsonArray("uploads");
            String url = "/img/upload_" + req.get("type") + "_" + (uploads.size() + 1) + ".png";
            JsonObject upload = new JsonObject();
            upload.addProperty("phone", phone(req));
            upload.addProperty("url", url);
            upload.addProperty("size", file.length);
            uploads.add(upload);
            JsonObject answer = BackendServer.ok();
            answer.addProperty("url", url);
            return answer;
        });
        // 实名认证（津贴提取前）
        s.on("start.php", "save_realauth", req -> {
            if (req.get("true_name").trim().isEmpty()) return BackendServer.fail("请填写姓名");
            if (!idNumber(req.get("id_num"))) return BackendServer.fail("身份证号有误");
            if (req.get("id_img").isEmpty()) return BackendServer.fail("请上传身份证照片");
            JsonObject me = account(s, phone(req));
            me.addProperty("is_realy", 1);
            me.addProperty("true_name", req.get("true_name").trim());
            me.addProperty("idnum", req.get("id_num"));
            me.addProperty("id_img", req.get("id_img"));
            return BackendServer.ok();
        });
        // 绑定银行卡：首次连同实名信息（binding_id 0），重绑只换卡
        s.on("w.php", "save_bank_info", req -> {
            JsonObject me = account(s, phone(req));
            boolean withId = !req.get("name").isEmpty() || !req.get("idnum").isEmpty();
            if (withId && !idNumber(req.get("idnum"))) return BackendServer.fail("身份证号有误");
            if (!withId && me.get("is_realy").getAsInt() != 1) return BackendServer.fail("请先实名认证");
            String number = req.get("banknum").replace(" ", "");
            if (!number.matches("\\d{16,19}")) return BackendServer.fail("银行卡号有误");
            if (req.get("bank_name").trim().isEmpty()) return BackendServer.fail("请填写开户银行");
            if (withId) {
                me.addProperty("is_realy", 1);
                me.addProperty("true_name", req.get("name"));
                me.addProperty("idnum", req.get("idnum"));
                me.addProperty("id_img", req.get("id_img"));
            }
            JsonObject bank = new JsonObject();
            bank.addProperty("binding_id", String.valueOf(welfare(s).get("next_binding").getAsInt()));
            welfare(s).addProperty("next_binding", welfare(s).get("next_binding").getAsInt() + 1);
            bank.addProperty("banknum", number);
            bank.addProperty("bankname", req.get("bank_name").trim());
            bank.addProperty("bankimg", "/img/bank_" + Math.abs(req.get("bank_name").trim().hashCode()) + ".png");
            bank.addProperty("card_img", req.get("bank_img"));
            me.add("bank", bank);
            return BackendServer.ok();
        });
        s.on("w.php", "binding_info_read", req -> {
            JsonObject me = account(s, phone(req));
            JsonObject answer = BackendServer.ok();
            JsonObject bank = me.has("bank") && me.get("bank").isJsonObject() ? me.getAsJsonObject("bank") : null;
            answer.addProperty("binding_id", bank == null ? "0" : bank.get("binding_id").getAsString());
            if (bank != null) {
                answer.add("banknum", bank.get("banknum"));
                answer.add("bankname", bank.get("bankname"));
                answer.add("bankimg", bank.get("bankimg"));
                answer.add("name", me.get("true_name"));
                answer.add("idnum", me.get("idnum"));
            }
            return answer;
        });
        s.on("w.php", "bank_delete", req -> {
            JsonObject me = account(s, phone(req));
            JsonObject bank = me.has("bank") && me.get("bank").isJsonObject() ? me.getAsJsonObject("bank") : null;
            if (bank == null || !bank.get("banknum").getAsString().equals(req.get("bank_num"))) return BackendServer.fail("银行卡不存在");
            me.remove("bank");
            return BackendServer.ok();
        });
        // 学分兑现：兑换档位、税率与本月额度，银行卡与实名状态
        s.on("w.php", "cashExchangeInfo", req -> {
            JsonObject me = account(s, phone(req));
            JsonObject cash = welfare(s).getAsJsonObject("cash");
            JsonObject bank = me.has("bank") && me.get("bank").isJsonObject() ? me.getAsJsonObject("bank") : null;
            JsonObject answer = BackendServer.copy(cash);
            answer.addProperty("state", "1");
            answer.addProperty("banknum", bank == null ? "0" : bank.get("banknum").getAsString());
            answer.addProperty("pic", bank == null ? "" : bank.get("bankimg").getAsString());
            answer.addProperty("binding_id", bank == null ? "0" : bank.get("binding_id").getAsString());
            answer.addProperty("bank_status", me.get("is_realy").getAsInt() == 1 ? "1" : "0");
            answer.add("name", me.get("true_name"));
            answer.add("is_subcribe", me.get("is_subcribe"));
            answer.add("wx_name", me.get("wx_name"));
            answer.addProperty("history_exchange_cash", String.valueOf(me.get("history_exchange_cash").getAsInt()));
            answer.addProperty("historycash", String.valueOf(me.get("history_exchange_cash").getAsInt()));
            return answer;
        });
        s.on("w.php", "cashExchange", req -> cashExchange(s, req, false));
        s.on("w.php", "yxbCashExchange", req -> cashExchange(s, req, true));
        // 津贴提取：须实名且关注公众号，本月超过免税额的部分按税率代缴
        s.on("start.php", "dui_profit_load", req -> {
            JsonObject m = s.member(req);
            if (m == null) return BackendServer.fail("用户不存在");
            JsonObject me = account(s, phone(req));
            JsonObject answer = BackendServer.ok();
            answer.addProperty("can_profit", String.valueOf(m.get("allowance").getAsInt()));
            answer.addProperty("month_profit", String.valueOf(me.get("month_profit").getAsInt()));
            answer.add("tax_rate", welfare(s).getAsJsonObject("profit").get("tax_rate"));
            answer.add("tax_money", welfare(s).getAsJsonObject("profit").get("tax_money"));
            answer.add("is_realy", me.get("is_realy"));
            answer.add("is_subcribe", me.get("is_subcribe"));
            answer.add("subcribe_url", welfare(s).getAsJsonObject("cash").get("subcribe_url"));
            return answer;
        });
        s.on("start.php", "dui_profit", req -> {
            JsonObject m = s.member(req);
            if (m == null) return BackendServer.fail("用户不存在");
            JsonObject me = account(s, phone(req));
            if (me.get("is_realy").getAsInt() != 1) return BackendServer.fail("请先实名认证");
            if (me.get("is_subcribe").getAsInt() != 1) return BackendServer.fail("请先关注微信公众号");
            int amount = req.getInt("dui_profit", 0);
            if (amount <= 0) return BackendServer.fail("请输入提取金额");
            if (amount > m.get("allowance").getAsInt()) return BackendServer.fail("津贴不足");
            JsonObject profit = welfare(s).getAsJsonObject("profit");
            int month = me.get("month_profit").getAsInt(), limit = profit.get("tax_money").getAsInt();
            int taxable = month > limit ? amount : Math.max(0, month + amount - limit);
            int tax = (int) Math.ceil(taxable * profit.get("tax_rate").getAsFloat());
            m.addProperty("allowance", m.get("allowance").getAsInt() - amount);
            me.addProperty("month_profit", month + amount);
            JsonObject answer = BackendServer.ok();
            answer.addProperty("message", "提取成功，" + (amount - tax) + "元将转入您的微信");
            return answer;
        });
        // 兑换记录：按 page 分页，新的在前；物流轨迹
        s.on("w.php", "duihuanjilu", req -> {
            JsonArray mine = new JsonArray();
            JsonArray records = welfare(s).getAsJsonArray("records");
            for (int i = records.size() - 1; i >= 0; i--) {
                if (records.get(i).getAsJsonObject().get("phone").getAsString().equals(phone(req))) mine.add(records.get(i));
            }
            JsonObject answer = BackendServer.ok();
            answer.addProperty("totalpage", BackendServer.totalPages(mine, PAGE_SIZE));
            answer.add("detail", BackendServer.copy(BackendServer.page(mine, req.getInt("page", 1), PAGE_SIZE)));
            return answer;
        });
        s.on("start.php", "courire_detail", req -> {
            JsonObject express = welfare(s).getAsJsonObject("express");
            JsonObject parcel = express.has(req.get("express_number")) ? express.getAsJsonObject(req.get("express_number")) : null;
            if (parcel == null || !parcel.get("code").getAsString().equals(req.get("express_code"))) return BackendServer.fail("暂无物流信息");
            JsonObject answer = BackendServer.copy(parcel);
            answer.addProperty("state", "1");
            return answer;
        });
        // 学分抽奖：八个奖项，先取 key 再抽，每次扣 cost 学分，奖项的 fen 加回
        s.on("w.php", "jiangxiang", req -> {
            JsonObject draw = welfare(s).getAsJsonObject("draw");
            JsonArray list = new JsonArray();
            for (JsonElement e : draw.getAsJsonArray("prizes")) {
                JsonObject prize = BackendServer.copy(e.getAsJsonObject());
                prize.remove("weight");
                list.add(prize);
            }
            StringBuilder ticker = new StringBuilder();
            for (JsonElement e : welfare(s).getAsJsonArray("draws")) {
                JsonObject d = e.getAsJsonObject();
                ticker.append("恭喜").append(mask(d.get("phone").getAsString())).append("抽中").append(d.get("prize").getAsString()).append("    ");
            }
            JsonObject answer = BackendServer.ok();
            answer.add("jianglist", list);
            answer.addProperty("string", ticker.toString());
            return answer;
        });
        s.on("w.php", "post_randkey", req -> {
            if (s.member(req) == null) return BackendServer.fail("用户不存在");
            String key = Long.toHexString(RANDOM.nextLong());
            account(s, phone(req)).addProperty("randkey", key);
            JsonObject answer = BackendServer.ok();
            answer.addProperty("key", key);
            return answer;
        });
        s.on("w.php", "choujiang", req -> {
            JsonObject m = s.member(req);
            JsonObject me = account(s, phone(req));
            if (m == null || !me.has("randkey")) return BackendServer.fail("请求无效");
            me.remove("randkey");
            JsonObject draw = welfare(s).getAsJsonObject("draw");
            int cost = draw.get("cost").getAsInt();
            if (m.get("score").getAsInt() < cost) return BackendServer.fail("学分不足");
            int total = 0;
            for (JsonElement e : draw.getAsJsonArray("prizes")) total += e.getAsJsonObject().get("weight").getAsInt();
            int roll = RANDOM.nextInt(total);
            JsonObject prize = null;
            for (JsonElement e : draw.getAsJsonArray("prizes")) {
                prize = e.getAsJsonObject();
                if ((roll -= prize.get("weight").getAsInt()) < 0) break;
            }
            m.addProperty("score", m.get("score").getAsInt() - cost + prize.get("fen").getAsInt());
            if (prize.get("jiang").getAsBoolean()) {
                JsonObject record = new JsonObject();
                record.addProperty("phone", phone(req));
                record.addProperty("title", "学分抽奖");
                record.add("prize", prize.get("name"));
                record.addProperty("time", now());
                welfare(s).getAsJsonArray("draws").add(record);
            }
            JsonObject answer = BackendServer.ok();
            answer.add("id", prize.get("id"));
            return answer;
        });
        // 中奖记录：学分抽奖的奖项；活动奖品（中奖的抽奖与秒杀，秒杀为学分兑换，可看物流）
        s.on("w.php", "winninglist", req -> {
            JsonArray mine = new JsonArray();
            JsonArray draws = welfare(s).getAsJsonArray("draws");
            for (int i = draws.size() - 1; i >= 0; i--) {
                JsonObject d = draws.get(i).getAsJsonObject();
                if (!d.get("phone").getAsString().equals(phone(req))) continue;
                JsonObject item = BackendServer.copy(d);
                item.addProperty("type_name", "学分抽奖");
                item.addProperty("is_score", 0);
                mine.add(item);
            }
            return records(mine, req);
        });
        s.on("w.php", "game_prize_log", req -> {
            JsonArray mine = new JsonArray();
            JsonArray logs = welfare(s).getAsJsonArray("logs");
            for (int i = logs.size() - 1; i >= 0; i--) {
                JsonObject log = logs.get(i).getAsJsonObject();
                if (!log.get("phone").getAsString().equals(phone(req)) || "0".equals(log.get("list_status").getAsString())) continue;
                JsonObject item = new JsonObject();
                item.add("title", log.get("session_title"));
                item.add("prize", log.get("title"));
                item.add("time", log.get("time"));
                boolean seckill = "2".equals(log.get("type").getAsString());
                item.addProperty("type_name", seckill ? "秒杀" : "抽奖");
                item.addProperty("is_score", seckill ? 1 : 0);
                if (log.has("express_number")) {
                    item.add("express_number", log.get("express_number"));
                    item.add("express_code", log.get("express_code"));
                }
                mine.add(item);
            }
            return records(mine, req);
        });
    }

    /** 学分兑现（银行卡）或快捷兑现（微信，扣快捷账户学分）；记入兑换记录。 */
    private static JsonObject cashExchange(BackendServer s, BackendServer.Req req, boolean fast) {
        JsonObject m = s.member(req);
        if (m == null) return BackendServer.fail("用户不存在");
        JsonObject me = account(s, phone(req));
        JsonObject cash = welfare(s).getAsJsonObject("cash");
        if (me.get("is_realy").getAsInt() != 1) return BackendServer.fail("请先实名认证");
        JsonObject bank = me.has("bank") && me.get("bank").isJsonObject() ? me.getAsJsonObject("bank") : null;
        if (fast && me.get("is_subcribe").getAsInt() != 1) return BackendServer.fail("请先关注微信公众号");
        if (!fast && (bank == null || !bank.get("banknum").getAsString().equals(req.get("banknum")))) return BackendServer.fail("请先绑定银行卡");
        int score = req.getInt("use_score", 0), unit = cash.get("unitprice").getAsInt();
        if (score <= 0 || score % unit != 0) return BackendServer.fail("兑换金额有误");
        String account = fast ? "yxb_score" : "score";
        JsonObject holder = fast ? me : m;
        if (holder.get(account).getAsInt() < score) return BackendServer.fail("学分不足");
        int before = me.get("history_exchange_cash").getAsInt();
        if (before + score / unit > cash.get("cashlimit").getAsInt()) return BackendServer.fail("超出兑换上限");
        holder.addProperty(account, holder.get(account).getAsInt() - score);
        me.addProperty("history_exchange_cash", before + score / unit);
        JsonObject record = new JsonObject();
        record.addProperty("phone", phone(req));
        record.addProperty("flag", 1);
        record.addProperty("title", (fast ? "学分兑现至微信" : "学分兑现至银行卡") + req.get("cash") + "元");
        record.addProperty("operate", "-" + score);
        record.addProperty("end_reason", "");
        record.addProperty("is_deal", "0");
        record.addProperty("pic", "");
        record.addProperty("time", now());
        welfare(s).getAsJsonArray("records").add(record);
        return BackendServer.ok();
    }

    static JsonObject welfare(BackendServer s) {
        return s.data.getAsJsonObject("welfare");
    }

    private static String phone(BackendServer.Req req) {
        return req.get("member_phone");
    }

    /** The member's welfare account (real name, bank card, login days...), made from "new_account" on first use. */
    static JsonObject account(BackendServer s, String phone) {
        JsonArray accounts = welfare(s).getAsJsonArray("accounts");
        JsonObject account = find(accounts, "phone", phone);
        if (account == null) {
            account = BackendServer.copy(welfare(s).getAsJsonObject("new_account"));
            account.addProperty("phone", phone);
            accounts.add(account);
        }
        return account;
    }

    static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(value)) return o;
        }
        return null;
    }

    /** The member's address with this id (null: the default one) from the points store's data ("store", StoreActions). */
    private static JsonObject address(BackendServer s, String phone, String id) {
        JsonObject store = s.data.getAsJsonObject("store");
        if (store == null || !store.has("addresses")) return null;
        JsonObject first = null;
        for (JsonElement e : store.getAsJsonArray("addresses")) {
            JsonObject a = e.getAsJsonObject();
            if (!a.get("member").getAsString().equals(phone)) continue;
            if (id != null ? a.get("id").getAsString().equals(id) : a.has("is_default") && a.get("is_default").getAsInt() == 1) return a;
            if (first == null) first = a;
        }
        return id == null ? first : null;
    }

    private static JsonObject session(BackendServer s, String id) {
        return find(welfare(s).getAsJsonArray("sessions"), "id", id);
    }

    private static JsonObject lotteryLog(BackendServer s, String phone, JsonObject session) {
        for (JsonElement e : welfare(s).getAsJsonArray("logs")) {
            JsonObject log = e.getAsJsonObject();
            if (log.get("phone").getAsString().equals(phone) && log.get("session").getAsString().equals(session.get("id").getAsString())
                    && !"0".equals(log.get("list_status").getAsString())) return log;
        }
        return null;
    }

    private static boolean unclaimedLottery(BackendServer s, String phone) {
        for (JsonElement e : welfare(s).getAsJsonArray("logs")) {
            JsonObject log = e.getAsJsonObject();
            if (log.get("phone").getAsString().equals(phone) && "1".equals(log.get("type").getAsString())
                    && "1".equals(log.get("list_status").getAsString()) && "0".equals(log.get("is_get").getAsString())) return true;
        }
        return false;
    }

    private static JsonObject seckillLog(BackendServer s, String phone, String item) {
        for (JsonElement e : welfare(s).getAsJsonArray("logs")) {
            JsonObject log = e.getAsJsonObject();
            if (log.get("phone").getAsString().equals(phone) && log.has("item") && log.get("item").getAsString().equals(item)) return log;
        }
        return null;
    }

    private static JsonObject newLog(BackendServer s, String phone, String type, JsonObject session, String title, String img) {
        JsonArray logs = welfare(s).getAsJsonArray("logs");
        JsonObject log = new JsonObject();
        log.addProperty("id", String.valueOf(9001 + logs.size()));
        log.addProperty("phone", phone);
        log.addProperty("type", type);
        log.add("session", session.get("id"));
        log.add("session_title", session.get("title"));
        log.addProperty("title", title);
        log.addProperty("img", img);
        log.addProperty("is_get", "0");
        log.addProperty("is_upimg", "0");
        log.addProperty("score", 0);
        log.addProperty("time", now());
        logs.add(log);
        return log;
    }

    /** 0 not started, 1 on sale, 2 sold out. */
    private static int saleStatus(JsonObject item) {
        if (item.get("spike_count").getAsInt() >= item.get("all_count").getAsInt()) return 2;
        return item.get("list_status").getAsInt();
    }

    private static boolean qualified(JsonObject session, JsonObject account) {
        return account.get("seven").getAsInt() >= session.get("need_seven").getAsInt()
                && account.get("thirty").getAsInt() >= session.get("need_thirty").getAsInt();
    }

    private static JsonObject comments(JsonObject session, int page) {
        JsonArray all = session.getAsJsonArray("comments");
        JsonObject o = new JsonObject();
        o.addProperty("comment_list_total_page", BackendServer.totalPages(all, COMMENT_PAGE_SIZE));
        o.add("comment_list", BackendServer.copy(BackendServer.page(all, page, COMMENT_PAGE_SIZE)));
        return o;
    }

    private static JsonObject records(JsonArray all, BackendServer.Req req) {
        JsonObject answer = BackendServer.ok();
        answer.addProperty("totalpage", BackendServer.totalPages(all, PAGE_SIZE));
        answer.add("list", BackendServer.page(all, req.getInt("nowpage", 1), PAGE_SIZE));
        return answer;
    }

    private static JsonObject person(JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("name", p.get("name").getAsString().substring(0, 1) + "**");
        o.add("province", p.get("province"));
        o.add("city", p.get("city"));
        return o;
    }

    private static String mask(String phone) {
        return phone.length() < 11 ? phone : phone.substring(0, 3) + "****" + phone.substring(7);
    }

    private static boolean idNumber(String id) {
        return id != null && id.trim().matches("\\d{17}[\\dXx]");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
