/*
 * Shows a paged comment list, with pictures, for one item id. The first page's JSON comes through
 * the constructor, and parseData appends it to mCommentList. init binds that list to a load-more
 * wrapped RecyclerView, and each scroll to the end runs downloadData, whose reply goes through the
 * same static string and parseData. mNewPage and mTotalPage decide when fetching stops, and the
 * list or an empty-state layout is shown depending on whether any comment exists.
 */
package com.solrenix.lib.lib.store.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.CommonUtil;
import com.solrenix.lib.lib_base.Constant;
import com.solrenix.lib.lib_base.LoadingDialog;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.ReqCallBack;
import com.solrenix.lib.lib_store.adapter.LotteryDrawCommentAdapter;
import com.solrenix.lib.lib_store.bean.LotteryDrawComment;
import com.solrenix.lib_common_ui.scroll.ScrollAbleFragment;
import com.solrenix.lib_common_ui.scroll.ScrollableHelper;
import com.solrenix.lib_common_ui.utils.EndlessRecyclerOnScrollListener;
import com.solrenix.lib_common_ui.utils.LoadMoreWrapper;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LotteryDrawCommentFragment extends ScrollAbleFragment implements ScrollableHelper.ScrollableContainer {
    RecyclerView mRecyclerView;
    private Context mContext;
    private LoadMoreWrapper mLoadMoreWrapper;//加载更多包装类

    /**
     * Static, so every instance of this fragment reads and overwrites the same string. parseData
     * always parses whatever was stored here last.
     */
    private static String mAwardAndCommentData = "";
    private ArrayList<LotteryDrawComment> mCommentList = new ArrayList<>();
    private Call mCall;

    /**
     * mNewPage is the next page to request. mTotalPage stays -1 until a response carries
     * comment_list_total_page, and while it is -1 every page check fails.
     */
    private int mNewPage = 1, mTotalPage = -1;
    private String mId = "";

    public LotteryDrawCommentFragment() {
        super();
    }

    RelativeLayout mNoDataLayout; //无数据

    /**
     * Parses the first page at once. mCommentList already exists from its field initializer, so
     * appending works before the fragment is attached.
     */
    public LotteryDrawCommentFragment(String id, String awardAndComment) {
        super();
        mId = id;
        mAwardAndCommentData = awardAndComment;
        parseData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Replaces the id from the constructor whenever arguments exist. getString returns
            // null if the arguments lack "id".
            mId = getArguments().getString("id");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_drug_welfare_lottery_draw_comment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    /**
     * 初始化数据
     */
    private void init() {
        mRecyclerView = getView().findViewById(R.id.recyclerView);
        mNoDataLayout = getView().findViewById(R.id.rl_no_data);

        LotteryDrawCommentAdapter adapter = new LotteryDrawCommentAdapter(mContext, mCommentList);
        mLoadMoreWrapper = new LoadMoreWrapper(adapter);
        mLoadMoreWrapper.setBgColor("#ffffff");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mLoadMoreWrapper);

        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // Fetches only while the next page is within the reported total. Otherwise it
                // marks the footer as ended without making a request.
                if (mNewPage <= mTotalPage) {
                    mLoadMoreWrapper.setLoadState(mLoadMoreWrapper.LOADING); //加载中
                    downloadData();
                } else {
                    mLoadMoreWrapper.setLoadState(mLoadMoreWrapper.LOADING_END); //加载到底
                }
            }
        });

        // Page 1 came from the constructor, so the next request is at least page 2. With a total
        // of 3 the footer shows complete; with a total of 1 or the default -1 it shows the end.
        if ((mNewPage = Math.max(mNewPage, 2)) <= mTotalPage) {
            mLoadMoreWrapper.setLoadState(mLoadMoreWrapper.LOADING_COMPLETE); //加载完成
        } else {
            mLoadMoreWrapper.setLoadState(mLoadMoreWrapper.LOADING_END); //加载到底
        }

        if (mCommentList.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mNoDataLayout.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mNoDataLayout.setVisibility(View.VISIBLE);
        }
    }

    private void downloadData() {
        // The page, the id, Constant.mVersion and Constant.mUserName are read each time the query
        // is built.
        String urlWelfareDetail = "https://api.shop.example/wap/start.php" + "?action=welfare_comment_list&nowpage=" + mNewPage + "&id=" + mId + "&version=" + Constant.mVersion + "&member_phone=" + Constant.mUserName;
        mCall = MyOkHttp.requestGetBySyn(mContext, urlWelfareDetail, "", new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // Only a JSON reply advances paging: it is stored, parsed and appended, then
                // mNewPage grows by one. With a total of 3, success on page 2 leaves mNewPage at 3
                // (complete), and success on page 3 leaves it at 4 (end). A non-JSON reply keeps
                // the page, so the next load-more repeats it.
                if (CommonUtil.isJson(result)) {
                    mAwardAndCommentData = result;
                    parseData();
                    mNewPage += 1;
                    if (mNewPage <= mTotalPage) {
                        mLoadMoreWrapper.setLoadState(mLoadMoreWrapper.LOADING_COMPLETE); //加载完成
                    } else {
                        mLoadMoreWrapper.setLoadState(mLoadMoreWrapper.LOADING_END); //加载到底
                    }
                }

                if (mCommentList.size() > 0) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mNoDataLayout.setVisibility(View.GONE);
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                    mNoDataLayout.setVisibility(View.VISIBLE);
                }

                // Dismisses the dialog last created by LoadingDialog.newInstance, if it is
                // showing.
                LoadingDialog.hides();
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // Failure leaves the page counter and the footer state as they were.
                if (mCommentList.size() > 0) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mNoDataLayout.setVisibility(View.GONE);
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                    mNoDataLayout.setVisibility(View.VISIBLE);
                }

                LoadingDialog.hides();
            }
        });
    }

    /**
     * Parses mAwardAndCommentData, so callers store the JSON there first. Missing keys leave
     * fields unset. A JSONException stops parsing but keeps the entries already appended.
     */
    private void parseData() {
        try {
            JSONObject mJsonObject = new JSONObject(mAwardAndCommentData);

            //评论totalpage
            if (mJsonObject.has("comment_list_total_page")) {
                mTotalPage = mJsonObject.getInt("comment_list_total_page");
            }

            //评论完整list
            if (mJsonObject.has("comment_list")) {
                String commentList = mJsonObject.getString("comment_list");
                JSONArray jsonArray = new JSONArray(commentList);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    LotteryDrawComment mLotteryDrawComment = new LotteryDrawComment();
                    if (jsonObject.has("name")) {
                        mLotteryDrawComment.setName(jsonObject.getString("name"));
                    }
                    if (jsonObject.has("avatar")) {
                        mLotteryDrawComment.setPic(jsonObject.getString("avatar"));
                    }
                    if (jsonObject.has("addr")) {
                        mLotteryDrawComment.setProvince(jsonObject.getString("addr"));
                    }
                    if (jsonObject.has("comment_content")) {
                        mLotteryDrawComment.setContent(jsonObject.getString("comment_content"));
                    }
                    if (jsonObject.has("img_list")) {
                        String imgList = jsonObject.getString("img_list");
                        JSONArray jsonArray1 = new JSONArray(imgList);
                        for (int j = 0; j < jsonArray1.length(); j++) {
                            String imgUrl = jsonArray1.getString(j);
                            // Image URLs go into the list the bean already holds, so
                            // getCommentPicList must return a non-null list.
                            mLotteryDrawComment.getCommentPicList().add(imgUrl);
                        }
                    }

                    mCommentList.add(mLotteryDrawComment);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    @Override
    public void onDestroyView() {
        // Cancels the pending page request held in mCall, because its callback updates this
        // fragment's views.
        if (mCall != null) {
            mCall.cancel();
        }
        super.onDestroyView();
    }
}
