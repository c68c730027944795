/*
 * Part of the backend stand-in (see BackendServer): the actions of the receipt upload screens.
 * Data: "ticket" in backend-data.json: the activity drugs by company (with an optional study that
 * must be done before uploading), each member's photo chances for drugs sold by scanned code, the
 * studied drugs, the product codes (each of one drug) and the scanned ones, and the receipts and
 * prescriptions members uploaded.
 * An upload is checked (a picture, signed unixtime, not sent before unless for manual review),
 * stored as "审核中", takes a chance for a scanned drug, and shows first in my receipts. A receipt
 * with an invite code waits for the customer's scan: the customer scans it while the screen polls
 * (the second poll finds it scanned) and the invite points go to the member.
 */
package com.solrenix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

class TicketActions {

    static final int PAGE_SIZE = 5;
    /** The key the app signs unixtime with (Constant.DES_KEY). */
    static final String SIGN_KEY = "XXXXXXXX";

    static void register(final BackendServer s) {
        // 活动药列表，按厂家分组；drug_id 所在的组展开
        s.on("w.php", "get_drugact", req -> {
            JsonObject a = new JsonObject();
            JsonArray groups = new JsonArray();
            int openKey = -1;
            for (JsonElement g : ticket(s).getAsJsonArray("groups")) {
                JsonObject group = g.getAsJsonObject();
                if (!req.get("drug_company").isEmpty() && !req.get("drug_company").equals(group.get("company_id").getAsString())) continue;
                JsonObject out = new JsonObject();
                out.add("name", group.get("name"));
                JsonArray list = new JsonArray();
                for (JsonElement d : group.getAsJsonArray("list")) {
                    JsonObject drug = BackendServer.copy(d.getAsJsonObject());
                    String id = drug.get("drug_id").getAsString();
                    if (id.equals(req.get("drug_id"))) openKey = groups.size();
                    drug.remove("study");
                    drug.remove("scan_point");
                    drug.remove("after_url");
                    drug.remove("after_title");
                    drug.addProperty("chances", chances(s, req.get("member_phone"), id));
                    drug.addProperty("upload_status", studied(s, req.get("member_phone"), d.getAsJsonObject()) ? 1 : 0);
                    list.add(drug);
                }
                out.add("list", list);
                groups.add(out);
            }
            a.addProperty("open_key", openKey);
            a.add("drugs", groups);
            return a;
        });

        // 上传前的学习任务；学完（打开过任务页）才可上传
        s.on("start.php", "get_drugact_content", req -> {
            JsonObject drug = drug(s, req.get("drug_id"));
            if (drug == null) return BackendServer.fail("活动药不存在");
            JsonObject a = new JsonObject();
            a.addProperty("upload_status", studied(s, req.get("member_phone"), drug) ? 1 : 0);
            JsonArray tasks = new JsonArray();
            if (drug.has("study")) {
                JsonObject study = drug.getAsJsonObject("study");
                a.add("title", study.get("title"));
                for (JsonElement t : study.getAsJsonArray("tasks")) {
                    JsonObject task = BackendServer.copy(t.getAsJsonObject());
                    task.addProperty("url", s.baseUrl() + "/wap/w.php?action=drug_study&drug_id=" + req.get("drug_id")
                            + "&member_phone=" + req.get("member_phone"));
                    tasks.add(task);
                }
            }
            a.add("task_list", tasks);
            return a;
        });

        // 学习任务页（任务链接在网页中打开）：记下该会员学过这个药
        s.on("w.php", "drug_study", req -> {
            JsonArray studied = ticket(s).getAsJsonArray("studied");
            JsonObject row = new JsonObject();
            row.addProperty("member", req.get("member_phone"));
            row.addProperty("drug_id", req.get("drug_id"));
            if (!studied.contains(row)) studied.add(row);
            return "<html><body>学习完成</body></html>";
        });

        // 上传小票照片（multipart）
        s.on("receipt_ai.php", "", req -> {
            if (s.member(req) == null) return BackendServer.fail("用户不存在");
            if (!signOk(req.get("unixtime"), req.get("sign"))) return BackendServer.fail("签名错误");
            byte[] photo = req.files.get("receiptfile");
            if (photo == null || photo.length == 0) return BackendServer.fail("没有收到小票照片");
            JsonObject a = new JsonObject();
            a.addProperty("result", "1");
            if (!isPicture(photo)) {
                a.addProperty("error_code", "4");
                a.addProperty("ai_id", "ai" + photo.length);
                a.addProperty("msg", "没有识别出小票，请重新上传或重拍");
                return a;
            }
            String hash = Integer.toHexString(Arrays.hashCode(photo));
            JsonArray receipts = ticket(s).getAsJsonArray("receipts");
            for (JsonElement e : receipts) {
                JsonObject r = e.getAsJsonObject();
                if (r.has("hash") && r.get("hash").getAsString().equals(hash) && !"2".equals(req.get("type"))) {
                    a.addProperty("error_code", "5");
                    a.addProperty("ai_id", r.get("id").getAsString());
                    a.addProperty("msg", "这张小票已经上传过，可申请人工审核");
                    return a;
                }
            }
            JsonObject drug = drug(s, req.get("drug_id"));
            int id = ticket(s).get("next_receipt").getAsInt();
            ticket(s).addProperty("next_receipt", id + 1);
            JsonObject r = new JsonObject();
            r.addProperty("id", id);
            r.addProperty("member", req.get("member_phone"));
            r.addProperty("drug_id", req.get("drug_id"));
            r.addProperty("drug_name", req.get("drug_name"));
            r.addProperty("count", req.get("count"));
            r.addProperty("status", "0");
            r.addProperty("reason", "2".equals(req.get("type")) ? "人工审核" : "");
            r.addProperty("jifen", drug == null ? "0" : drug.get("jifen").getAsString());
            r.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            r.addProperty("check_time", "");
            boolean invite = drug != null && !"0".equals(drug.get("yaoqingjifen").getAsString());
            r.addProperty("erwei", invite ? "qr_" + id : "");
            r.addProperty("stat", "0");
            r.addProperty("polls", 0);
            r.addProperty("hash", hash);
            r.addProperty("size", photo.length);
            receipts.add(r);
            if (drug != null && drug.get("scannable").getAsInt() == 1) {
                addChances(s, req.get("member_phone"), req.get("drug_id"), -1);
            }
            a.addProperty("error_code", "1");
            a.addProperty("status", "1");
            a.addProperty("receipt_id", id);
            a.addProperty("pic", "/img/receipt_" + id + ".png");
            a.addProperty("picthumb", "/img/receipthumb_" + id + ".png");
            a.addProperty("erwei", invite ? "/img/qr_" + id + ".png" : "");
            a.addProperty("after_url", drug != null && drug.has("after_url") ? drug.get("after_url").getAsString() : "");
            a.addProperty("after_title", drug != null && drug.has("after_title") ? drug.get("after_title").getAsString() : "");
            return a;
        });

        // 上传地点
        s.on("w.php", "receiptPosition", req -> {
            JsonObject r = receipt(s, "receipts", req.get("receipt_id"));
            if (r == null) return BackendServer.fail("小票不存在");
            r.addProperty("longitude", req.get("longitude"));
            r.addProperty("latitude", req.get("latitude"));
            return BackendServer.ok();
        });

        // 邀请二维码的扫码状态：顾客在第二次查询前扫码，邀请学分发给会员
        s.on("w.php", "geterweistat", req -> {
            JsonObject r = receipt(s, "receipts", req.get("receipt_id"));
            if (r == null) return BackendServer.fail("小票不存在");
            int polls = r.get("polls").getAsInt() + 1;
            r.addProperty("polls", polls);
            JsonObject a = new JsonObject();
            if ("0".equals(r.get("stat").getAsString()) && !r.get("erwei").getAsString().isEmpty() && polls >= 2) {
                r.addProperty("stat", "1");
                JsonObject drug = drug(s, r.get("drug_id").getAsString());
                JsonObject m = null;
                for (JsonElement e : s.data.getAsJsonArray("members")) {
                    if (e.getAsJsonObject().get("phone").getAsString().equals(r.get("member").getAsString())) m = e.getAsJsonObject();
                }
                if (m != null && drug != null) {
                    m.addProperty("score", m.get("score").getAsInt() + Integer.parseInt(drug.get("yaoqingjifen").getAsString()));
                }
                a.addProperty("pid", "c" + r.get("id").getAsString());
                a.addProperty("name", "顾客");
            }
            a.add("stat", r.get("stat"));
            return a;
        });

        // 我的小票、我的处方，按 page 分页，新的在前
        s.on("w.php", "getMyxp", req -> history(s, "receipts", req));
        s.on("w.php", "myPrescriptin", req -> history(s, "prescriptions", req));

        // 小票的邀请二维码图片
        s.on("w.php", "geterwei", req -> {
            String code = req.get("erwei").replaceAll(".*(qr_\\d+).*", "$1");
            for (JsonElement e : ticket(s).getAsJsonArray("receipts")) {
                if (e.getAsJsonObject().get("erwei").getAsString().equals(code) && !code.isEmpty()) {
                    JsonObject a = new JsonObject();
                    a.addProperty("erwei", "/img/" + code + ".png");
                    return a;
                }
            }
            return BackendServer.fail("二维码不存在");
        });

        // 扫到的商品码属于哪个药：扫码可领的学分和该药的学分
        s.on("w.php", "get_scan_code", req -> {
            for (JsonElement e : ticket(s).getAsJsonArray("codes")) {
                if (!e.getAsJsonObject().get("code").getAsString().equals(req.get("code"))) continue;
                JsonObject drug = drug(s, e.getAsJsonObject().get("drug_id").getAsString());
                JsonObject a = BackendServer.ok();
                a.addProperty("code", req.get("code"));
                a.add("drug_id", drug.get("drug_id"));
                a.add("name", drug.get("name"));
                a.add("point", drug.get("scan_point"));
                a.add("jifen", drug.get("jifen"));
                return a;
            }
            return BackendServer.fail("不是活动药的商品码");
        });

        // 扫商品码领学分：每个码只领一次，并加一次该药的拍小票机会
        s.on("w.php", "request_scan_point", req -> {
            JsonObject m = s.member(req);
            if (m == null) return BackendServer.fail("用户不存在");
            if (!signOk(req.get("unixtime"), req.get("sign"))) return BackendServer.fail("签名错误");
            JsonArray codes = ticket(s).getAsJsonArray("scanned_codes");
            for (JsonElement e : codes) {
                if (e.getAsJsonObject().get("code").getAsString().equals(req.get("code"))) return BackendServer.fail("该商品码已领取过学分");
            }
            JsonObject drug = drug(s, req.get("drug_id"));
            int point = drug != null && drug.has("scan_point") ? drug.get("scan_point").getAsInt() : 0;
            JsonObject row = new JsonObject();
            row.addProperty("code", req.get("code"));
            row.addProperty("member", req.get("member_phone"));
            row.addProperty("drug_id", req.get("drug_id"));
            codes.add(row);
            m.addProperty("score", m.get("score").getAsInt() + point);
            addChances(s, req.get("member_phone"), req.get("drug_id"), 1);
            JsonObject a = BackendServer.ok();
            a.addProperty("point", point);
            return a;
        });
    }

