/*
 * Part of the backend stand-in (see BackendServer): the actions of the home feed, search,
 * channel, credit and survey screens.
 */
package com.solrenix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class HomeActions {

    static final int HOME_PAGE_SIZE = 5;
    static final int PAGE_SIZE = 5;
    /** The category page shows this many notices; the rest are in the notification list. */
    static final int NOTICES_SHOWN = 3;

    static void register(final BackendServer s) {
        // 视频观看时长：关闭视频页时上报，记入 video_views
        s.on("w.php", "video_view", req -> {
            JsonObject view = new JsonObject();
            for (String name : new String[]{"video_id", "video_time", "watch_time", "type", "member_phone"}) {
                view.addProperty(name, req.get(name));
            }
            s.data.getAsJsonArray("video_views").add(view);
            return BackendServer.ok();
        });
        final JsonObject home = s.data.getAsJsonObject("home");
        // 首页：门店须为会员所在门店，按 nowpage 分页 zixun_list
        s.on("trainingSdk.php", "verifyMemberStatus", req -> {
            if (storeMember(s, req.get("store_name")) == null) {
                return BackendServer.fail("门店未开通");
            }
            JsonObject answer = BackendServer.copy(home);
            for (String key : new String[]{"zixun_list", "hotkeys", "articles", "banners", "notices", "channels", "sy", "recommend", "surveys", "flip"}) {
                answer.remove(key);
            }
            answer.addProperty("state", "1");
            answer.addProperty("totalpage", BackendServer.totalPages(home.getAsJsonArray("zixun_list"), HOME_PAGE_SIZE));
            answer.add("zixun_list", BackendServer.copy(BackendServer.page(home.getAsJsonArray("zixun_list"), req.getInt("nowpage", 1), HOME_PAGE_SIZE)));
            return answer;
        });

        // 搜索：热词（数组），按关键词（可限分类 cat）分页搜文章，回传 keyword
        s.on("w.php", "get_hotkeys", req -> BackendServer.copy(home.getAsJsonArray("hotkeys")));
        s.on("w.php", "search_key", req -> {
            JsonArray found = new JsonArray();
            for (JsonElement e : home.getAsJsonArray("articles")) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("title").getAsString().contains(req.get("key"))
                        && (req.get("cat").isEmpty() || req.get("cat").equals(a.get("cat").getAsString()))) {
                    found.add(a);
                }
            }
            JsonObject o = paged(found, req.getInt("page", 1), "detail");
            o.addProperty("keyword", req.get("key"));
            return o;
        });

        // 分类页：轮播（first）、前几条通知（second）、更多通知及其红点；文章按 page 分页
        s.on("w.php", "actlist", req -> {
            String cat = req.get("cat");
            JsonArray notices = list(home.getAsJsonObject("notices"), cat);
            JsonObject o = BackendServer.ok();
            o.add("first", BackendServer.copy(list(home.getAsJsonObject("banners"), cat)));
            o.add("second", BackendServer.copy(BackendServer.page(notices, 1, NOTICES_SHOWN)));
            o.addProperty("showmore", notices.size() > NOTICES_SHOWN ? 1 : 0);
            o.addProperty("mark", noticesSeen(s, req, cat) < notices.size() ? 1 : 0);
            return o;
        });
        s.on("w.php", "actlistsecondold", req -> {
            JsonArray inCat = new JsonArray();
            for (JsonElement e : home.getAsJsonArray("articles")) {
                if (e.getAsJsonObject().get("cat").getAsString().equals(req.get("cat"))) {
                    inCat.add(e);
                }
            }
            return paged(inCat, req.getInt("page", 1), "detail");
        });
        // 全部通知：看过后「更多通知」不再有红点
        s.on("w.php", "notification", req -> {
            String cat = req.get("cat");
            JsonArray notices = list(home.getAsJsonObject("notices"), cat);
            JsonObject member = s.member(req);
            if (member != null) {
                if (!member.has("notices_seen")) member.add("notices_seen", new JsonObject());
                member.getAsJsonObject("notices_seen").addProperty(cat, notices.size());
            }
            JsonObject o = BackendServer.ok();
            o.add("detail", BackendServer.copy(notices));
            return o;
        });

        // 频道：子分类（w.php 与要信包的 newzq.php），分类内容按 nowpage 分页
        BackendServer.Handler subCategories = req -> {
            JsonObject o = BackendServer.ok();
            o.add("list", BackendServer.copy(list(home.getAsJsonObject("channels"), req.get("channel_id"))));
            return o;
        };
        s.on("w.php", "xpfx_list", subCategories);
        s.on("newzq.php", "xpfx_list", subCategories);
        s.on("w.php", "sy_list", req -> paged(list(home.getAsJsonObject("sy"), req.get("cate_id")), req.getInt("nowpage", 1), "list"));

        // 全部推荐
        s.on("w.php", "moreselected", req -> paged(home.getAsJsonArray("recommend"), req.getInt("nowpage", 1), "list"));

        // 问卷：列表、题目；提交一次，学分记给会员
        s.on("w.php", "survey", req -> {
            JsonArray detail = new JsonArray();
            for (JsonElement e : home.getAsJsonArray("surveys")) {
                JsonObject row = BackendServer.copy(e.getAsJsonObject());
                row.remove("questions");
                detail.add(row);
            }
            JsonObject o = BackendServer.ok();
            o.add("detail", detail);
            return o;
        });
        s.on("w.php", "survey_detail", req -> {
            JsonObject survey = survey(home, req.get("q_id"));
            if (survey == null) return BackendServer.fail("问卷不存在");
            JsonObject o = BackendServer.copy(survey);
            o.addProperty("state", "1");
            return o;
        });
        s.on("w.php", "survey_submit", req -> {
            JsonObject survey = survey(home, req.get("q_id"));
            JsonObject member = s.member(req);
            if (survey == null || member == null) return BackendServer.fail("问卷不存在");
            if (req.get("answers").split(",").length != survey.getAsJsonArray("questions").size()) {
                return BackendServer.fail("请回答全部问题");
            }
            if (!member.has("surveys_done")) member.add("surveys_done", new JsonObject());
            JsonObject done = member.getAsJsonObject("surveys_done");
            if (done.has(req.get("q_id"))) return BackendServer.fail("已提交过");
            done.addProperty(req.get("q_id"), req.get("answers"));
            int score = survey.get("score").getAsInt();
            member.addProperty("score", member.get("score").getAsInt() + score);
            JsonObject o = BackendServer.ok();
            o.addProperty("score", String.valueOf(score));
            return o;
        });
    }

    /** Page nowpage of all under key, with totalpage. */
    static JsonObject paged(JsonArray all, int nowpage, String key) {
        JsonObject o = BackendServer.ok();
        o.addProperty("totalpage", BackendServer.totalPages(all, PAGE_SIZE));
        o.add(key, BackendServer.copy(BackendServer.page(all, nowpage, PAGE_SIZE)));
        return o;
    }

    static JsonArray list(JsonObject byId, String id) {
        return byId.has(id) ? byId.getAsJsonArray(id) : new JsonArray();
    }

    static int noticesSeen(BackendServer s, BackendServer.Req req, String cat) {
        JsonObject member = s.member(req);
        if (member == null || !member.has("notices_seen") || !member.getAsJsonObject("notices_seen").has(cat)) return 0;
        return member.getAsJsonObject("notices_seen").get(cat).getAsInt();
    }

    static JsonObject survey(JsonObject home, String id) {
        for (JsonElement e : home.getAsJsonArray("surveys")) {
            if (e.getAsJsonObject().get("q_id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    static JsonObject storeMember(BackendServer s, String store) {
        for (JsonElement m : s.data.getAsJsonArray("members")) {
            if (m.getAsJsonObject().get("store").getAsString().equals(store)) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }
}
