/*
 * Part of the backend stand-in (see BackendServer): the actions of the home feed, search,
 * channel, credit and survey screens.
 */
package com.solrenix.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class HomeActions {

    static final int HOME_PAGE_SIZE = 5;

    static void register(final BackendServer s) {
        // 首页：门店须为会员所在门店，按 nowpage 分页 zixun_list
        s.on("trainingSdk.php", "verifyMemberStatus", req -> {
            if (storeMember(s, req.get("store_name")) == null) {
                return BackendServer.fail("门店未开通");
            }
            JsonObject home = s.data.getAsJsonObject("home");
            JsonObject answer = BackendServer.copy(home);
            answer.remove("zixun_list");
            answer.addProperty("state", "1");
            answer.addProperty("totalpage", BackendServer.totalPages(home.getAsJsonArray("zixun_list"), HOME_PAGE_SIZE));
            answer.add("zixun_list", BackendServer.copy(BackendServer.page(home.getAsJsonArray("zixun_list"), req.getInt("nowpage", 1), HOME_PAGE_SIZE)));
            return answer;
        });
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
