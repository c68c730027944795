/*
 * Lists an activity's task categories as groups of an ExpandableListView and pages each group's
 * tasks in from the server. loadGroups fetches the categories, rebuilds mGroups, expands every
 * group and starts loadPage on each. loadPage appends one page to a CatesBean and moves its
 * refreshType between waiting, loading and no-more, which the shared BrandTaskZoneAdapter shows in
 * the group's footer. loadPage and speakIntent are static so BrandTaskFragment applies the same
 * paging and click rules to its single group. Returning from speaking practice with a changed
 * result reloads all groups.
 */
package com.solrenix.lib.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.Constant;
import com.solrenix.lib.lib_base.LoadingDialog;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.ReqCallBack;
import com.solrenix.lib.lib_base.RouteUtil;
import com.solrenix.lib.ui.speak.SolreNixSpeakActivity;
import com.solrenix.lib_common_ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌任务（竖排）：活动的每个分类一组，每组按页加载，点组尾加载下一页
 */
public class BrandTaskZoneListActivity extends BaseActivity {

    public enum RefreshType {
        /**
         * waiteRefreshing allows the next loadPage, isRefreshing blocks repeat requests while one
         * is out, and notMoreRefresh marks that the last page has been loaded.
         */
        waiteRefreshing, isRefreshing, notMoreRefresh
    }

