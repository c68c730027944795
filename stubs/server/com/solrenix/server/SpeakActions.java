/*
 * Part of the backend stand-in (see BackendServer): the actions of the brand task zone, speaking practice, survey pop-up and restock form screens.
 */
package com.solrenix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

class SpeakActions {

    static final int TASK_PAGE_SIZE = 3;
    /** A reading scores a pass (and its credits and medal) from this score on. */
    static final int PASS_SCORE = 60;

    static void register(final BackendServer s) {
        final JsonObject speak = s.data.getAsJsonObject("speak");

        // brand task zone: banner and rules picture, the category tabs, one page of a category
        s.on("w.php", "cate_plays", req -> {
            JsonObject act = find(speak.getAsJsonArray("activities"), "active_id", req.get("active_id"));
            if (act == null) return BackendServer.fail("活动不存在");
            JsonObject o = BackendServer.ok();
            o.add("rule_img", act.get("rule_img"));
            o.add("list", BackendServer.copy(act.getAsJsonArray("banners")));
            return o;
        });
        s.on("w.php", "cateSign", req -> {
            JsonObject act = find(speak.getAsJsonArray("activities"), "active_id", req.get("active_id"));
            if (act == null) return BackendServer.fail("活动不存在");
            JsonArray list = new JsonArray();
            for (JsonElement c : act.getAsJsonArray("cates")) {
                JsonObject tag = new JsonObject();
                tag.add("title", c.getAsJsonObject().get("title"));
                tag.add("type", c.getAsJsonObject().get("type"));
                list.add(tag);
            }
            JsonObject o = BackendServer.ok();
            o.add("list", list);
            return o;
        });
        s.on("w.php", "cate_list", req -> {
            JsonObject act = find(speak.getAsJsonArray("activities"), "active_id", req.get("active_id"));
            JsonObject cate = act == null ? null : find(act.getAsJsonArray("cates"), "type", req.get("type"));
            if (cate == null) return BackendServer.fail("分类不存在");
            JsonArray all = cate.getAsJsonArray("list");
            JsonArray list = new JsonArray();
            for (JsonElement e : BackendServer.page(all, req.getInt("nowpage", 1), TASK_PAGE_SIZE)) {
                list.add(taskRow(speak, e.getAsJsonObject(), req.get("member_phone")));
            }
            JsonObject o = BackendServer.ok();
            o.addProperty("type", cate.get("type").getAsString());
            o.add("name", cate.get("title"));
            o.addProperty("totalpage", BackendServer.totalPages(all, TASK_PAGE_SIZE));
            o.add("list", list);
            return o;
        });

        // speaking practice: the items of the ids asked, in that order
        s.on("start.php", "get_seapk_content", req -> {
            JsonObject member = s.member(req);
            if (member == null) return BackendServer.fail("会员不存在");
            JsonArray list = new JsonArray();
            for (JsonElement id : JsonParser.parseString(req.get("ids")).getAsJsonArray()) {
                JsonObject item = find(speak.getAsJsonArray("items"), "speak_id", id.getAsString());
                if (item == null) return BackendServer.fail("口语内容不存在");
                JsonObject out = BackendServer.copy(item);
                for (String hidden : new String[]{"point", "quan_url", "quan_word", "massage", "investi"}) out.remove(hidden);
                out.addProperty("top_score", topScore(speak, member, id.getAsString()));
                out.addProperty("total_score", member.get("score").getAsInt());
                list.add(out);
            }
            JsonObject o = BackendServer.ok();
            o.add("list", list);
            return o;
        });
        // the recognised text: scored against the item's answer and recorded
        s.on("upmp3first.php", "", req -> {
            JsonObject member = s.member(req);
            JsonObject item = find(speak.getAsJsonArray("items"), "speak_id", req.get("cid"));
            if (member == null || item == null) return BackendServer.fail("口语内容不存在");
            String heard = req.get("message");
            String answer = str(item, "content_right").isEmpty() ? str(item, "content") : str(item, "content_right");
            int score = score(answer, heard);
            String phone = member.get("phone").getAsString();
            boolean passedBefore = topScore(speak, member, req.get("cid")) >= PASS_SCORE;
            JsonObject record = new JsonObject();
            record.addProperty("phone", phone);
            record.addProperty("speak_id", req.get("cid"));
            record.addProperty("message", heard);
            record.addProperty("volume", req.getInt("volume", 0));
            record.addProperty("mp3", req.get("mp3"));
            record.addProperty("score", score);
            speak.getAsJsonArray("records").add(record);
            boolean firstPass = !passedBefore && score >= PASS_SCORE;
            if (firstPass) {
                member.addProperty("score", member.get("score").getAsInt() + item.get("point").getAsInt());
            }
            JsonObject o = BackendServer.ok();
            o.addProperty("score", score);
            o.addProperty("scorehistory", topScore(speak, member, req.get("cid")));
            o.addProperty("total_score", member.get("score").getAsInt());
            o.addProperty("info", score >= 90 ? "太棒了，发音标准" : score >= PASS_SCORE ? "不错，继续加油" : score > 0 ? "还差一点，再试一次" : "没听清，请再说一遍");
            o.add("right", marks(str(item, "content"), heard));
            o.addProperty("content_right", str(item, "content_right"));
            o.addProperty("massage", str(item, "massage"));
            o.addProperty("de_quan", firstPass && item.has("quan_url") ? "1" : "0");
            o.addProperty("quan_url", str(item, "quan_url"));
            o.addProperty("quan_word", str(item, "quan_word"));
            boolean allPassed = true;
            for (JsonElement e : speak.getAsJsonArray("items")) {
                allPassed &= topScore(speak, member, str(e.getAsJsonObject(), "speak_id")) >= PASS_SCORE;
            }
            o.addProperty("is_finish", firstPass && allPassed ? "1" : "0");
            o.add("jich_url", speak.getAsJsonObject("medal").get("jich_url"));
            o.add("jich_word", speak.getAsJsonObject("medal").get("jich_word"));
            o.add("infourl", speak.getAsJsonObject("medal").get("infourl"));
            // the item's survey pops up until the member has answered it
            boolean alert = item.has("investi") && find(speak.getAsJsonArray("investi"), "key",
                    phone + "/" + str(item.getAsJsonObject("investi"), "category_id")) == null;
            o.addProperty("is_alert", alert ? "1" : "0");
            if (item.has("investi")) o.add("investi", BackendServer.copy(item.getAsJsonObject("investi")));
            o.add("store_name", member.get("store"));
            o.addProperty("company_name", str(member, "company"));
            return o;
        });
        // the recording itself, kept with the member's latest reading (upmp3first comes first)
        s.on("upmp3second.php", "", req -> {
            byte[] file = req.files.get("uploadedfile");
            if (s.member(req) == null || file == null || file.length == 0) return BackendServer.fail("没有录音文件");
            JsonArray records = speak.getAsJsonArray("records");
            for (int i = records.size() - 1; i >= 0; i--) {
                JsonObject r = records.get(i).getAsJsonObject();
                if (r.get("phone").getAsString().equals(req.get("member_phone")) && !r.has("uploaded")) {
                    r.addProperty("uploaded", file.length);
                    break;
                }
            }
            return BackendServer.ok();
        });
        // survey answer: 0 declined (pop-up), 1 restock request (form)
        s.on("w.php", "investi", req -> {
            if (s.member(req) == null || req.get("category_id").isEmpty()) return BackendServer.fail("参数错误");
            if (req.get("choice").equals("1") && req.get("buhuo_num").isEmpty()) return BackendServer.fail("请填写补货数量");
            JsonObject answer = new JsonObject();
            answer.addProperty("key", req.get("member_phone") + "/" + req.get("category_id"));
            for (String name : new String[]{"choice", "store_name", "company_name", "buhuo_num", "buhuo_content"}) {
                answer.addProperty(name, req.get(name));
            }
            speak.getAsJsonArray("investi").add(answer);
            return BackendServer.ok();
        });
    }

