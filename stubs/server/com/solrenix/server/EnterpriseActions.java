/*
 * Part of the backend stand-in (see BackendServer): the actions of the enterprise area screens
 * (member area home, chain notices, brand activities, paid resources, day study, income ranking,
 * real-time sales). Data under "enterprise" in backend-data.json.
 */
package com.solrenix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class EnterpriseActions {

    static final int PAGE_SIZE = 10;
    static final int CONTENT_PAGE_SIZE = 5;

    static void register(final BackendServer s) {
        // 会员专区首页：轮播、网格、学分格子、最新三条通知、第一门天天微课（计数取自当前数据）
        s.on("newzq.php", "zqindex", req -> {
            JsonObject answer = BackendServer.copy(ent(s).getAsJsonObject("zqindex"));
            answer.addProperty("state", "1");
            JsonArray notice = new JsonArray();
            for (JsonElement m : BackendServer.page(ent(s).getAsJsonArray("messages"), 1, 3)) {
                JsonObject n = new JsonObject();
                n.add("title", m.getAsJsonObject().get("title"));
                notice.add(n);
            }
            answer.add("notice", notice);
            JsonArray studies = new JsonArray();
            for (JsonElement e : ent(s).getAsJsonArray("day_study")) {
                JsonObject c = e.getAsJsonObject(), d = new JsonObject();
                for (String key : new String[]{"course_id", "course_title", "course_remarks", "course_pic", "course_type", "course_url"}) {
                    d.add(key, c.get(key));
                }
                d.addProperty("course_scan", c.get("course_scan").getAsInt() + "");
                d.addProperty("course_comment", c.getAsJsonArray("comments").size() + "");
                d.addProperty("course_favor", c.getAsJsonArray("likes").size() + "");
                studies.add(d);
            }
            answer.add("day_study", studies);
            return answer;
        });
        s.on("newzq.php", "zq_index_content", req -> paged(ent(s).getAsJsonArray("content"), req.getInt("page", 1), CONTENT_PAGE_SIZE, "content_list", "totalpage"));
        s.on("newzq.php", "zq_search", req -> {
            JsonArray found = new JsonArray();
            for (JsonElement e : ent(s).getAsJsonArray("content")) {
                String text = e.getAsJsonObject().get("content_title").getAsString() + e.getAsJsonObject().get("abstrct").getAsString();
                if (!req.get("keyword").isEmpty() && text.contains(req.get("keyword"))) found.add(BackendServer.copy(e));
            }
            JsonObject answer = BackendServer.ok();
            answer.add("content_list", found);
            return answer;
        });
        s.on("newzq.php", "companyMsglist", req -> paged(ent(s).getAsJsonArray("messages"), req.getInt("nowpage", 1), PAGE_SIZE, "detail", "totalpage"));
        s.on("newzq.php", "pingpaiActive", req -> paged(ent(s).getAsJsonArray("brand_active"), req.getInt("nowpage", 1), 5, "detail", "totalpage"));
        s.on("newzq.php", "payResource", req -> paged(ent(s).getAsJsonArray("pay_resource"), 1, 100, "detail", "totalpage"));

        // 天天微课：打开一次记一次观看；问题带上该会员的作答
        s.on("start.php", "dayStudyDetail", req -> {
            JsonObject c = course(s, req.get("dayStudy_id"));
            if (c == null) return BackendServer.fail("课程不存在");
            // Counts a view in the store before answering, so watch_num already includes this
            // request.
            c.addProperty("course_scan", c.get("course_scan").getAsInt() + 1);
            JsonObject answer = BackendServer.ok();
            for (String key : new String[]{"course_id", "course_title", "course_remarks", "course_pic", "course_type", "course_url", "overview"}) {
                answer.add(key, BackendServer.copy(c.get(key)));
            }
            answer.add("watch_num", c.get("course_scan"));
            answer.addProperty("comment_num", c.getAsJsonArray("comments").size());
            answer.addProperty("like_num", c.getAsJsonArray("likes").size());
            answer.addProperty("is_like", c.getAsJsonArray("likes").contains(new JsonPrimitive(req.get("member_phone"))) ? 1 : 0);
            JsonObject q = BackendServer.copy(c.getAsJsonObject("question"));
            // The right options are dropped from the copy only; the stored question keeps them for
            // dayStudyQuestion to grade against.
            q.remove("right_option_ids");
            JsonObject mine = c.getAsJsonObject("answers").getAsJsonObject(req.get("member_phone"));
            q.addProperty("is_commit", mine == null ? 0 : 1);
            q.addProperty("is_right", mine == null ? "0" : mine.get("is_right").getAsString());
            q.addProperty("optionIds", mine == null ? "" : mine.get("optionIds").getAsString());
            answer.add("question", q);
            return answer;
        });
        s.on("start.php", "dayStudyQuestion", req -> {
            JsonObject c = course(s, req.get("dayStudy_id"));
            if (c == null || s.member(req) == null) return BackendServer.fail("参数错误");
            JsonObject q = c.getAsJsonObject("question");
            if (!q.get("question_id").getAsString().equals(req.get("question_id"))) return BackendServer.fail("问题不存在");
            if (c.getAsJsonObject("answers").has(req.get("member_phone"))) return BackendServer.fail("已经回答过了");
            List<String> chosen = new ArrayList<>(Arrays.asList(req.get("optionIds").split(",")));
            List<String> right = new ArrayList<>(Arrays.asList(q.get("right_option_ids").getAsString().split(",")));
            // Sorting both lists makes the grade ignore order: chosen "3,1" matches right "1,3",
            // while a missing or extra id makes it wrong.
            chosen.sort(null);
            right.sort(null);
            JsonObject mine = new JsonObject();
            mine.addProperty("optionIds", req.get("optionIds"));
            mine.addProperty("is_right", chosen.equals(right) ? "1" : "0");
            c.getAsJsonObject("answers").add(req.get("member_phone"), mine);
            JsonObject answer = BackendServer.ok();
            answer.add("is_right", mine.get("is_right"));
            return answer;
        });
        s.on("start.php", "dayStudyCommentList", req -> {
            JsonObject c = course(s, req.get("dayStudy_id"));
            if (c == null) return BackendServer.fail("课程不存在");
            JsonArray all = c.getAsJsonArray("comments");
            JsonArray list = new JsonArray();
            for (JsonElement e : BackendServer.page(all, req.getInt("nowpage", 1), PAGE_SIZE)) {
                JsonObject row = BackendServer.copy(e.getAsJsonObject());
                JsonArray likes = row.getAsJsonArray("likes");
                row.remove("likes");
                row.addProperty("like_count", likes.size() + "");
                row.addProperty("is_like", likes.contains(new JsonPrimitive(req.get("member_phone"))) ? 1 : 0);
                list.add(row);
            }
            JsonObject answer = BackendServer.ok();
            answer.addProperty("totalpage", BackendServer.totalPages(all, PAGE_SIZE));
            answer.addProperty("totalCount", all.size());
            answer.add("list", list);
            return answer;
        });
        // 点赞/取消：content_type 1 为课程，2 为评论；type 1 点赞，0 取消
        s.on("start.php", "dayStudyLike", req -> {
            JsonObject c = course(s, req.get("dayStudy_id"));
            if (c == null || s.member(req) == null) return BackendServer.fail("参数错误");
            JsonObject target = c;
            if (req.get("content_type").equals("2")) {
                target = null;
                for (JsonElement e : c.getAsJsonArray("comments")) {
                    if (e.getAsJsonObject().get("comment_id").getAsString().equals(req.get("comment_id"))) target = e.getAsJsonObject();
                }
                if (target == null) return BackendServer.fail("评论不存在");
            }
            JsonArray likes = target.getAsJsonArray("likes");
            JsonPrimitive phone = new JsonPrimitive(req.get("member_phone"));
            // Removing the phone first means type 1 re-adds it once and any other type only
            // removes it.
            likes.remove(phone);
            if (req.get("type").equals("1")) likes.add(phone);
            return BackendServer.ok();
        });
        s.on("start.php", "dayStudyComment", req -> {
            JsonObject c = course(s, req.get("dayStudy_id"));
            JsonObject member = s.member(req);
            if (c == null || member == null) return BackendServer.fail("参数错误");
            if (req.get("comment").trim().isEmpty()) return BackendServer.fail("评论内容不能为空");
            JsonObject e = ent(s);
            // Comment ids come from a counter kept in the store, starting at 1000 when none is
            // seeded.
            int id = e.has("next_comment_id") ? e.get("next_comment_id").getAsInt() : 1000;
            e.addProperty("next_comment_id", id + 1);
            JsonObject row = new JsonObject();
            row.addProperty("comment_id", id + "");
            row.add("member_name", member.get("name"));
            row.addProperty("member_avatar", "");
            row.addProperty("comment_content", req.get("comment"));
            row.addProperty("comment_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            row.add("likes", new JsonArray());
            JsonArray comments = c.getAsJsonArray("comments");
            // The new row goes ahead of the old ones, so it appears first on page 1 of
            // dayStudyCommentList.
            JsonArray sorted = new JsonArray();
            sorted.add(row);
            sorted.addAll(comments);
            c.add("comments", sorted);
            JsonObject answer = BackendServer.ok();
            answer.addProperty("comment_id", id + "");
            return answer;
        });

        // 月收益排行：销售记录按 months_ago（0 为本月）归到月份，按门店合计后排名
        s.on("start.php", "yxb_all_revenue_ranking", req -> {
            JsonObject r = ranking(s, req.get("id"));
            if (r == null) return BackendServer.fail("排行不存在");
            return paged(rank(r, monthsAgo(req), null), req.getInt("nowpage", 1), PAGE_SIZE, "list", "total_page");
        });
        s.on("start.php", "yxb_brand_revenue_ranking", req -> {
            JsonObject r = ranking(s, req.get("id"));
            if (r == null) return BackendServer.fail("排行不存在");
            JsonArray brands = r.getAsJsonArray("brands");
            // brand_id 0 is the first brand, which the screen selects before it knows the brands
            String brand = req.get("brand_id").equals("0") && brands.size() > 0
                    ? brands.get(0).getAsJsonObject().get("id").getAsString() : req.get("brand_id");
            JsonObject answer = paged(rank(r, monthsAgo(req), brand), req.getInt("nowpage", 1), PAGE_SIZE, "list", "total_page");
            answer.add("brand_list", BackendServer.copy(brands));
            return answer;
        });
        s.on("start.php", "yxb_real_time_sales", req -> {
            JsonObject r = ranking(s, req.get("id"));
            if (r == null) return BackendServer.fail("活动不存在");
            JsonObject answer = BackendServer.ok();
            answer.add("title", r.get("title"));
            JsonArray list = new JsonArray();
            double total = 0;
            for (JsonElement e : r.getAsJsonArray("sales")) {
                JsonObject sale = e.getAsJsonObject();
                if (sale.get("months_ago").getAsInt() != 0) continue;
                total += sale.get("revenue").getAsDouble();
                JsonObject row = new JsonObject();
                row.add("name", sale.get("name"));
                row.addProperty("revenue", String.format("%.2f", sale.get("revenue").getAsDouble()));
                row.add("time", sale.get("time"));
                list.add(row);
            }
            answer.addProperty("total", String.format("%.2f", total));
            answer.add("list", list);
            return answer;
        });
    }

    static JsonObject ent(BackendServer s) {
        return s.data.getAsJsonObject("enterprise");
    }

    static JsonObject paged(JsonArray all, int nowpage, int size, String listKey, String totalKey) {
        JsonObject answer = BackendServer.ok();
        answer.addProperty(totalKey, BackendServer.totalPages(all, size));
        answer.add(listKey, BackendServer.copy(BackendServer.page(all, nowpage, size)));
        return answer;
    }

    static JsonObject course(BackendServer s, String id) {
        for (JsonElement e : ent(s).getAsJsonArray("day_study")) {
            if (e.getAsJsonObject().get("course_id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    static JsonObject ranking(BackendServer s, String id) {
        JsonObject rankings = ent(s).getAsJsonObject("rankings");
        return rankings.has(id) ? rankings.getAsJsonObject(id) : null;
    }

    /** How many months before this one the asked year and month are. */
    static int monthsAgo(BackendServer.Req req) {
        Calendar now = Calendar.getInstance();
        // Both sides count months from year 0, and Calendar.MONTH is zero-based, hence the +1. In
        // month 3 of year Y, asking for year Y and month 1 gives 2; a missing year or month reads
        // as 0.
        return now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1 - req.getInt("year", 0) * 12 - req.getInt("month", 0);
    }

    /** The month's revenue per store (of one brand, or all), highest first, with ranks. */
    static JsonArray rank(JsonObject r, int monthsAgo, String brand) {
        Map<String, JsonObject> sums = new LinkedHashMap<>();
        for (JsonElement e : r.getAsJsonArray("sales")) {
            JsonObject sale = e.getAsJsonObject();
            // && binds tighter than ||, so a sale is skipped when its month differs, or when a
            // brand is given and the sale's brand differs.
            if (sale.get("months_ago").getAsInt() != monthsAgo || brand != null && !sale.get("brand_id").getAsString().equals(brand)) continue;
            JsonObject row = sums.get(sale.get("a_id").getAsString());
            if (row == null) {
                row = new JsonObject();
                row.add("a_id", sale.get("a_id"));
                row.add("name", sale.get("name"));
                row.addProperty("sum", 0.0);
                sums.put(sale.get("a_id").getAsString(), row);
            }
            row.addProperty("sum", row.get("sum").getAsDouble() + sale.get("revenue").getAsDouble());
        }
        List<JsonObject> rows = new ArrayList<>(sums.values());
        rows.sort((a, b) -> Double.compare(b.get("sum").getAsDouble(), a.get("sum").getAsDouble()));
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            // The sum becomes a two-decimal string, and rank is the 1-based place after the
            // descending sort, so equal sums still get distinct ranks in first-seen order.
            row.addProperty("revenue", String.format("%.2f", row.remove("sum").getAsDouble()));
            row.addProperty("rank", out.size() + 1 + "");
            out.add(row);
        }
        return out;
    }
}
