/*
 * Shows the paged comment list for one day-study item and sends likes and new comments for it.
 * onActivityCreated wraps the comment adapter in a LoadMoreWrapper, registers on EventBus and
 * loads page 1. Later pages load when scrolling reaches the end, until the page counter passes the
 * total page count. Like taps from the adapter go to PostLike, which flips the item's like state
 * after the server accepts. New comments arrive as DayStudyComment events, are posted, and are
 * then inserted at the top. All these paths share mDataList and notify through the wrapper.
 * onDestroy cancels any running calls and unregisters from the bus.
 */
package com.solrenix.lib.lib_enterprise.day_study;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.CommonUtil;
import com.solrenix.lib.lib_base.Constant;
import com.solrenix.lib.lib_base.LoadingDialog;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.ParseUtil;
import com.solrenix.lib.lib_base.ReqCallBack;
import com.solrenix.lib.lib_base.Utils;
import com.solrenix.lib.lib_base.UtilsTool;
import com.solrenix.lib_common_ui.scroll.ScrollAbleFragment;
import com.solrenix.lib_common_ui.scroll.ScrollableHelper;
import com.solrenix.lib_common_ui.utils.EndlessRecyclerOnScrollListener;
import com.solrenix.lib_common_ui.utils.LoadMoreWrapper;
import com.solrenix.lib_common_ui.utils.RecyclerItemClickLisenter;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class DayStudyCommentFragment extends ScrollAbleFragment implements ScrollableHelper.ScrollableContainer {
    RecyclerView mRecyclerView;
    TextView mTvNoData;
    /**
     * Argument key used both by newInstance and by onCreate.
     */
    private static final String ID = "id";

    private Context mContext;
    /**
     * Stays empty if no arguments were set, and is sent with every list, like and comment request.
     */
    private String mDayStudyId = "";
    private DayStudyCommentAdapter mAdapter;
    private LoadMoreWrapper mLoadMoreWrapper;
    private ArrayList<DayStudyComment> mDataList = new ArrayList<>();
    private Call mCall;
    /**
     * Next page to request. It starts at 1 and rises only after a parsed successful response, so a
     * failed load retries the same page.
     */
    private int mNewPage = 1;
    /**
     * Stays 0 until the first response is parsed. Before then, a scroll-triggered load sees 1 > 0
     * and only marks the footer as ended.
     */
    private int mTotalPage = 0;
    private int mCommentCount = 0;
    private Call mPostLikeCall;
    /**
     * This field and mAvatar are copied onto each newly posted comment as its author name and
     * avatar.
     */
    private String mNickName = "";
    private String mAvatar = "";
    private Call mPostCommentCall;

    /**
     * The id travels in the arguments Bundle, which Android restores when the fragment is
     * recreated.
     */
    public static DayStudyCommentFragment newInstance(String id) {
        DayStudyCommentFragment fragment = new DayStudyCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ID, id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mDayStudyId = getArguments().getString(ID);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_day_study_comment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // View lookups happen here, once the fragment's view exists, because getView() is used
        // directly.
        mRecyclerView = getView().findViewById(R.id.recyclerView);
        mTvNoData = getView().findViewById(R.id.tv_no_data);


        // Lets postComment receive DayStudyComment events. The matching unregister happens in
        // onDestroy.
        EventBus.getDefault().register(this);


        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new DayStudyCommentAdapter(mContext, mDataList, new RecyclerItemClickLisenter() {
            @Override
            public void onItemClick(int position) {
                PostLike(position);
            }
        });
        // The wrapper is the adapter the RecyclerView observes, so every later notify call in this
        // class goes through mLoadMoreWrapper rather than mAdapter.
        mLoadMoreWrapper = new LoadMoreWrapper(mAdapter);
        mLoadMoreWrapper.setBgColor("#00000000");
        mRecyclerView.setAdapter(mLoadMoreWrapper);

        // load states: 1 loading, 2 load complete, 3 no more data
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // Repeats the end check that downloadData applies after each response, so no
                // request is made once the last page has been loaded.
                if (mNewPage > mTotalPage) {
                    mLoadMoreWrapper.setLoadState(mLoadMoreWrapper.LOADING_END);
                } else {
                    mLoadMoreWrapper.setLoadState(mLoadMoreWrapper.LOADING);
                    downloadData();
                }

            }
        });

        downloadData();

    }

    /**
     * Cancels any earlier list request first, so only one page request is active. The URL carries
     * the item id and mNewPage.
     */
    private void downloadData() {
        if (mCall != null) {
            mCall.cancel();
        }
        String url = "https://api.dailystudy.example/wap/start.php?action=dayStudyCommentList&dayStudy_id=" + mDayStudyId + "&nowpage=" + mNewPage;
        mCall = MyOkHttp.requestGetBySyn(getActivity(), url, "", new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                if (CommonUtil.isJson(result)) {
                    parseJson(result);

                    // Example with totalpage 3: after page 1, mNewPage becomes 2, which is at most
                    // 3, so the footer shows complete. After page 3 it becomes 4, which is above
                    // 3, so the footer shows the end.
                    mNewPage++;
                    if (mNewPage > mTotalPage) {
                        mLoadMoreWrapper.setLoadState(mLoadMoreWrapper.LOADING_END);
                    } else {
                        mLoadMoreWrapper.setLoadState(mLoadMoreWrapper.LOADING_COMPLETE);
                    }
                }
                // Runs even when the result is not JSON, so an empty list still swaps the recycler
                // for the no-data text.
                if (mDataList.size() > 0) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mTvNoData.setVisibility(View.GONE);
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                    mTvNoData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // mNewPage is left unchanged here, so the footer state depends only on pages
                // already loaded.
                if (mNewPage > mTotalPage) {
                    mLoadMoreWrapper.setLoadState(mLoadMoreWrapper.LOADING_END);
                } else {
                    mLoadMoreWrapper.setLoadState(mLoadMoreWrapper.LOADING_COMPLETE);
                }
                if (mDataList.size() > 0) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mTvNoData.setVisibility(View.GONE);
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                    mTvNoData.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    private void parseJson(String result) {
        try {
            // Page 1 clears the list before new items are added, so a first-page load replaces the
            // list instead of appending to it.
            if (mNewPage == 1) {
                mDataList.clear();
            }

            // Read from every page, so a changed total on the server moves the end condition used
            // by the scroll listener and downloadData.
            mTotalPage = ParseUtil.parseInteger(result, "totalpage");
            mCommentCount = ParseUtil.parseInteger(result, "totalCount");

            String data = ParseUtil.parseString(result, "list");
            Gson gson = new Gson();
            ArrayList<DayStudyComment> itemList = gson.fromJson(data,
                    new TypeToken<ArrayList<DayStudyComment>>() {
                    }.getType());

            // Gson returns null when the list field is missing or null, and then nothing is
            // appended.
            if (itemList != null) {
                mDataList.addAll(itemList);
            }
        } catch (Exception e) {
            // Any parse error is only printed. The caller still advances mNewPage, so that page is
            // skipped rather than retried.
            e.printStackTrace();
        }
    }

    public void PostLike(final int position) {
        // The item object itself is captured, not just its position, so the callback updates the
        // right comment even if items are added to the list meanwhile.
        final DayStudyComment item = mDataList.get(position);

        // is_like 1 sends type 0. Is_like 0, or any other value, sends type 1.
        int type;
        if (mDataList.get(position).getIs_like() == 0) {
            type = 1;
        } else if (mDataList.get(position).getIs_like() == 1) {
            type = 0;
        } else {
            type = 1;
        }

        // The timestamp is in whole seconds, and the sign is derived from that same string, so
        // both must come from this one value.
        String unixtime = "" + System.currentTimeMillis() / 1000;
        String sign = UtilsTool.getSign(unixtime).trim();

        FormBody body = new FormBody.Builder()
                .add("type", type + "")
                .add("content_type", "2")
                .add("dayStudy_id", mDayStudyId)
                .add("comment_id", mDataList.get(position).getComment_id())
                .add("member_phone", Constant.mUserName)
                .add("unixtime", unixtime)
                .add("sign", sign)
                .add("version", Constant.mVersion)
                .build();

        mPostLikeCall = MyOkHttp.requestPostBySyn(mContext, "https://api.dailystudy.example/wap/start.php?action=dayStudyLike", body, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {

                // The state is flipped according to its value when the response arrives. Values
                // other than 0 and 1 are left unchanged.
                if (item.getIs_like() == 0) {
                    //点赞
                    item.setIs_like(1);
                    item.setLikeChange(true);
                    // Example: a count of "9" becomes "10" on like, and "10" becomes "9" on
                    // unlike.
                    item.setLike_count(formatCount(item.getLike_count(), 1));
                } else if (item.getIs_like() == 1) {
                    //取消点赞
                    item.setIs_like(0);
                    item.setLike_count(formatCount(item.getLike_count(), -1));
                }

                // The item is looked up again because its position may have shifted. If it is no
                // longer in the list, no row is refreshed.
                int index = mDataList.indexOf(item);
                if (index >= 0) {
                    mLoadMoreWrapper.notifyItemChanged(index);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                t(errorMsg);
                // Refreshed even on failure so the rebind re-enables the like area that the
                // adapter disabled on tap.
                int index = mDataList.indexOf(item);
                if (index >= 0) {
                    mLoadMoreWrapper.notifyItemChanged(index);
                }
            }
        });
    }

    //评论
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void postComment(final DayStudyComment dayStudyComment) {

        // Runs on the main thread for each DayStudyComment posted to the default EventBus. The
        // loading dialog shown here is hidden by whichever callback runs.
        LoadingDialog.newInstance(mContext).show(false, false);

        final String unixtime = "" + System.currentTimeMillis() / 1000;
        String sign = UtilsTool.getSign(unixtime).trim();


        FormBody body = new FormBody.Builder()
                .add("dayStudy_id", mDayStudyId)
                .add("comment", dayStudyComment.getComment_content())
                .add("version", Constant.mVersion)
                .add("member_phone", Constant.mUserName)
                .add("unixtime", unixtime)
                .add("sign", sign)
                .build();


        mPostCommentCall = MyOkHttp.requestPostBySyn(getActivity(), "https://api.dailystudy.example/wap/start.php?action=dayStudyComment", body, new ReqCallBack<String>() {

            // Stays empty when the response is not JSON or has no comment_id field.
            private String comment_id = "";

            @Override
            public void onReqSuccess(String result) {

                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.has("comment_id")) {
                        comment_id = obj.getString("comment_id");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                dayStudyComment.setMember_avatar(mAvatar);
                dayStudyComment.setMember_name(mNickName);
                dayStudyComment.setComment_id(comment_id);

                // Inserted at index 0 so the new comment appears first. notifyDataSetChanged is
                // used because every other row's position shifts by one.
                mDataList.add(0, dayStudyComment);

                if (mDataList.size() > 0) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mTvNoData.setVisibility(View.GONE);
                }

                mLoadMoreWrapper.notifyDataSetChanged();
                // mContext is the context received in onAttach, so the cast needs the host to be
                // an Activity. The next cast needs it to be a DayStudyActivity.
                Utils.closeKeyboard((Activity) mContext);
                mRecyclerView.smoothScrollToPosition(0);
                ((DayStudyActivity) getActivity()).commentSuccess();
                LoadingDialog.hides();
            }

            @Override
            public void onReqFailed(String errorMsg) {
                t(errorMsg);
                LoadingDialog.hides();
            }
        });

    }

    /**
     * Returns the list so the scrollable container can check and drive its scrolling.
     */
    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    /**
     * Null becomes an empty string, and a value ending in "w" is returned unchanged. Any other
     * value is parsed as an int and changed by action. Results of 10000 or more become "1.0w", so
     * "9999" with action 1 gives "1.0w", while "12" with action -1 gives "11".
     */
    private String formatCount(String countStr, int action) {

        if (countStr != null) {
            if (!countStr.endsWith("w")) {
                int count = Integer.valueOf(countStr);
                count = count + action;
                if (count < 10000) {
                    countStr = count + "";
                } else {
                    countStr = "1.0w";
                }
            }
            return countStr;
        } else {
            return "";
        }
    }

    /**
     * Each cancel is guarded because a call exists only if its request was started.
     */
    @Override
    public void onDestroy() {
        if (mPostLikeCall != null) {
            mPostLikeCall.cancel();
        }

        if (mCall != null) {
            mCall.cancel();
        }

        if (mPostCommentCall != null) {
            mPostCommentCall.cancel();
        }

        // The registration check covers a fragment destroyed before onActivityCreated ran and
        // registered it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }


}
