/*
 * Shows one activity's real-time sales. onCreate reads the id from the intent, binds a
 * SimpleAdapter to mList, shows the loading dialog and calls downloadData once. The response fills
 * the title and total texts and rebuilds mList from its list array. Both callbacks hide the dialog
 * and decide whether the empty-state text shows. Nothing reloads afterwards, so the screen shows a
 * single snapshot.
 */
package com.solrenix.lib.lib_enterprise;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.Constant;
import com.solrenix.lib.lib_base.LoadingDialog;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.ReqCallBack;
import com.solrenix.lib_common_ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实时销售（solrenix://yxb_real/id）：该活动的销售总额和最新的销售记录
 */
public class RealTimeSalesActivity extends BaseActivity {

    /**
     * Public intent-extra key for the id; a caller that omits it leaves mId empty, and the request
     * is then sent with an empty id.
     */
    public static final String ID = "com.solrenix.newapp.ui.activity.RealTimeSalesActivity.ID";

    /**
     * Used both as the JSON keys read from each item and as the map keys the adapter binds, so its
     * order must match the order of the view ids they pair with.
     */
    private static final String[] FROM = {"name", "revenue", "time"};

    private String mId = "";
    private TextView mTvTitle;
    private TextView mTvTotal;
    private TextView mTvNoData;
    private final List<Map<String, String>> mList = new ArrayList<>();
    private SimpleAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_real_time_sales);
        if (getIntent().getStringExtra(ID) != null) {
            mId = getIntent().getStringExtra(ID);
        }
        mTvTitle = findViewById(R.id.tv_title);
        mTvTotal = findViewById(R.id.tv_total);
        mTvNoData = findViewById(R.id.tv_no_data);
        findViewById(R.id.arrowView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAdapter = new SimpleAdapter(this, mList, R.layout.item_real_time_sales, FROM, new int[]{R.id.tv_name, R.id.tv_revenue, R.id.tv_time});
        ((ListView) findViewById(R.id.listview)).setAdapter(mAdapter);
        LoadingDialog.newInstance(this).show(true, true);
        downloadData();
    }

    private void downloadData() {
        MyOkHttp.requestGetBySyn(this, "https://api.rankservice.example/wap/start.php?action=yxb_real_time_sales&id=" + mId
                + "&member_phone=" + Constant.mUserName + "&version=" + Constant.mVersion, "", new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    mTvTitle.setText(obj.optString("title"));
                    mTvTotal.setText(obj.optString("total"));
                    JSONArray array = obj.optJSONArray("list");
                    mList.clear();
                    // A missing or non-array list makes array null, and the loop condition then
                    // stops before the first row.
                    for (int i = 0; array != null && i < array.length(); i++) {
                        Map<String, String> row = new HashMap<>();
                        for (String key : FROM) {
                            row.put(key, array.getJSONObject(i).optString(key));
                        }
                        mList.add(row);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mAdapter.notifyDataSetChanged();
                mTvNoData.setVisibility(mList.size() == 0 ? View.VISIBLE : View.GONE);
                LoadingDialog.hides();
            }

            @Override
            public void onReqFailed(String errorMsg) {
                mTvNoData.setVisibility(View.VISIBLE);
                LoadingDialog.hides();
            }
        });
    }
}