    public static final String ACTIVITE_ID = "BrandTaskZoneListActivity.activite_id";
    /**
     * Request code for speaking practice. BrandTaskFragment starts practice with the same value
     * and checks it in its own onActivityResult.
     */
    public static final int REQUEST_SPEAK = 20;
    private String mActId = "", mFrom = "";
    private ArrayList<CatesBean> mGroups = new ArrayList<>();
    private BrandTaskZoneAdapter mAdapter;
    private ExpandableListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_brand_task_zone_list);
        mActId = getIntent().getStringExtra(ACTIVITE_ID);
        // mFrom stays empty unless the intent carries a non-empty source id.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("com.solrenix.app.webactivity.fromid"))) {
            mFrom = getIntent().getStringExtra("com.solrenix.app.webactivity.fromid");
        }
        String title = getIntent().getStringExtra("com.solrenix.app.webactivity.titleid");
        ((TextView) findViewById(R.id.titlename)).setText(TextUtils.isEmpty(title) ? "活动" : title);
        findViewById(R.id.arrowView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView = (ExpandableListView) findViewById(R.id.elv_brand_task);
        mAdapter = new BrandTaskZoneAdapter(this, mGroups);
        mListView.setAdapter(mAdapter);
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Consuming group clicks keeps every group expanded.
                return true;
            }
        });
        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                CatesBean group = mGroups.get(groupPosition);
                // Each group shows one row past its loaded tasks as its footer, and tapping that
                // row requests the group's next page.
                if (childPosition >= group.getList().size()) {
                    loadPage(BrandTaskZoneListActivity.this, mActId, mFrom, group, mAdapter);
                } else {
                    Intent speak = speakIntent(BrandTaskZoneListActivity.this, group, childPosition, mFrom);
                    if (speak != null) {
                        startActivityForResult(speak, REQUEST_SPEAK);
                    } else {
                        RouteUtil.openUrl(BrandTaskZoneListActivity.this, group.getList().get(childPosition).getUrl(), group.getList().get(childPosition).getContent_title());
                    }
                }
                return true;
            }
        });
        // The loading dialog covers only the category request; both callbacks hide it before the
        // pages load.
        LoadingDialog.newInstance(this).show(true, true);
        loadGroups();
    }

    // 分类即分组（cateSign），每组再加载第一页
    private void loadGroups() {
        MyOkHttp.requestGetBySyn(this, "https://api.taskzone.example/wap/w.php?action=cateSign&active_id=" + mActId + "&from=" + mFrom
                + "&member_phone=" + Constant.mUserName + "&version=" + Constant.mVersion, "", new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                LoadingDialog.hides();
                // The groups are rebuilt from scratch, so a reload after speaking practice
                // replaces every group with new CatesBean objects in their initial state.
                mGroups.clear();
                try {
                    JSONArray list = new JSONObject(result).getJSONArray("list");
                    for (int i = 0; i < list.length(); i++) {
                        CatesBean group = new CatesBean();
                        group.setName(list.getJSONObject(i).optString("title"));
                        group.setType(list.getJSONObject(i).optInt("type"));
                        mGroups.add(group);
                    }
                } catch (JSONException e) {
                    // On a parse error, the groups read before it are kept, and the rest of the
                    // callback still expands and loads them.
                    e.printStackTrace();
                }
                mAdapter.notifyDataSetChanged();
                for (int i = 0; i < mGroups.size(); i++) {
                    mListView.expandGroup(i);
                    // Every group is expanded and gets its own first-page request, each tracked by
                    // that group's own refreshType.
                    loadPage(BrandTaskZoneListActivity.this, mActId, mFrom, mGroups.get(i), mAdapter);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                LoadingDialog.hides();
            }
        });
    }

    /**
     * Loads the group's current page (cate_list) and appends it; the footer shows the state.
     */
    static void loadPage(Context context, String actId, String from, final CatesBean group, final BrandTaskZoneAdapter adapter) {
        // Only a group that is waiting may load. A second footer tap while a request is out, or
        // after the last page, does nothing.
        if (group.refreshType != RefreshType.waiteRefreshing) {
            return;
        }
        // The state is set and the adapter notified before the request goes out, so the footer
        // shows loading and any further call returns at the check above.
        group.refreshType = RefreshType.isRefreshing;
        adapter.notifyDataSetChanged();
        MyOkHttp.requestGetBySyn(context, "https://api.taskzone.example/wap/w.php?action=cate_list&active_id=" + actId + "&type=" + group.getType()
                + "&nowpage=" + group.getCurrentPage() + "&from=" + from + "&member_phone=" + Constant.mUserName + "&version=" + Constant.mVersion,
                "", new ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        try {
                            JSONObject o = new JSONObject(result);
                            List<CatesBean.CateBean> page = new Gson().fromJson(o.getString("list"), new TypeToken<List<CatesBean.CateBean>>() {
                            }.getType());
                            // Rows are appended, so a caller that needs page one again must first
                            // clear the list and reset the page, as BrandTaskFragment does.
                            group.getList().addAll(page);
                            group.setTotalpage(o.optInt("totalpage"));
                            group.setCurrentPage(group.getCurrentPage() + 1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // After a successful page, the counter is one past the page loaded. For
                        // example, loading page 3 with totalpage 3 leaves currentPage at 4, so the
                        // group becomes notMoreRefresh, while page 2 of 3 leaves it waiting. If
                        // reading list fails, nothing above changes and the group waits again.
                        group.refreshType = group.getCurrentPage() > group.getTotalpage() ? RefreshType.notMoreRefresh : RefreshType.waiteRefreshing;
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        // A failed request returns the group to waiting, so tapping the footer
                        // retries the same page.
                        group.refreshType = RefreshType.waiteRefreshing;
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Speaking practice over the group's speak rows for a speak row (speak_id set, not "0"); null otherwise.
     */
    static Intent speakIntent(Activity activity, CatesBean group, int child, String from) {
        // A row counts as speaking practice only when its speak_id is non-empty and not "0".
        String speakId = group.getList().get(child).getSpeak_id();
        if (TextUtils.isEmpty(speakId) || TextUtils.equals(speakId, "0")) {
            return null;
        }
        ArrayList<String> ids = new ArrayList<>();
        // The ids of all loaded speaking rows in the group are collected in list order and sent
        // with the tapped id, so the practice screen receives the whole set and its starting item.
        for (CatesBean.CateBean bean : group.getList()) {
            if (!TextUtils.isEmpty(bean.getSpeak_id()) && !TextUtils.equals(bean.getSpeak_id(), "0")) {
                ids.add(bean.getSpeak_id());
            }
        }
        Intent intent = new Intent(activity, SolreNixSpeakActivity.class);
        intent.putStringArrayListExtra(SolreNixSpeakActivity.SPEAK_IDS, ids);
        intent.putExtra(SolreNixSpeakActivity.INTENT_SPEAK_ID, speakId);
        intent.putExtra("com.solrenix.app.webactivity.fromid", from);
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 口语成绩有更新时重新加载
        if (requestCode == REQUEST_SPEAK && resultCode == SolreNixSpeakActivity.RESULT_SPEAK) {
            // loadGroups replaces mGroups, so every group restarts from its first page.
            loadGroups();
        }
    }
}
