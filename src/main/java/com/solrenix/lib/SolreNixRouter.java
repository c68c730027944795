package com.solrenix.lib;

import android.app.Activity;
import android.net.Uri;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.ParseUtil;
import com.solrenix.lib.lib_base.ReqCallBack;
import com.solrenix.lib.lib_base.RouteUtil;
import com.solrenix.lib.lib_enterprise.DayStudy;
import com.solrenix.lib.lib_enterprise.day_study.DayStudyActivity;
import com.solrenix.lib.util.SPUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Opens the screen of a business name that the host asks for. The receipt upload and the survey
 * have links of their own; the day study takes the course of the enterprise index; the other
 * names are entries of the home feed, found by their titles as the home screen shows them.
 */
public class SolreNixRouter {

    public enum SolreNixRouterPath {
        OPEN_SPEAK("口语练习"),
        INVOICE_UPLOAD(""),
        ANSWER_LIMIT("答题限量"),
        STUDY_PRACTICE(""),
        QUESTIONNAIRE(""),
        SALES_SKILLS("营销技能"),
        COMBINED_MEDICATION("联合用药"),
        PHARMACOLOGY_VIDEO("药理视频"),
        MILLION_CREDITS("百万学分");

        private final String title;

        SolreNixRouterPath(String title) {
            this.title = title;
        }
    }

    public static void startRouterAction(final Activity activity, final SolreNixRouterPath path) {
        switch (path) {
            case INVOICE_UPLOAD:
                RouteUtil.openUrl(activity, "solrenix://invoice/upload/0", "上传小票");
                break;
            case QUESTIONNAIRE:
                RouteUtil.openUrl(activity, "solrenix://survey", "问卷调查");
                break;
            case STUDY_PRACTICE:
                MyOkHttp.requestGetBySyn(activity, "https://api.demo.example/wap/newzq.php?action=zqindex&nowpage=1", "", new RouterCallBack() {
                    @Override
                    public void onReqSuccess(String result) {
                        List<DayStudy> dayStudies = new Gson().fromJson(ParseUtil.parseString(result, "day_study"), new TypeToken<List<DayStudy>>() {
                        }.getType());
                        if (dayStudies == null || dayStudies.isEmpty()) {
                            Toast.makeText(activity, "暂无每日一学", Toast.LENGTH_SHORT).show();
                        } else {
                            DayStudyActivity.startAction(activity, dayStudies.get(0).getCourse_id(), 0);
                        }
                    }
                });
                break;
            default:
                String url = "https://api.training.example/sdk/trainingSdk.php?action=verifyMemberStatus&store_name=" + Uri.encode(SPUtils.getString("store_name")) + "&nowpage=1";
                MyOkHttp.requestGetBySyn(activity, url, "", new RouterCallBack() {
                    @Override
                    public void onReqSuccess(String result) {
                        // the home shows its activity banner as 百万学分
                        String link = path == SolreNixRouterPath.MILLION_CREDITS
                                ? ParseUtil.parseString(result, "activity_banner_url") : findLink(result, path.title);
                        if (link == null || link.isEmpty()) {
                            Toast.makeText(activity, path.title + "暂未开放", Toast.LENGTH_SHORT).show();
                        } else {
                            RouteUtil.openUrl(activity, link, path.title);
                        }
                    }
                });
        }
    }

    /**
     * The url of the home entry with this title: a large or small button or a module.
     */
    static String findLink(String homeJson, String title) {
        try {
            JSONObject home = new JSONObject(homeJson);
            for (String list : new String[]{"button4_list", "button8_list", "main_list"}) {
                JSONArray entries = home.optJSONArray(list);
                for (int i = 0; entries != null && i < entries.length(); i++) {
                    if (title.equals(entries.getJSONObject(i).optString("title"))) {
                        return entries.getJSONObject(i).getString("url");
                    }
                }
            }
        } catch (JSONException ignored) {
        }
        return null;
    }

    /**
     * MyOkHttp already shows why a request failed.
     */
    private abstract static class RouterCallBack implements ReqCallBack<String> {
        @Override
        public void onReqFailed(String errorMsg) {
        }
    }
}