    /** One row of a task list, with the row defaults the list reads and the member's state of a speak row. */
    static JsonObject taskRow(JsonObject speak, JsonObject task, String phone) {
        JsonObject row = BackendServer.copy(task);
        String speakId = str(row, "speak_id");
        JsonObject item = speakId.isEmpty() ? null : find(speak.getAsJsonArray("items"), "speak_id", speakId);
        if (item != null) {
            if (!row.has("content_title")) row.add("content_title", item.get("title"));
            if (!row.has("content_pic")) row.add("content_pic", JsonParser.parseString("[\"" + str(item, "imgurl") + "\"]"));
            row.add("point", item.get("point"));
            int top = 0;
            for (JsonElement e : speak.getAsJsonArray("records")) {
                JsonObject r = e.getAsJsonObject();
                if (r.get("phone").getAsString().equals(phone) && str(r, "speak_id").equals(speakId)) {
                    top = Math.max(top, r.get("score").getAsInt());
                    row.addProperty("isseen", "1");
                }
            }
            row.addProperty("point_time", top >= PASS_SCORE ? "1" : "0");
        }
        String[][] defaults = {{"content_type", "0"}, {"speak_id", "0"}, {"is_setxf", "0"}, {"isseen", "0"}, {"point_time", "0"},
                {"url", ""}, {"abstrct", ""}, {"ceate_time", ""}, {"drug_name", ""}};
        for (String[] d : defaults) if (!row.has(d[0])) row.addProperty(d[0], d[1]);
        if (!row.has("content_pic")) row.add("content_pic", new JsonArray());
        if (!row.has("sign")) row.add("sign", new JsonArray());
        return row;
    }

    static int topScore(JsonObject speak, JsonObject member, String speakId) {
        int top = 0;
        for (JsonElement e : speak.getAsJsonArray("records")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("phone").getAsString().equals(member.get("phone").getAsString()) && str(r, "speak_id").equals(speakId)) {
                top = Math.max(top, r.get("score").getAsInt());
            }
        }
        return top;
    }

    /** Per character of the expected text: "1" heard (in order) or not a letter, "0" missed. */
    static JsonArray marks(String expected, String heard) {
        JsonArray out = new JsonArray();
        int at = 0;
        for (char c : expected.toCharArray()) {
            if (!Character.isLetterOrDigit(c)) {
                out.add("1");
                continue;
            }
            int found = heard.indexOf(c, at);
            out.add(found < 0 ? "0" : "1");
            if (found >= 0) at = found + 1;
        }
        return out;
    }

    /** Share of the answer's letters heard in order, 0..100. */
    static int score(String answer, String heard) {
        JsonArray m = marks(answer, heard);
        int letters = 0, hit = 0;
        for (int i = 0; i < answer.length(); i++) {
            if (Character.isLetterOrDigit(answer.charAt(i))) {
                letters++;
                if (m.get(i).getAsString().equals("1")) hit++;
            }
        }
        return letters == 0 ? 0 : Math.round(100f * hit / letters);
    }

    static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
