/*
 * Lists the notifications of one category, fetched once in onCreate. The response's detail array
 * is parsed into Notice rows in mList, and the adapter shows each trimmed title with a red dot
 * while that row's fraction is 0. A tap marks the row read only in memory, sets the activity
 * result, and opens the row's url through RouteUtil.
 */
package com.solrenix.lib.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.CommonUtil;
import com.solrenix.lib.lib_base.Constant;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.ReqCallBack;
import com.solrenix.lib.lib_base.RouteUtil;
import com.solrenix.lib_common_ui.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * All notifications of the category given under CAT (SolreNixActivityActivity's "more
 * notifications"). A tapped row opens its url and is handed back with RESULT_NOTIFICATIONRED and
 * its position under NOTIFICATIONNUM, so the caller can clear that row's red dot.
 */
public class NotificationActivity extends BaseActivity {
    /**
     * The intent extra key under which the caller must put the category; the value is inserted
     * into the request URL.
     */
    public static final String CAT = "";
    /**
     * Backs the adapter; parseJson clears and refills it, and taps change its entries in place.
     */
    private final ArrayList<Notice> mList = new ArrayList<>();
    private BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.solrenix_notification_activity);
        findViewById(R.id.arrowView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.notification_list);
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mList.size();
            }

            @Override
            public Object getItem(int position) {
                return mList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled row views are reused, so every field below is set on each bind.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.solrenix_notification_activity_item, parent, false);
                }
                ((TextView) convertView.findViewById(R.id.tittle)).setText(mList.get(position).title.trim());
                // Visibility is set both ways on every bind so a reused view does not keep the
                // previous row's dot.
                convertView.findViewById(R.id.red).setVisibility(mList.get(position).fraction == 0 ? View.VISIBLE : View.GONE);
                return convertView;
            }
        };
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marking the row read happens only in memory; no request is sent, so a fresh
                // fetch shows the server's value again.
                mList.get(position).fraction = 1;
                mAdapter.notifyDataSetChanged();
                Intent data = new Intent();
                // The position goes as text, for example "3" for the fourth row.
                data.putExtra(SolreNixActivityActivity.NOTIFICATIONNUM, String.valueOf(position));
                // The result is set again on each tap, so when several rows are tapped the last
                // position is the one returned.
                setResult(SolreNixActivityActivity.RESULT_NOTIFICATIONRED, data);
                RouteUtil.openUrl(NotificationActivity.this, mList.get(position).url, "通知");
            }
        });
        // The category and user values are concatenated with no URL encoding, and a missing extra
        // appears as the text null.
        String url = "https://api.app.example/wap/w.php?action=notification&cat=" + getIntent().getStringExtra(CAT)
                + "&version=" + Constant.mVersion + "&member_phone=" + Constant.mUserName;
        MyOkHttp.requestGetBySyn(this, url, "", new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // A body that fails the JSON check, and any failed request, leave the list empty.
                if (CommonUtil.isJson(result)) {
                    parseJson(result);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
            }
        });
    }

    private void parseJson(String result) {
        // Clears first so each response replaces the list. A JSONException partway keeps the rows
        // parsed before it, and a missing detail array leaves the list empty.
        mList.clear();
        try {
            JSONArray array = new JSONObject(result).getJSONArray("detail");
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                Notice item = new Notice();
                // Missing fields fall back to an empty title and url and to fraction 1, which
                // means no red dot.
                item.title = obj.optString("title");
                item.url = obj.optString("url");
                item.fraction = obj.optInt("fraction", 1);
                mList.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * One row of "detail": fraction 0 shows the red dot.
     */
    private static class Notice {
        /**
         * Defaults match the parser's fallbacks: empty text, and fraction 1, which means no red
         * dot.
         */
        String title = "";
        String url = "";
        int fraction = 1;
    }
}
