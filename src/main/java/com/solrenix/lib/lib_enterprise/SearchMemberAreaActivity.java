/*
 * Searches member-area content by keyword. The search button trims the input and calls search,
 * which rejects empty text with a toast, cancels any request still held in mCall and starts a new
 * one. The reply's content_list is parsed with Gson into mList, the list the ListChainAdapter was
 * built with, and a row tap opens that item's url with its title. Nothing loads until the first
 * search.
 */
package com.solrenix.lib.lib_enterprise;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.Constant;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.ParseUtil;
import com.solrenix.lib.lib_base.ReqCallBack;
import com.solrenix.lib.lib_base.RouteUtil;
import com.solrenix.lib.lib_enterprise.chain.CompanyZqone;
import com.solrenix.lib.lib_enterprise.chain.ListChainAdapter;
import com.solrenix.lib_common_ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 会员专区搜索：按关键字搜索专区内容，结果行与连锁专区列表相同
 */
public class SearchMemberAreaActivity extends BaseActivity {

    private EditText mEtSearch;
    private TextView mTvNoData;
    private ListChainAdapter mAdapter;
    private List<CompanyZqone> mList = new ArrayList<>();
    /**
     * The last search request, kept only so the next search can cancel it before starting.
     */
    private Call mCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search_member_area);
        mEtSearch = findViewById(R.id.et_search);
        mTvNoData = findViewById(R.id.tv_no_data);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ListChainAdapter(mList);
        mAdapter.isNeedFooter(false);
        // position indexes mList directly, so rows must keep the same order as the list the
        // adapter was built with.
        mAdapter.setLisenter(new ListChainAdapter.OnItemClickLisenter() {
            @Override
            public void onItemClick(int position) {
                RouteUtil.openUrl(SearchMemberAreaActivity.this, mList.get(position).getUrl(), mList.get(position).getContent_title());
            }
        });
        recyclerView.setAdapter(mAdapter);
        findViewById(R.id.arrowView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(mEtSearch.getText().toString().trim());
            }
        });
    }

    private void search(String keyword) {
        // Whitespace-only input also lands here, because the click handler trims before calling.
        if (TextUtils.isEmpty(keyword)) {
            t("请输入搜索内容");
            return;
        }
        // Cancelling the earlier request keeps only the newest keyword's search running.
        if (mCall != null) {
            mCall.cancel();
        }
        // Uri.encode percent-encodes the keyword so spaces, ampersands and Chinese text cannot
        // break the query string.
        mCall = MyOkHttp.requestGetBySyn(this, "https://api.appserver.example/wap/newzq.php?action=zq_search&keyword=" + Uri.encode(keyword)
                + "&member_phone=" + Constant.mUserName, "", new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // If Gson yields null, the check below leaves mList empty, so the empty-state text
                // shows.
                List<CompanyZqone> list = new Gson().fromJson(ParseUtil.parseString(result, "content_list"), new TypeToken<List<CompanyZqone>>() {
                }.getType());
                mList.clear();
                if (list != null) {
                    mList.addAll(list);
                }
                mAdapter.notifyDataSetChanged();
                mTvNoData.setVisibility(mList.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // A failed search keeps the previous results on screen and shows the empty-state
                // text only if there were none.
                mTvNoData.setVisibility(mList.size() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }
}
