/*
 * Shows a paged list of notifications fetched from a remote endpoint. Pulling down reloads from
 * page 1, and scrolling to the end loads the next page. startAllDownload requests page mNewPage,
 * and parseJson fills the shared mList and mTotalPage. On success the page counter advances and
 * the adapter is notified. mRefresh lets only one scroll-triggered request start until its
 * response arrives, and mLoadingFlag decides whether the adapter appends a loading row. Tapping a
 * row opens its url through RouteUtil, and an empty-state layout replaces the list when it holds
 * no items.
 */
package com.solrenix.lib.lib_enterprise;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.CommonUtil;
import com.solrenix.lib.lib_base.Constant;
import com.solrenix.lib.lib_base.ImageLoaderManager;
import com.solrenix.lib.lib_base.LoadingDialog;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.ReqCallBack;
import com.solrenix.lib.lib_base.RouteUtil;
import com.solrenix.lib_common_ui.BaseActivity;
import com.solrenix.lib_common_ui.pull_refresh.ILoadingLayout;
import com.solrenix.lib_common_ui.pull_refresh.PullToRefreshBase;
import com.solrenix.lib_common_ui.pull_refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChainNotificationActivity extends BaseActivity {
    private View arrowView;
    private PullToRefreshListView mlistview;
    private MyAdapter myAdapter;
    private MyAdapter mAdapter;
    /**
     * Shared by the adapter, the click handler and parseJson; it is cleared only while page 1 is
     * being loaded.
     */
    private List<Notification> mList = new ArrayList<Notification>();
    /**
     * Stays 0 until a response carries totalpage, so scrolling before the first response starts no
     * load, because 0 < 1.
     */
    public int mTotalPage = 0;// 总共页数
    public int mNewPage = 1;// 当前获取页码
    /**
     * True when a scroll-triggered load may start; it is cleared when one starts and set again in
     * both response callbacks.
     */
    private Boolean mRefresh = true;
    /**
     * When true, the adapter counts one loading row after the notifications.
     */
    private Boolean mLoadingFlag = false;
    private PullToRefreshListView mplv_chain;
    private RelativeLayout zanwu;
    /**
     * The request in flight, cancelled before each new request so that a refresh supersedes a
     * pending page request.
     */
    private Call mCall;
    private FooterView mFooterItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_chain_notification);
        init();
    }

    private void init() {
        arrowView = findViewById(R.id.arrowView);
        arrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        zanwu = (RelativeLayout) findViewById(R.id.zanwu_lay);

        mlistview = (PullToRefreshListView) findViewById(R.id.listview);
        mlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // mFooterItem is still null when init runs from onCreate, so nothing is removed here.
        if (mFooterItem != null) {
            mlistview.getRefreshableView().removeFooterView(mFooterItem.mFooterView);
        }
        mFooterItem = new FooterView();
        // Sets labels for the pull-from-start side only, matching the PULL_FROM_START mode set
        // above.
        ILoadingLayout endLabels = mlistview.getLoadingLayoutProxy(true, false);
        endLabels.setPullLabel("下拉获取最新内容");// 刚下拉时显示的提示
        endLabels.setReleaseLabel("松开更新  ");// 下拉到一定距离时，显示的提示
        endLabels.setRefreshingLabel("正在更新最新内容");// 刷新时

        mAdapter = new MyAdapter(this);
        mlistview.setAdapter(mAdapter);
        mlistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                mFooterItem.mFooterView.setVisibility(View.GONE);
                zanwu.setVisibility(View.GONE);
                //网络请求
                mNewPage = 1;
                // Together with mNewPage = 1, this restarts paging with no loading row; the old
                // items stay on screen until page 1 arrives and clears them.
                mRefresh = true;
                mLoadingFlag = false;
                mTotalPage = 1;
                startAllDownload();
            }
        });

        mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                //头布局个数
                int num = mlistview.getRefreshableView()
                        .getHeaderViewsCount();
                // ListView positions count header views first, so with one header a tap at
                // position 3 selects mList index 2.
                int pos = position - num;
                // 加载中的底部条目不对应任何通知
                if (pos < 0 || pos >= mList.size()) {
                    return;
                }

                RouteUtil.openUrl(ChainNotificationActivity.this, mList.get(pos).url, mList.get(pos).title);

            }
        });
        mlistview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Triggers when the last adapter row, the loading row included, becomes visible; a
                // false mRefresh blocks repeats while a request is pending.
                if (view.getLastVisiblePosition() == view.getCount() - 1 && mRefresh) {
                    // With 3 total pages, mNewPage is 4 after page 3 succeeds, so 3 < 4 holds and
                    // no further request is made.
                    if (mTotalPage < mNewPage) {
                        mFooterItem.mFooterView.setVisibility(View.GONE);
                    } else {
                        mRefresh = false;
                        startAllDownload();
                    }
                }
            }
        });
        // Loads page 1 when the screen opens.
        startAllDownload();
    }

    /**
     * 开始下载
     */
    private void startAllDownload() {

        if (mCall != null) {
            mCall.cancel();
        }

        String fileDir = getFilesDir().getAbsolutePath();
        // Uses one file name per page, e.g. companyMsglist2.json for page 2, inside the app's
        // internal files directory, and hands the path to the request helper.
        String cacheFileName = "/" + "companyMsglist" + mNewPage + ".json";
        mCall = MyOkHttp.requestGetBySyn(this, "https://api.notices.example/wap/newzq.php?action=companyMsglist" + "&" +
                        "nowpage=" + mNewPage + "&" +
                        "version=" + Constant.mVersion + "&" +
                        "member_phone=" + Constant.mUserName,
                fileDir + cacheFileName, new ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {

                        // A non-JSON body or a failed parse is handled like a failed request:
                        // mNewPage stays, and scroll loading is re-armed.
                        if (CommonUtil.isJson(result)) {
                            // A new page 1 replaces the earlier items, while later pages append to
                            // them.
                            if (mNewPage == 1) {
                                mList.clear();
                            }
                            if (parseJson(result)) {
                                // Evaluated before mNewPage advances: with totalpage 3, page 2
                                // keeps the loading row and page 3 drops it.
                                mLoadingFlag = mTotalPage > mNewPage;
                                mAdapter.notifyDataSetChanged();
                                mRefresh = true;
                                mNewPage++;//请求成功后才改变当前请求页码
                                mlistview.onRefreshComplete();
                                // Swaps in the empty-state layout when the request left no
                                // notifications.
                                if (mList.size() == 0) {
                                    mlistview.setVisibility(View.GONE);
                                    zanwu.setVisibility(View.VISIBLE);
                                } else {
                                    mlistview.setVisibility(View.VISIBLE);
                                    zanwu.setVisibility(View.GONE);
                                }
                                LoadingDialog.hides();
                                return;
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        // Passes the raw body as the message. When page 1 was JSON but failed to
                        // parse, the list is already cleared here, so the empty state shows.
                        onReqFailed(result);
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        //更新失败
                        mlistview.onRefreshComplete();
                        // Re-armed so that scrolling retries the same page, since mNewPage did not
                        // advance.
                        mRefresh = true;

                        if (mList.size() == 0) {
                            mlistview.setVisibility(View.GONE);
                            zanwu.setVisibility(View.VISIBLE);
                        } else {
                            mlistview.setVisibility(View.VISIBLE);
                            zanwu.setVisibility(View.GONE);
                        }
                        LoadingDialog.hides();
                    }
                });
    }

    /**
     * Returns false only on a JSONException, and items parsed before the failure stay in mList. A
     * response without detail counts as success but adds nothing.
     */
    public boolean parseJson(String result) {
        if (mNewPage == 1) {
            mList.clear();
        }
        try {
            JSONObject obj = new JSONObject(result);
            // Without totalpage, the previous mTotalPage is kept.
            if (obj.has("totalpage")) {
                mTotalPage = obj.getInt("totalpage");
            }

            if (obj.has("detail")) {
                // The value is read as text and parsed again, so detail works both as a JSON array
                // and as a string holding array text.
                String detail = obj.getString("detail");

                JSONArray ja = new JSONArray(detail);
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject e = ja.getJSONObject(i);
                    Notification item = new Notification();

                    if (e.has("title")) {
                        item.title = e.getString("title");
                    }

                    if (e.has("icon")) {
                        item.pic = e.getString("icon");
                    }

                    if (e.has("url")) {
                        item.url = e.getString("url");
                    }

                    if (e.has("time")) {
                        item.time = e.getString("time");
                    }

                    mList.add(item);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }


    public static class ViewHolder {
        TextView tvTitle;
        TextView tvTime;
        ImageView ivLeft;
    }

    public class MyAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The extra row is rendered by getView as the loading layout.
            if (mLoadingFlag) {
                return mList.size() + 1;
            }
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < mList.size()) {
                ViewHolder holder;
                // Reuses a recycled view only if it was built as a notification row; loading rows
                // carry a null tag and are never reused here.
                if (convertView != null && convertView.getTag() != null && convertView.getTag().getClass() == ViewHolder.class) {
                    holder = (ViewHolder) convertView.getTag();
                } else {
                    holder = new ViewHolder();

                    convertView = LayoutInflater.from(ChainNotificationActivity.this).inflate(R.layout.item_chain_notification, null);
                    holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                    holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                    holder.ivLeft = (ImageView) convertView.findViewById(R.id.iv_chain);

                    convertView.setTag(holder);
                }

                holder.tvTitle.setText(mList.get(position).title);
                holder.tvTime.setText(mList.get(position).time);
                // The default chain icon is passed for both drawable arguments of the image
                // loader.
                ImageLoaderManager.getInstance().displayImageForView(holder.ivLeft,
                        mList.get(position).pic, R.drawable.icon_chain_notification, R.drawable.icon_chain_notification);

            } else {
                // The single position past mList, present only while mLoadingFlag is set; it is
                // inflated anew each time.
                convertView = LayoutInflater.from(ChainNotificationActivity.this).inflate(R.layout.solrenix_loading_item, null);
                convertView.setTag(null);
            }

            return convertView;
        }
    }

    private class FooterView {
        public View mFooterView;

        public FooterView() {
            this.mFooterView = LayoutInflater.from(ChainNotificationActivity.this).inflate(R.layout.solrenix_loading_item, null);
        }
    }

    public class Notification {
        /**
         * Fields default to empty strings, so keys missing from the response show as blank text.
         */
        public String title="";

        public String time="";

        public String pic="";

        public String url="";
    }
}