    static JsonObject ticket(BackendServer s) {
        return s.data.getAsJsonObject("ticket");
    }

    static JsonObject drug(BackendServer s, String id) {
        for (JsonElement g : ticket(s).getAsJsonArray("groups")) {
            for (JsonElement d : g.getAsJsonObject().getAsJsonArray("list")) {
                if (d.getAsJsonObject().get("drug_id").getAsString().equals(id)) return d.getAsJsonObject();
            }
        }
        return null;
    }

    static boolean studied(BackendServer s, String phone, JsonObject drug) {
        JsonObject row = new JsonObject();
        row.addProperty("member", phone);
        row.addProperty("drug_id", drug.get("drug_id").getAsString());
        return !drug.has("study") || ticket(s).getAsJsonArray("studied").contains(row);
    }

    static int chances(BackendServer s, String phone, String drugId) {
        for (JsonElement e : ticket(s).getAsJsonArray("chances")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("member").getAsString().equals(phone) && c.get("drug_id").getAsString().equals(drugId)) return c.get("chances").getAsInt();
        }
        return 0;
    }

    static void addChances(BackendServer s, String phone, String drugId, int add) {
        int now = Math.max(0, chances(s, phone, drugId) + add);
        for (JsonElement e : ticket(s).getAsJsonArray("chances")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("member").getAsString().equals(phone) && c.get("drug_id").getAsString().equals(drugId)) {
                c.addProperty("chances", now);
                return;
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("member", phone);
        c.addProperty("drug_id", drugId);
        c.addProperty("chances", now);
        ticket(s).getAsJsonArray("chances").add(c);
    }

    static JsonObject receipt(BackendServer s, String list, String id) {
        for (JsonElement e : ticket(s).getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** One page of a member's receipts or prescriptions with the totals the header shows. */
    static JsonObject history(BackendServer s, String list, BackendServer.Req req) {
        JsonArray mine = new JsonArray();
        int pass = 0, week = 0;
        String weekAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() - 7L * 24 * 3600 * 1000));
        JsonArray all = ticket(s).getAsJsonArray(list);
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject r = all.get(i).getAsJsonObject();
            if (!r.get("member").getAsString().equals(req.get("member_phone"))) continue;
            if ("1".equals(r.get("status").getAsString())) pass++;
            if (r.get("time").getAsString().compareTo(weekAgo) >= 0) week++;
            JsonObject row = new JsonObject();
            for (String key : new String[]{"status", "erwei", "reason", "jifen", "time", "check_time", "drug_name"}) {
                row.add(key, r.get(key));
            }
            row.addProperty("photo", "/img/" + (list.equals("receipts") ? "receipt_" : "prescription_") + r.get("id").getAsString() + ".png");
            row.addProperty("is_act", r.has("drug_id") && !"0".equals(r.get("drug_id").getAsString()) && !r.get("drug_id").getAsString().isEmpty() ? "1" : "0");
            mine.add(row);
        }
        JsonObject a = new JsonObject();
        a.addProperty("totalcount", String.valueOf(mine.size()));
        a.addProperty("passcount", String.valueOf(pass));
        a.addProperty("aweekcount", String.valueOf(week));
        a.addProperty("totalpage", BackendServer.totalPages(mine, PAGE_SIZE));
        a.add("detail", BackendServer.page(mine, req.getInt("page", 1), PAGE_SIZE));
        return a;
    }

    /** The app's sign: unixtime encrypted with DES (ECB, PKCS5) under the shared key, in Base64. */
    static boolean signOk(String unixtime, String sign) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(SIGN_KEY.getBytes(StandardCharsets.UTF_8))));
            String expected = Base64.getEncoder().encodeToString(cipher.doFinal(unixtime.getBytes(StandardCharsets.UTF_8)));
            return !unixtime.isEmpty() && expected.equals(sign.trim());
        } catch (Exception e) {
            return false;
        }
    }

    /** A JPEG or PNG by its first bytes. */
    static boolean isPicture(byte[] b) {
        return b.length > 4 && ((b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8 || (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G');
    }
}
