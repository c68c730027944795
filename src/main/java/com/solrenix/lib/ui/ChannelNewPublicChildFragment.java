/*
 * Shows one paged content list inside a fragment. The arguments bundle supplies the query
 * parameters, startAllDownload fetches a page, parseJson turns the JSON into ChannelNewModel
 * objects in mBeans, and the success callback maps each model to a row type and hands the rows to
 * the base fragment's finishRefresh. The first page is requested from init, later pages from the
 * load-more listener, and onRefresh resets mTotalPage before reloading. A one-second Timer,
 * started in onResume and stopped in onDestroy, posts ticks to mTimerHandler, which counts down
 * each model's positive rtime. Article rows open WebActivity, and speak rows open
 * SolreNixSpeakActivity with every speak id gathered since page one.
 */
package com.solrenix.lib.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.CommonUtil;
import com.solrenix.lib.lib_base.Constant;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.ReqCallBack;
import com.solrenix.lib.ui.item.ChannelArticleImage0Item;
import com.solrenix.lib.ui.item.ChannelArticleImage1Item;
import com.solrenix.lib.ui.item.ChannelArticleImage3Item;
import com.solrenix.lib.ui.item.ChannelArticleImageOnlyItem;
import com.solrenix.lib.ui.item.ChannelArticleImageTextLineItem;
import com.solrenix.lib.ui.item.ChannelArticleShadowItem;
import com.solrenix.lib.ui.item.ChannelSpeaksItem;
import com.solrenix.lib.ui.speak.SolreNixSpeakActivity;
import com.solrenix.lib_common_ui.BaseListFragment;
import com.solrenix.lib_common_ui.refresh.HiRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelNewPublicChildFragment extends BaseListFragment {
    private String mTagName = "";
    private String mCatId = "";
    /**
     * Models of the most recently parsed response only, because onReqSuccess clears it before each
     * parse; the countdown in refreshRemainTime therefore walks just that page's models.
     */
    private ArrayList<ChannelNewModel> mBeans = new ArrayList<>();
    /**
     * Takes totalpage from the last parsed response when that key is present, and is set to 1 by
     * onRefresh until the next response overwrites it.
     */
    public int mTotalPage = 0;
    /**
     * Within this code it is only ever set, to -1, by init.
     */
    protected int mActiveItem = -1;
    /**
     * Stays non-null from the first onResume until onDestroy, so pause and resume cycles reuse one
     * timer instead of stacking more.
     */
    private Timer mTimer = null;
    private String mFrom = "";
    /**
     * The defaults of this and the other string fields only hold when no arguments bundle is set;
     * onCreate overwrites them from the bundle.
     */
    private String type = "0";
    /**
     * Read with getInt and a default of 0, so an absent key leaves 0 here, unlike the string
     * fields.
     */
    private int is_ys = 0;
    private String mEvent = "";
    /**
     * The list request issued last; startAllDownload cancels it before sending the next, so this
     * fragment abandons a superseded request rather than keeping two going.
     */
    private Call mSyCall;
    /**
     * Speak ids in the order they were parsed, across all pages since the last response that
     * arrived while mPageIndex was 1; the speak screen receives the whole list.
     */
    private ArrayList<String> mSpeakIdsList = new ArrayList<>();
    /**
     * Request code for the speak screen, distinct from the 0 that article taps pass to
     * WebActivity.
     */
    private final static int REQUEST_SPEAK=20;
    private String mBrandId;
    private String mIllId;
    private String mDrugId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read before super.onCreate. getString returns null for an absent key and
        // replaces the field default; GeneralPurposeSingleActivity passes only name and catId, so
        // type, mFrom, mEvent and the three ids become null. String concatenation later writes
        // those as the text null in the request URL.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTagName = bundle.getString("name");
            mCatId = bundle.getString("catId");
            type = bundle.getString("type");
            is_ys = bundle.getInt("is_ys", 0);
            mFrom = bundle.getString("mFrom");
            mEvent = bundle.getString("event");
            mBrandId = bundle.getString("brandId");
            mIllId = bundle.getString("illId");
            mDrugId = bundle.getString("drugId");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init needs the inflated layout, and by onActivityCreated getView() already returns it,
        // so the lookup in init finds its TextView.
        init();
    }

    /**
     * The no-argument Handler delivers on the looper of the thread that builds the fragment.
     * Message what 1 is the only case acted on, and it means one timer tick.
     */
    private Handler mTimerHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    refreshRemainTime();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Takes one off every model whose rtime is above zero and leaves zeros alone, so rtime 3 reads
     * 2, 1, 0 over three ticks and then stays 0. The rows were built from these same model
     * objects.
     */
    private void refreshRemainTime() {
        for (int i = 0; i < mBeans.size(); i++) {
            if (mBeans.get(i).getRtime() > 0) {
                mBeans.get(i).setRtime(mBeans.get(i).getRtime() - 1);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only creates a timer while none exists, so a second onResume without an onDestroy in
        // between does not start a second tick stream.
        if (mTimer == null) {
            try {
                mTimer = new Timer();
                // A delay of 0 makes the first tick fire right away on resume, then one follows
                // every 1000 ms.
                mTimer.schedule(new TimerTask() {
                    public void run() {
                        try {
                            // tick once per second to count down the remaining times
                            Message message = new Message();
                            message.what = 1;
                            // The TimerTask runs on the Timer's own thread; sending a message
                            // moves the decrement onto the handler's thread rather than changing
                            // mBeans from the timer thread.
                            mTimerHandler.sendMessage(message);
                        } catch (Exception ex) {
                            // This also catches the NullPointerException from sendMessage once
                            // onDestroy has set mTimerHandler to null.
                            ex.printStackTrace();
                        }
                    }
                }, 0, 1000);
            } catch (Exception ex) {
            }
        }
    }

    private void init() {
        mActiveItem = -1;
        // getView() is not null here because init is only called from onActivityCreated.
        TextView message = (TextView) getView().findViewById(R.id.invitecustomer_text1);
        // TextUtils.equals is null-safe, so a null mFrom keeps the layout's own text; only this
        // one mFrom value swaps in the Chinese notice that the chain's exclusive content is not
        // yet published.
        if (TextUtils.equals(mFrom, "yaoxuebao")) {
            message.setText("本连锁专属活动内容尚未发布");
        }

        // The first page is requested right away; mPageIndex, used as nowpage in the query,
        // decides which page that is.
        startAllDownload();
        // Later pages use the same method, so each load-more request asks for whatever mPageIndex
        // holds at that moment.
        enableLoadMore(new HiRecyclerView.OnLoadMoreListener() {
            @Override
            public void onStartNewPageLoad() {
                startAllDownload();
            }
        });
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Runs after super.onRefresh, so the reload uses the page index as the base class leaves
        // it. The new response's totalpage then overwrites this 1 if it has one.
        mTotalPage = 1;
        startAllDownload();
    }

    private void startAllDownload() {
        if (mSyCall != null) {
            // Cancels any earlier list request before a refresh or load-more replaces it.
            mSyCall.cancel();
        }
        // Values are inserted into the query as they are, with no URL encoding, and null fields
        // appear as the text null.
        mSyCall = MyOkHttp.requestGetBySyn(getActivity(), "https://api.content.example/wap/w.php?action=sy_list&cate_id=" + mCatId + "&content_type=" + type + "&is_ys=" + is_ys + "&nowpage=" + mPageIndex + "&version=" + Constant.mVersion + "&member_phone=" + Constant.mUserName + "&from=" + mFrom + "&event=" + mEvent + "&drug_id=" + mDrugId + "&brand_id=" + mBrandId + "&ill_id=" + mIllId, "", new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // A body that fails the JSON check produces no rows and ends the load with
                // finishRefresh(null).
                if (CommonUtil.isJson(result)) {
                    // mBeans holds only the page being parsed. It is emptied before each parse, so
                    // the countdown and the rows built below cover just this response. The first
                    // page also starts the speak ids afresh.
                    mBeans.clear();
                    if (mPageIndex == 1) {
                        mSpeakIdsList.clear();
                    }
                    // parseJson fills mBeans and mSpeakIdsList. Only a true result builds rows;
                    // false ends with finishRefresh(null), even if some models were already
                    // appended.
                    if (parseJson(result)) {
                        List mItems = new ArrayList<>();
                        for (int i = 0; i < mBeans.size(); i++) {
                            ChannelNewModel mModel = mBeans.get(i);
                            // A row is a speak row only when speak_id is non-empty and not "0";
                            // this matches the test parseJson uses for mSpeakIdsList. For example,
                            // {"speak_id":"0","content_type":"2"} becomes an article row of type
                            // 2, and {"speak_id":"17"} becomes a speak row whatever its type.
                            if (TextUtils.isEmpty(mBeans.get(i).getSpeak_id()) || TextUtils.equals(mBeans.get(i).getSpeak_id(), "0")) {
                                // Article rows are chosen by content_type among "3", "2", "4",
                                // "5", "1" and "0". Any other value adds no row, so a page can
                                // yield fewer rows than models.
                                if (mBeans.get(i).getContent_type().equals("3")) {
                                    ChannelArticleImage3Item item = new ChannelArticleImage3Item(mModel);
                                    // All six article branches attach this same listener; only the
                                    // row class differs between them.
                                    item.setOnDataItemClickListener(new OnDataItemClickListener() {
                                        @Override
                                        public void onItemClick(ChannelNewModel model) {
                                            // A missing url sends an empty string to WebActivity
                                            // rather than null.
                                            String mUrl = "";
                                            if (!TextUtils.isEmpty(model.getUrl())) {
                                                mUrl = model.getUrl();
                                            }
                                            String mImageUrl = "";
                                            // Only the first picture is passed, as the share
                                            // image; a null or empty picture list passes an empty
                                            // string.
                                            if (model.getContent_pic() != null && model.getContent_pic().size() > 0) {
                                                mImageUrl = model.getContent_pic().get(0);
                                            }
                                            Intent intent = new Intent(getActivity(), WebActivity.class);
                                            intent.putExtra("com.solrenix.app.webactivity.urlid", mUrl);
                                            intent.putExtra("com.solrenix.app.webactivity.titleid", model.getContent_title());
                                            intent.putExtra("com.solrenix.app.webactivity.collect", 0);
                                            intent.putExtra("com.solrenix.app.webactivity.yxtitleid", model.getContent_title());
                                            intent.putExtra("com.solrenix.app.webactivity.yximageid", mImageUrl);
                                            intent.putExtra("com.solrenix.app.webactivity.mustid", "0");
                                            intent.putExtra("com.solrenix.app.webactivity.fromid", mFrom);
                                            // Request code 0 separates article returns from
                                            // REQUEST_SPEAK.
                                            startActivityForResult(intent, 0);
                                        }
                                    });
                                    mItems.add(item);
                                } else if (mBeans.get(i).getContent_type().equals("2")) {
                                    ChannelArticleImage1Item item = new ChannelArticleImage1Item(mModel);
                                    item.setOnDataItemClickListener(new OnDataItemClickListener() {
                                        @Override
                                        public void onItemClick(ChannelNewModel model) {
                                            String mUrl = "";
                                            if (!TextUtils.isEmpty(model.getUrl())) {
                                                mUrl = model.getUrl();
                                            }
                                            String mImageUrl = "";
                                            if (model.getContent_pic() != null && model.getContent_pic().size() > 0) {
                                                mImageUrl = model.getContent_pic().get(0);
                                            }
                                            Intent intent = new Intent(getActivity(), WebActivity.class);
                                            intent.putExtra("com.solrenix.app.webactivity.urlid", mUrl);
                                            intent.putExtra("com.solrenix.app.webactivity.titleid", model.getContent_title());
                                            intent.putExtra("com.solrenix.app.webactivity.collect", 0);
                                            intent.putExtra("com.solrenix.app.webactivity.yxtitleid", model.getContent_title());
                                            intent.putExtra("com.solrenix.app.webactivity.yximageid", mImageUrl);
                                            intent.putExtra("com.solrenix.app.webactivity.mustid", "0");
                                            intent.putExtra("com.solrenix.app.webactivity.fromid", mFrom);
                                            startActivityForResult(intent, 0);
                                        }
                                    });
                                    mItems.add(item);
                                } else if (mBeans.get(i).getContent_type().equals("4")) {
                                    ChannelArticleImage0Item item = new ChannelArticleImage0Item(mModel);
                                    item.setOnDataItemClickListener(new OnDataItemClickListener() {
                                        @Override
                                        public void onItemClick(ChannelNewModel model) {
                                            String mUrl = "";
                                            if (!TextUtils.isEmpty(model.getUrl())) {
                                                mUrl = model.getUrl();
                                            }
                                            String mImageUrl = "";
                                            if (model.getContent_pic() != null && model.getContent_pic().size() > 0) {
                                                mImageUrl = model.getContent_pic().get(0);
                                            }
                                            Intent intent = new Intent(getActivity(), WebActivity.class);
                                            intent.putExtra("com.solrenix.app.webactivity.urlid", mUrl);
                                            intent.putExtra("com.solrenix.app.webactivity.titleid", model.getContent_title());
                                            intent.putExtra("com.solrenix.app.webactivity.collect", 0);
                                            intent.putExtra("com.solrenix.app.webactivity.yxtitleid", model.getContent_title());
                                            intent.putExtra("com.solrenix.app.webactivity.yximageid", mImageUrl);
                                            intent.putExtra("com.solrenix.app.webactivity.mustid", "0");
                                            intent.putExtra("com.solrenix.app.webactivity.fromid", mFrom);
                                            startActivityForResult(intent, 0);
                                        }
                                    });
                                    mItems.add(item);
                                } else if (mBeans.get(i).getContent_type().equals("5")) {
                                    ChannelArticleShadowItem item = new ChannelArticleShadowItem(mModel);
                                    item.setOnDataItemClickListener(new OnDataItemClickListener() {
                                        @Override
                                        public void onItemClick(ChannelNewModel model) {
                                            String mUrl = "";
                                            if (!TextUtils.isEmpty(model.getUrl())) {
                                                mUrl = model.getUrl();
                                            }
                                            String mImageUrl = "";
                                            if (model.getContent_pic() != null && model.getContent_pic().size() > 0) {
                                                mImageUrl = model.getContent_pic().get(0);
                                            }
                                            Intent intent = new Intent(getActivity(), WebActivity.class);
                                            intent.putExtra("com.solrenix.app.webactivity.urlid", mUrl);
                                            intent.putExtra("com.solrenix.app.webactivity.titleid", model.getContent_title());
                                            intent.putExtra("com.solrenix.app.webactivity.collect", 0);
                                            intent.putExtra("com.solrenix.app.webactivity.yxtitleid", model.getContent_title());
                                            intent.putExtra("com.solrenix.app.webactivity.yximageid", mImageUrl);
                                            intent.putExtra("com.solrenix.app.webactivity.mustid", "0");
                                            intent.putExtra("com.solrenix.app.webactivity.fromid", mFrom);
                                            startActivityForResult(intent, 0);
                                        }
                                    });
                                    mItems.add(item);
                                } else if (mBeans.get(i).getContent_type().equals("1")) {
                                    ChannelArticleImageOnlyItem item = new ChannelArticleImageOnlyItem(mModel);
                                    item.setOnDataItemClickListener(new OnDataItemClickListener() {
                                        @Override
                                        public void onItemClick(ChannelNewModel model) {
                                            String mUrl = "";
                                            if (!TextUtils.isEmpty(model.getUrl())) {
                                                mUrl = model.getUrl();
                                            }
                                            String mImageUrl = "";
                                            if (model.getContent_pic() != null && model.getContent_pic().size() > 0) {
                                                mImageUrl = model.getContent_pic().get(0);
                                            }
                                            Intent intent = new Intent(getActivity(), WebActivity.class);
                                            intent.putExtra("com.solrenix.app.webactivity.urlid", mUrl);
                                            intent.putExtra("com.solrenix.app.webactivity.titleid", model.getContent_title());
                                            intent.putExtra("com.solrenix.app.webactivity.collect", 0);
                                            intent.putExtra("com.solrenix.app.webactivity.yxtitleid", model.getContent_title());
                                            intent.putExtra("com.solrenix.app.webactivity.yximageid", mImageUrl);
                                            intent.putExtra("com.solrenix.app.webactivity.mustid", "0");
                                            intent.putExtra("com.solrenix.app.webactivity.fromid", mFrom);
                                            startActivityForResult(intent, 0);
                                        }
                                    });
                                    mItems.add(item);
                                } else if (mBeans.get(i).getContent_type().equals("0")) {
                                    ChannelArticleImageTextLineItem item = new ChannelArticleImageTextLineItem(mModel);
                                    item.setOnDataItemClickListener(new OnDataItemClickListener() {
                                        @Override
                                        public void onItemClick(ChannelNewModel model) {
                                            String mUrl = "";
                                            if (!TextUtils.isEmpty(model.getUrl())) {
                                                mUrl = model.getUrl();
                                            }
                                            String mImageUrl = "";
                                            if (model.getContent_pic() != null && model.getContent_pic().size() > 0) {
                                                mImageUrl = model.getContent_pic().get(0);
                                            }
                                            Intent intent = new Intent(getActivity(), WebActivity.class);
                                            intent.putExtra("com.solrenix.app.webactivity.urlid", mUrl);
                                            intent.putExtra("com.solrenix.app.webactivity.titleid", model.getContent_title());
                                            intent.putExtra("com.solrenix.app.webactivity.collect", 0);
                                            intent.putExtra("com.solrenix.app.webactivity.yxtitleid", model.getContent_title());
                                            intent.putExtra("com.solrenix.app.webactivity.yximageid", mImageUrl);
                                            intent.putExtra("com.solrenix.app.webactivity.mustid", "0");
                                            intent.putExtra("com.solrenix.app.webactivity.fromid", mFrom);
                                            startActivityForResult(intent, 0);
                                        }
                                    });
                                    mItems.add(item);
                                }
                            } else {
                                // Any real speak id lands here whatever the content_type, since
                                // the speak test is checked first.
                                ChannelSpeaksItem item = new ChannelSpeaksItem(mModel);
                                item.setOnDataItemClickListener(new OnDataItemClickListener() {
                                    @Override
                                    public void onItemClick(ChannelNewModel model) {
                                        // event becomes everything after the first "event=" in the
                                        // url, including any later parameters. For example,
                                        // ".../p?id=5&event=abc&x=1" gives "abc&x=1". A null url
                                        // throws inside the try, and event stays empty.
                                        String event = "";
                                        String url = model.getUrl();
                                        try {
                                            if (url.indexOf("event=") != -1) {
                                                event = url.substring(url.indexOf("event=") + 6);
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                        Intent intent = new Intent(getActivity(), SolreNixSpeakActivity.class);
                                        // The whole accumulated id list goes along with the tapped
                                        // id. The speak screen therefore gets every speak id
                                        // parsed since the first page, not just this page's.
                                        intent.putStringArrayListExtra("com.solrenix.newapp.ui.activity.SpeakActivity.SPEAK_IDS", mSpeakIdsList);
                                        // The tapped id is sent apart from the list so the speak
                                        // screen can tell which entry was chosen.
                                        intent.putExtra("com.solrenix.newapp.ui.activity.SpeakActivity.INTENT_SPEAK_ID", model.getSpeak_id());
                                        intent.putExtra("com.solrenix.app.webactivity.fromid", mFrom);
                                        intent.putExtra("com.solrenix.newapp.WebActivity.EVENT", event);
                                        startActivityForResult(intent, REQUEST_SPEAK);
                                    }
                                });
                                mItems.add(item);
                            }
                        }
                        // The list can be empty but not null here, for example when the response
                        // has no list or none of its types match.
                        finishRefresh(mItems);
                    } else {
                        finishRefresh(null);
                    }
                } else {
                    finishRefresh(null);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // A failed request leaves mBeans holding the previous page, which the countdown
                // keeps ticking.
                finishRefresh(null);
            }
        });
    }

    /**
     * Appends one model per entry of list to mBeans, tags each with the current page, and records
     * real speak ids. It returns true on success, including when list is absent. Any
     * JSONException, such as a non-numeric rtime, returns false and leaves the entries appended
     * before the bad one in mBeans and mSpeakIdsList.
     */
    public boolean parseJson(String result) {
        try {
            JSONObject jsonObjectTmp = new JSONObject(result);
            if (jsonObjectTmp.has("totalpage")) {
                // getInt accepts a number or a numeric string such as "5"; any other value throws
                // and fails the whole page.
                mTotalPage = jsonObjectTmp.getInt("totalpage");
            }
            if (jsonObjectTmp.has("list")) {
                // Reading list as a string and reparsing it accepts either a JSON array or a
                // string holding array text.
                String strResult = jsonObjectTmp.getString("list");
                JSONArray jsonArray = new JSONArray(strResult);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    ChannelNewModel channelModel = new ChannelNewModel();

                    if (jsonObject.has("content_id")) {
                        channelModel.setContent_id(jsonObject.getString("content_id"));
                    }
                    if (jsonObject.has("content_type")) {
                        channelModel.setContent_type(jsonObject.getString("content_type"));
                    }
                    if (jsonObject.has("content_pic")) {
                        String realmapStr = jsonObject.getString("content_pic");
                        // content_pic must be an array or array text. Anything else throws and
                        // fails the whole page, not just this entry.
                        JSONArray jsonArray1 = new JSONArray(realmapStr);
                        ArrayList<String> tmplist = new ArrayList<String>();
                        for (int t = 0; t < jsonArray1.length(); t++) {
                            tmplist.add(jsonArray1.getString(t));
                        }
                        channelModel.setContent_pic(tmplist);
                    }
                    if (jsonObject.has("sign")) {
                        String realmapStr = jsonObject.getString("sign");
                        // sign follows the same rule as content_pic: a value that is not an array
                        // fails the page.
                        JSONArray jsonArray1 = new JSONArray(realmapStr);
                        ArrayList<String> tmplist = new ArrayList<String>();
                        for (int t = 0; t < jsonArray1.length(); t++) {
                            tmplist.add(jsonArray1.getString(t));
                        }
                        channelModel.setSign(tmplist);
                    }

                    if (jsonObject.has("content_title")) {
                        channelModel.setContent_title(jsonObject.getString("content_title"));
                    }
                    if (jsonObject.has("url")) {
                        channelModel.setUrl(jsonObject.getString("url"));
                    }
                    if (jsonObject.has("abstrct")) {
                        channelModel.setAbstrct(jsonObject.getString("abstrct"));
                    }

                    if (jsonObject.has("point")) {
                        // point, rtime and rpeople are read with getInt, so a non-numeric value
                        // fails the whole page.
                        channelModel.setPoint(jsonObject.getInt("point"));
                    }
                    if (jsonObject.has("point_time")) {
                        channelModel.setPoint_time(jsonObject.getString("point_time"));
                    }
                    if (jsonObject.has("rtime")) {
                        channelModel.setRtime(jsonObject.getInt("rtime"));
                    }
                    if (jsonObject.has("rpeople")) {
                        channelModel.setRpeople(jsonObject.getInt("rpeople"));
                    }
                    if (jsonObject.has("isseen")) {
                        channelModel.setIsseen(jsonObject.getString("isseen"));
                    }
                    if (jsonObject.has("ceate_time")) {
                        channelModel.setCeate_time(jsonObject.getString("ceate_time"));
                    }

                    if (jsonObject.has("is_setxf")) {
                        channelModel.setIs_setxf(jsonObject.getString("is_setxf"));
                    }
                    if(jsonObject.has("speak_id")){
                        String speak_id = jsonObject.getString("speak_id");
                        channelModel.setSpeak_id(speak_id);

                        // Uses the same speak test as the row builder. The list is cleared when the
                        // first page arrives, so each later page appends its ids.
                        if(!TextUtils.isEmpty(speak_id) && !TextUtils.equals(speak_id, "0")){
                            mSpeakIdsList.add(speak_id);
                        }
                    }
                    // Each model records the page it came from as text, for example "2" when
                    // mPageIndex is 2.
                    channelModel.setPage(mPageIndex + "");
                    mBeans.add(channelModel);
                }
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled first so no new ticks are posted while queued ones are removed
        // below.
        if (mTimer != null) {
            mTimer.cancel();
        }

        if (mTimerHandler != null) {
            // Drops ticks already queued so refreshRemainTime does not run after the fragment is
            // destroyed.
            mTimerHandler.removeCallbacksAndMessages(null);
        }
        mTimer = null;
        mTimerHandler = null;
        super.onDestroy();
    }
}
