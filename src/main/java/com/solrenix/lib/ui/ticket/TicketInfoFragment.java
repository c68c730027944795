/*
 * Shows the signed-in user's uploaded receipts as a paged list under a header of total, passed
 * (with a percentage) and weekly counts; with the prescription flag set it lists prescriptions
 * instead and keeps a separate cache. onActivityCreated builds the views and first renders the
 * cached page-1 JSON through parseJson, then startAllDownload requests page 1, and scrolling to
 * the last row requests the following pages. Every response and cache read goes through parseJson,
 * which updates the header and appends rows to mTicketItem for MyAdapter to render.
 * getNewTicketInfo and getNewPrescriptionInfo put a freshly uploaded item at the front of both the
 * list and the page-1 cache file. mResultMark and mResultBitmap make row 0 show the local
 * thumbnail instead of a downloaded one.
 */
package com.solrenix.lib.ui.ticket;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.AddCommaUtil;
import com.solrenix.lib.lib_base.CircularImage;
import com.solrenix.lib.lib_base.CommonUtil;
import com.solrenix.lib.lib_base.Constant;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.ReqCallBack;
import com.solrenix.lib.lib_base.UtilsTool;
import com.solrenix.lib.util.Utils;
import com.solrenix.lib_common_ui.BaseFragment;
import com.solrenix.lib_common_ui.pull_refresh.PullToRefreshBase;
import com.solrenix.lib_common_ui.pull_refresh.PullToRefreshListView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketInfoFragment extends BaseFragment {

    /**
     * Relative request path; the user identifier from Constant.mUserName is appended directly
     * after it, so it must end with the parameter name and "=".
     */
    public static final String TICKETURL = "w.php?action=getMyxp&member_phone=";
    /**
     * Used in place of TICKETURL whenever mIsChuFang is true.
     */
    public static final String CHUFANGURL = "w.php?action=myPrescriptin&member_phone=";

    /**
     * The last request issued. It is cancelled before a new one starts and in onDestroy, so this
     * fragment keeps at most one request open.
     */
    private Call mCall;
    private View mTicketInfoView;
    private TextView mAllScore, mSuccess, mWeek;
    private PullToRefreshListView mListview;
    private RelativeLayout mNoTicketInfo;
    private MyAdapter mAdapter;
    private ArrayList<mTicket> mTicketItem = new ArrayList<mTicket>();
    /**
     * Placeholder text until a response sets real values. mTotalCount is also the divisor of the
     * pass percentage, so while it still holds the placeholder, parseInt throws and the catch
     * branches reset the header to "0".
     */
    private String mTotalCount = "正在加载", mpassCount = "正在加载", mAweekCount = "正在加载";
    /**
     * mNewPage is the next page to request: it starts at 1 and grows by one after each JSON
     * response. mTotalPage comes from "totalpage" and stays 0 until the first response sets it.
     */
    private int mNewPage = 1, mTotalPage;
    private DisplayImageOptions mOptions;
    /**
     * mResultBitmap is the thumbnail of the item just uploaded. Once mResultMark is true, row 0
     * and a tap on row 0 use that bitmap instead of the photo URL.
     */
    private Bitmap mResultBitmap;
    /**
     * mRefresh is true while no page request is running. mFirstMark turns true after the first
     * JSON response, so paging cannot start from the cached data alone.
     */
    private Boolean mRefresh = true, mFirstMark = false, mResultMark = false;
    /**
     * Thumbnail URL of the most recently tapped row, set by the click handler before it calls
     * myTicket, which passes it on to the dialog.
     */
    private String littleImageUrlString;
    private int mLastItem = 0;
    /**
     * When true, the adapter reports one extra row, which renders the loading layout. After each
     * page it is set to whether more pages remain.
     */
    private Boolean mLoadingFlag = false;
    private boolean isFinish = false;
    /**
     * Numerator of the pass percentage, shared by parseJson and both insert methods.
     */
    private String passCount = "正在加载";
    /**
     * mFrom is sent as the "from" request parameter. mType is part of every cache file name, so
     * the two modes never share a cache: "xplist1.json" for receipts and "xplistchufang1.json" for
     * prescriptions.
     */
    private String mFrom = "";
    private boolean mIsChuFang = false;
    private String mType = "";


    @Override
    protected int getLayoutId() {
        return R.layout.ticketinfo_fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // With no arguments the fragment keeps its defaults: receipt mode and an empty "from"
        // value.
        Bundle args = getArguments();
        if (args != null) {
            // The isEmpty check also filters a missing key, whose getString result is null, so
            // mFrom never becomes null.
            if (!TextUtils.isEmpty(args.getString("com.solrenix.app.webactivity.fromid"))) {
                mFrom = args.getString("com.solrenix.app.webactivity.fromid");
            }

            // 是否从处方入口进入我的学分
            mIsChuFang = args.getBoolean("com.solrenix.app.ticketactivity.is_chufang");
            if (mIsChuFang) {
                mType = "chufang";
            }
        }

        // mNoTicketInfo is the empty-state panel. It and the list are always toggled together, one
        // visible and the other gone.
        mNoTicketInfo = (RelativeLayout) getView().findViewById(R.id.noticket_text);
        TextView mNoTicketDetail = (TextView) getView().findViewById(R.id.invitecustomer_text1);
        if (mIsChuFang) {
            mNoTicketDetail.setText("目前还没有上传处方");
        }
        mAllScore = (TextView) getView().findViewById(R.id.allscore_text);
        mSuccess = (TextView) getView().findViewById(R.id.success_text);
        mWeek = (TextView) getView().findViewById(R.id.week_text);

        mListview = (PullToRefreshListView) getView().findViewById(R.id.listview);
        // Pull-to-refresh gestures are turned off. New pages come only from the scroll listener
        // below.
        mListview.setMode(PullToRefreshBase.Mode.DISABLED);

        // Downloaded row images are cached in memory and on disk. RGB_565 stores 2 bytes per pixel
        // instead of ARGB_8888's 4. resetViewBeforeLoading clears a recycled view before its new
        // image loads.
        mOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // MyAdapter ignores this context and reads the fragment's fields directly.
        mAdapter = new MyAdapter(((TicketActivity) getActivity()).getApplicationContext());
        mListview.setAdapter(mAdapter);

        // Shows the cached page 1 before the network answers. If the file is missing,
        // getLocalJsonFromDir returns an empty string, new JSONObject throws JSONException,
        // parseJson returns false, and the visibility is left as laid out.
        if (parseJson(getLocalJsonFromDir())) {
            if (mTicketItem.size() == 0) {
                mNoTicketInfo.setVisibility(View.VISIBLE);
                mListview.setVisibility(View.GONE);
            } else {
                mNoTicketInfo.setVisibility(View.GONE);
                mListview.setVisibility(View.VISIBLE);
            }
        }

        mAdapter.notifyDataSetChanged();

        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Positions count the list's header views, so they are subtracted to index
                    // mTicketItem. A tap on the trailing loading row indexes past the list and
                    // ends in the catch.
                    int now = position - mListview.getRefreshableView().getHeaderViewsCount();
                    String mBigImageUrl = mTicketItem.get(now).photo;
                    // A URL containing "receipthumb" is itself the thumbnail, and the full image
                    // is the same URL with that segment replaced: ".../receipthumb/a.jpg" becomes
                    // ".../receipt/a.jpg". Any other URL is taken as the full image, and its
                    // thumbnail is the same URL with a 64×64 resize query appended.
                    if (mBigImageUrl.indexOf("receipthumb") != -1) {
                        littleImageUrlString = mBigImageUrl;
                        mBigImageUrl = mBigImageUrl.replace("receipthumb", "receipt");
                    } else {
                        littleImageUrlString = mBigImageUrl + "?x-oss-process=image/resize,m_fill,h_64,w_64,limit_0";
                    }

                    String no = mTicketItem.get(now).erwei;
                    //有活动时弹出带二维码的dialog，刚上传的第一项使用本地生成的bitmap
                    if (mTicketItem.get(now).is_act.equals("1")) {
                        // The item just uploaded sits at index 0, so its dialog gets the locally
                        // built bitmap; other rows pass null.
                        if (now == 0 && mResultMark) {
                            myTicket(mBigImageUrl, no, mResultBitmap);
                        } else {
                            myTicket(mBigImageUrl, no, null);//----没有小图bitmap
                        }
                    } else {
                        myTicket(mBigImageUrl, "", null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Load the next page only when scrolling stops on the last row, no request is in
                // flight (mRefresh), the first page has arrived (mFirstMark) and pages remain.
                // mRefresh is cleared before the call so repeated idle events cannot start a
                // second request; the callback sets it back when the request ends.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && absListView.getLastVisiblePosition() == absListView.getCount() - 1 && mRefresh && mFirstMark && mTotalPage >= mNewPage) {
                    mRefresh = false;
                    startAllDownload();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mLastItem = firstVisibleItem + visibleItemCount;
            }
        });

        CircularImage mHoverKeFu = (CircularImage) getView().findViewById(R.id.hover_kefu);
        if (mIsChuFang) {//从处方入口进来时隐藏客服按钮
            mHoverKeFu.setVisibility(View.GONE);
        } else {
            mHoverKeFu.setVisibility(View.VISIBLE);
        }
        mHoverKeFu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // ACTION_DIAL only opens the dialer with the number filled in. If no activity
                    // handles the intent, startActivity throws and t is called with the message
                    // instead.
                    Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + "4000000000"));
                    startActivity(phoneIntent);
                } catch (Exception e) {
                    t("当前设备不支持拨打电话");
                }
            }
        });

        // First network request, for page 1. Its response replaces whatever the cache put in the
        // list.
        startAllDownload();
    }

    /**
     * Builds the URL for mNewPage in the current mode and starts the request, cancelling any
     * earlier one first. The callbacks advance the page state on success and re-enable paging in
     * every case.
     */
    private void startAllDownload() {
        if (mCall != null) {
            mCall.cancel();
        }

        String url = mIsChuFang ? CHUFANGURL : TICKETURL;
        // For page 2 the query reads
        // "...member_phone=<user>&page=2&from=<mFrom>&version=<version>".
        String finalUri = "https://api.service.example/wap/" + url +
                "" + Constant.mUserName + "" +
                "&page=" + mNewPage +
                "&from=" + mFrom + "&version=" + Constant.mVersion;

        // The file path passed to the request is "<files dir>/xplist" + mType + page + ".json".
        // The page-1 name is the one getLocalJsonFromDir reads and the insert methods rewrite.
        String savePath = getActivity().getFilesDir().getAbsolutePath();
        ReqCallBack<String> callBack;
        callBack = new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // The response is applied only while the fragment is still attached and the body
                // is JSON. Otherwise the page counters stay as they were and mRefresh is set back.
                if (getActivity() != null && CommonUtil.isJson(result)) {
                    // Page 1 replaces the whole list, including cached rows and any item inserted
                    // locally. Later pages append.
                    if (mNewPage == 1) mTicketItem.clear();
                    parseJson(result);
                    if (mTicketItem.size() == 0) {
                        mNoTicketInfo.setVisibility(View.VISIBLE);
                        mListview.setVisibility(View.GONE);
                    } else {
                        mNoTicketInfo.setVisibility(View.GONE);
                        mListview.setVisibility(View.VISIBLE);
                    }
                    mRefresh = true;
                    // Computed before the increment. With 3 total pages, loading page 2 gives 3 >
                    // 2, so the loading row shows and mNewPage becomes 3. Loading page 3 gives 3 >
                    // 3, which is false, and mNewPage becomes 4, so the scroll check 3 >= 4 stops
                    // further requests.
                    mLoadingFlag = mTotalPage > mNewPage;
                    ++mNewPage;
                    mFirstMark = true;
                    isFinish = true;
                    mAdapter.notifyDataSetChanged();
                } else {
                    mRefresh = true;
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // mNewPage is not advanced, so the next idle scroll at the bottom requests the
                // same page again.
                mRefresh = true;
            }
        };

        // The returned call is kept so the next startAllDownload or onDestroy can cancel it.
        mCall = MyOkHttp.requestGetBySyn(getActivity(), finalUri, savePath + "/xplist" + mType + mNewPage + ".json", callBack);
    }

    //弹出二维码dialog
    public void myTicket(String bigImageUrl, String no, Bitmap zoomBitmap) {
        // littleImageUrlString comes from the field set by the click handler, not from a
        // parameter.
        final TicketDialog dialog = new TicketDialog((TicketActivity) getActivity(), R.style.dialog, bigImageUrl, no, littleImageUrlString, zoomBitmap);
        dialog.show();
        // StopShow is called after show, and only when no erwei value was given.
        if (TextUtils.isEmpty(no)) {
            dialog.StopShow();
        }

        // The current window attributes are copied first, so only width and height change to fill
        // the screen.
        WindowManager.LayoutParams p = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        p.copyFrom(window.getAttributes());  //获取对话框当前的参数值
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(p);     //设置生效
    }


    /**
     * 解析列表json
     */
    public boolean parseJson(String newPayInfo) {
        try {
            JSONObject jsonObject = new JSONObject(newPayInfo);
            if (jsonObject.has("totalcount")) {
                mTotalCount = jsonObject.getString("totalcount");
                // An empty count is shown as "0"; any other value is shown through
                // AddCommaUtil.addComma.
                if (!TextUtils.isEmpty(mTotalCount)) {
                    mAllScore.setText(AddCommaUtil.addComma(mTotalCount));
                } else {
                    mAllScore.setText("0");
                }
            }
            if (jsonObject.has("aweekcount")) {
                mAweekCount = jsonObject.getString("aweekcount");
                if (!TextUtils.isEmpty(mAweekCount)) {
                    mWeek.setText(AddCommaUtil.addComma(mAweekCount));
                } else {
                    mWeek.setText("0");
                }
            }
            if (jsonObject.has("passcount")) {
                passCount = jsonObject.getString("passcount");
                // Because "totalcount" is read above, a response carrying both uses its own total.
                // Otherwise the previous or placeholder value is used. Example: passcount "7" and
                // total "20" give 0.35, which truncates to 35, shown as "7 (35%)". A total of "0"
                // with passcount "0" gives NaN, which the int cast turns into 0%.
                String total = mTotalCount;
                double percentNumber;
                int intPercentNumber;
                if (!TextUtils.isEmpty(passCount)) {
                    try {
                        percentNumber = (double) Integer.parseInt(passCount) / (double) Integer.parseInt(total);
                        intPercentNumber = (int) (percentNumber * 100);
                        mSuccess.setText(passCount + " (" + intPercentNumber + "%)");
                    } catch (Exception e) {
                        mAllScore.setText("0");
                        mSuccess.setText("0");
                        mWeek.setText("0");
                    }
                }
            }
            // getInt throws JSONException on a non-numeric value, which ends the parse with false.
            if (jsonObject.has("totalpage"))
                mTotalPage = jsonObject.getInt("totalpage");
            if (jsonObject.has("detail")) {
                String detail = jsonObject.getString("detail");
                // getString returns the text of a JSON array as well, so "detail" can be an array
                // or a string holding one; both are parsed here.
                JSONArray orderItem = new JSONArray(detail);
                for (int j = 0; j < orderItem.length(); ++j) {
                    JSONObject wParseItemObject = orderItem.getJSONObject(j);
                    mTicket mInnerTicket = new mTicket();
                    // Keys missing from an entry keep mTicket's empty-string defaults, so the
                    // equals and indexOf calls elsewhere work on "" rather than null.
                    if (wParseItemObject.has("status"))
                        mInnerTicket.status = wParseItemObject.getString("status");
                    if (wParseItemObject.has("erwei"))
                        mInnerTicket.erwei = wParseItemObject.getString("erwei");
                    if (wParseItemObject.has("photo"))
                        mInnerTicket.photo = UtilsTool.getFinalPicUrl(wParseItemObject.getString("photo"));
                    if (wParseItemObject.has("time"))
                        mInnerTicket.time = wParseItemObject.getString("time");
                    if (wParseItemObject.has("reason"))
                        mInnerTicket.reason = wParseItemObject.getString("reason");
                    if (wParseItemObject.has("is_act"))
                        mInnerTicket.is_act = wParseItemObject.getString("is_act");
                    if (wParseItemObject.has("jifen"))
                        mInnerTicket.jifen = wParseItemObject.getString("jifen");
                    if (wParseItemObject.has("check_time"))
                        mInnerTicket.check_time = wParseItemObject.getString("check_time");
                    if (wParseItemObject.has("drug_name"))
                        mInnerTicket.drug_name = wParseItemObject.getString("drug_name");

                    // Rows are appended in response order after the ones already held.
                    mTicketItem.add(mInnerTicket);
                }
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 读取本地缓存的第一页json。
     */
    public String getLocalJsonFromDir() {
        String cachedJson = "";
        try {
            // The name must match the page-1 file used by startAllDownload and by the two insert
            // methods.
            InputStream in = ((TicketActivity) getActivity()).openFileInput("xplist" + mType + "1.json");
            cachedJson = UtilsTool.convertStreamToString(in);
        } catch (Exception e) {
        }
        return cachedJson;
    }

    /**
     * 接收新传送过来的ticket。
     */
    public void getNewTicketInfo(String pickurl, String zoombitmapurl, String photofrom, String newtime, String erwei, Boolean link) {
        // Set first, so that from the next refresh on, row 0 shows mResultBitmap, which
        // Utils.getimage builds from zoombitmapurl.
        mResultMark = true;
        mResultBitmap = Utils.getimage(zoombitmapurl, 150f);
        mTicket newEle = new mTicket();
        newEle.erwei = erwei;
        // Without the flag, is_act keeps its empty default, so the row shows no activity badge and
        // no erwei value in its dialog.
        if (link) newEle.is_act = "1";
        newEle.photo = pickurl;
        newEle.status = "0";
        newEle.time = newtime;

        // Index 0 matches the rule that row 0 uses mResultBitmap while mResultMark is true.
        mTicketItem.add(0, newEle);
        //这里添加到本地去
        String localFileString;
        // When the fragment is detached, getActivity is null, and getFilesDir on it throws
        // NullPointerException. The application context's files directory is then used instead.
        try {
            localFileString = ((TicketActivity) getActivity()).getFilesDir().getAbsolutePath();
        } catch (NullPointerException e) {
            localFileString = Constant.mApplication.getFilesDir().getAbsolutePath();
        }
        // Rewrites page 1 with the new item first, so it appears on the next launch before the
        // network replies. With no valid cache, changeUserJson returns its input unchanged and
        // that is what gets written.
        saveText(changeUserJson(getLocalJsonFromDir(), newEle), localFileString, "xplist" + mType + "1.json");
        try {
            mAdapter.notifyDataSetChanged();
            if (mTicketItem.size() == 0) {
                mNoTicketInfo.setVisibility(View.VISIBLE);
                mListview.setVisibility(View.GONE);
            } else {
                mNoTicketInfo.setVisibility(View.GONE);
                mListview.setVisibility(View.VISIBLE);
            }
            // The total becomes the number of rows held in memory, which is the pages loaded so
            // far plus the new item, not a server figure.
            mTotalCount = mTicketItem.size() + "";
            if (!TextUtils.isEmpty(mTotalCount)) {
                mAllScore.setText(AddCommaUtil.addComma(mTotalCount));
            } else {
                mAllScore.setText("0");
            }
            String total = mTotalCount;
            double percentNumber;
            int intPercentNumber;
            // passCount is not changed here, so the percentage drops. With 7 passed and 20 rows it
            // reads "7 (35%)".
            if (!TextUtils.isEmpty(passCount)) {
                try {
                    percentNumber = (double) Integer.parseInt(passCount) / (double) Integer.parseInt(total);
                    intPercentNumber = (int) (percentNumber * 100);
                    mSuccess.setText(passCount + " (" + intPercentNumber + "%)");
                } catch (Exception e) {
                    mAllScore.setText("0");
                    mSuccess.setText("0");
                    mWeek.setText("0");
                }
            }

        } catch (NullPointerException e) {
        }
    }

    /**
     * 接收新传送过来的处方信息。
     */
    public void getNewPrescriptionInfo(String pickurl, String zoombitmapurl, String photofrom, String newtime, String erwei, Boolean link, String creditScore, String drugName) {
        mResultMark = true;
        // The thumbnail is built with 210f here, against 150f for receipts; 210 matches the width
        // of the prescription row image.
        mResultBitmap = Utils.getimage(zoombitmapurl, 210f);
        mTicket newEle = new mTicket();
        newEle.erwei = erwei;
        if (link) newEle.is_act = "1";
        newEle.drug_name = drugName;
        newEle.photo = pickurl;
        newEle.status = "1"; //默认审核通过
        newEle.time = newtime;
        newEle.jifen = creditScore;
        newEle.check_time = newtime;

        mTicketItem.add(0, newEle);
        //这里添加到本地去
        String localFileString;
        try {
            localFileString = ((TicketActivity) getActivity()).getFilesDir().getAbsolutePath();
        } catch (NullPointerException e) {
            localFileString = Constant.mApplication.getFilesDir().getAbsolutePath();
        }
        saveText(changeUserJson(getLocalJsonFromDir(), newEle), localFileString, "xplist" + mType + "1.json");
        try {
            mAdapter.notifyDataSetChanged();
            if (mTicketItem.size() == 0) {
                mNoTicketInfo.setVisibility(View.VISIBLE);
                mListview.setVisibility(View.GONE);
            } else {
                mNoTicketInfo.setVisibility(View.GONE);
                mListview.setVisibility(View.VISIBLE);
            }
            mTotalCount = mTicketItem.size() + "";
            // The pass count is set equal to the row count, so the percentage becomes 100%, as in
            // "5 (100%)".
            passCount = mTicketItem.size() + "";
            if (!TextUtils.isEmpty(mTotalCount)) {
                mAllScore.setText(AddCommaUtil.addComma(mTotalCount));
            } else {
                mAllScore.setText("0");
            }

            // A numeric weekly count goes up by one, e.g. "4" becomes "5". The placeholder text
            // fails parseInt and is left shown as it was.
            if (!TextUtils.isEmpty(mAweekCount)) {
                try {
                    mAweekCount = (Integer.parseInt(mAweekCount) + 1) + "";
                    mWeek.setText(AddCommaUtil.addComma(mAweekCount));
                } catch (Exception e) {
                }
            } else {
                mWeek.setText("0");
            }

            String total = mTotalCount;
            double percentNumber;
            int intPercentNumber;
            if (!TextUtils.isEmpty(passCount)) {
                try {
                    percentNumber = (double) Integer.parseInt(passCount) / (double) Integer.parseInt(total);
                    intPercentNumber = (int) (percentNumber * 100);
                    mSuccess.setText(passCount + " (" + intPercentNumber + "%)");
                } catch (Exception e) {
                    mAllScore.setText("0");
                    mSuccess.setText("0");
                    mWeek.setText("0");
                }
            }

        } catch (NullPointerException e) {
        }
    }


    /**
     * Returns localjson with tempele inserted as the first "detail" entry. All other top-level
     * keys are kept, because the document is parsed again and only "detail" is replaced. Without a
     * "detail" key, or on a parse error, the input string is returned unchanged.
     */
    public String changeUserJson(String localjson, mTicket tempele) {
        try {
            JSONObject NewObject = new JSONObject(localjson);
            if (NewObject.has("detail")) {
                String detail = NewObject.getString("detail");
                JSONArray orderItem = new JSONArray(detail);
                JSONArray returnOrderItem = new JSONArray();
                JSONObject wParseItemObjecttemp = new JSONObject();
                // Fields the caller did not set are written as their empty-string defaults.
                wParseItemObjecttemp.put("status", tempele.status);
                wParseItemObjecttemp.put("erwei", tempele.erwei);
                wParseItemObjecttemp.put("photo", tempele.photo);
                wParseItemObjecttemp.put("time", tempele.time);
                wParseItemObjecttemp.put("reason", tempele.reason);
                wParseItemObjecttemp.put("is_act", tempele.is_act);
                wParseItemObjecttemp.put("jifen", tempele.jifen);
                wParseItemObjecttemp.put("check_time", tempele.check_time);
                // drug_name is stored only in prescription mode, so receipt cache entries never
                // carry it.
                if (mIsChuFang) {
                    wParseItemObjecttemp.put("drug_name", tempele.drug_name);
                }
                returnOrderItem.put(wParseItemObjecttemp);
                for (int j = 0; j < orderItem.length(); ++j) {
                    JSONObject wParseItemObject = orderItem.getJSONObject(j);
                    returnOrderItem.put(wParseItemObject);
                }
                JSONObject NewObjecta = new JSONObject(localjson);
                NewObjecta.put("detail", returnOrderItem);
                localjson = NewObjecta.toString();
                return localjson;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return localjson;
        }
        return localjson;
    }


    /*
     * 保存文本到指定目录下的文件
     */
    public void saveText(String str, String localFileString, String filename) {
        FileOutputStream fos = null;
        String filePath = localFileString + "/" + filename;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED); //判断sd卡是否存在
        File f = new File(localFileString);
        if (!f.exists()) {
            f.mkdirs();
        }
        try {
            // FileOutputStream without append truncates, so the file holds only the new text.
            fos = new FileOutputStream(new File(filePath));
            fos.write(new String(str).getBytes("UTF-8"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // flush and close each have their own try, so a failed flush still lets close run.
            if (fos != null) {
                try {
                    fos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }


    /**
     * One list row as parsed from a "detail" entry or built for an upload. Every field defaults to
     * "". The adapter reads status "0" as pending, "1" as passed and anything else as failed.
     */
    public class mTicket {
        public String status = "";
        public String photo = "";
        public String time = "";
        public String reason = "";
        public String erwei = "";
        public String is_act = "";
        public String check_time = "";
        public String jifen = "";
        public String drug_name = "";
    }


    /**
     * Renders mTicketItem plus, while mLoadingFlag is true, one trailing loading row. getItem and
     * getItemId return placeholders, and the click handler reads mTicketItem itself.
     */
    public class MyAdapter extends BaseAdapter {
        public MyAdapter(Context myApplicationcontext) {
        }

        @Override
        public int getCount() {
            if (mLoadingFlag) return mTicketItem.size() + 1;
            else return mTicketItem.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        //生成一个itemview
        private View buildAnItemView() {
            View convertView;
            ViewHolder holder = new ViewHolder();
            convertView = LayoutInflater.from((TicketActivity) getActivity()).inflate(R.layout.solrenix_item_ticket, null);
            holder.pic = (ImageView) convertView.findViewById(R.id.ticketpic);
            holder.chufangpic = (ImageView) convertView.findViewById(R.id.chufangpic);//处方图片
            holder.activepic = (ImageView) convertView.findViewById(R.id.activitypic);
            holder.uploadtime = (TextView) convertView.findViewById(R.id.uploadtime_text);
            holder.audit = (TextView) convertView.findViewById(R.id.audit_text);
            holder.credit = (TextView) convertView.findViewById(R.id.credit_text);
            holder.tv_reason = (TextView) convertView.findViewById(R.id.tv_reason);
            holder.auditlayout = (LinearLayout) convertView.findViewById(R.id.audit_layout);
            holder.tickettime = (TextView) convertView.findViewById(R.id.tickettime_text);
            convertView.setTag(holder);
            return convertView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Positions at or beyond the list size only occur for the extra loading row.
            if (position < mTicketItem.size()) {
                if (convertView == null) {
                    //第一次加载
                    convertView = buildAnItemView();
                } else {
                    if (convertView.getTag() == null) {//复用的是loading项（tag为null），需重新生成
                        convertView = buildAnItemView();
                    }
                    //如果不为null且tag不为null的话就直接使用这个converview
                }

                final ViewHolder holder = (ViewHolder) convertView.getTag();
                if (mTicketItem.get(position).status.equals("0")) {
                    //审核中
                    holder.audit.setText("审核中");
                    holder.audit.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_audit));
                    holder.credit.setVisibility(View.GONE);
                    holder.tv_reason.setVisibility(View.GONE);
                    holder.uploadtime.setText("上传时间 ");
                    holder.tickettime.setText(mTicketItem.get(position).time);
                } else if (mTicketItem.get(position).status.equals("1")) {
                    //已审核
                    holder.auditlayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_audit_success));
                    holder.audit.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_audittext_success));
                    holder.audit.setText("审核通过");
                    // Credit text is jifen followed by the unit suffix.
                    holder.credit.setText(mTicketItem.get(position).jifen + "学分");
                    holder.credit.setVisibility(View.VISIBLE);
                    holder.tv_reason.setVisibility(View.GONE);
                    holder.uploadtime.setText("上传时间 " + mTicketItem.get(position).time);
                    holder.tickettime.setText("出票时间 " + mTicketItem.get(position).check_time);
                } else {
                    //审核失败
                    holder.auditlayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_audit_fail));
                    holder.audit.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_audittext_fail));
                    holder.audit.setText("审核失败");
                    holder.credit.setVisibility(View.GONE);
                    holder.tv_reason.setVisibility(View.VISIBLE);
                    holder.tv_reason.setText(mTicketItem.get(position).reason);

                    holder.uploadtime.setText("上传时间 ");
                    holder.tickettime.setText(mTicketItem.get(position).time);
                }
                if (mTicketItem.get(position).is_act.equals("1")) {
                    holder.activepic.setVisibility(View.VISIBLE);
                } else {
                    holder.activepic.setVisibility(View.INVISIBLE);
                }

                // Runs after the status branch, so in prescription mode the drug name replaces the
                // upload-time label set above.
                if (mIsChuFang) {//从处方入口进来时显示药品名和处方图片
                    holder.uploadtime.setText(mTicketItem.get(position).drug_name);
                    holder.chufangpic.setVisibility(View.VISIBLE);
                    holder.pic.setVisibility(View.GONE);
                    if (position == 0 && mResultMark) {//刚上传的第一项直接使用本地生成的缩略图
                        holder.chufangpic.setImageBitmap(mResultBitmap);
                    } else {
                        String pictureUrl = mTicketItem.get(position).photo;
                        // Thumbnail URLs are used as-is. Other URLs get a resize query for 210
                        // wide by 130 high.
                        if (pictureUrl.indexOf("receipthumb") == -1) {
                            pictureUrl += "?x-oss-process=image/resize,m_fill,h_130,w_210,limit_0";
                        }
                        ImageLoader.getInstance().displayImage(pictureUrl,
                                holder.chufangpic, mOptions,
                                new ImageLoadingListener() {

                                    @Override
                                    public void onLoadingStarted(String imageUri,
                                                                 View view) {
                                        // The view's tag holds the last URL fully loaded into it.
                                        // The placeholder is shown only when a different URL
                                        // starts, so rebinding the same image does not flash it.
                                        String tagUrl = (String) view
                                                .getTag();
                                        if (TextUtils.isEmpty(tagUrl)
                                                || !tagUrl.equals(imageUri)) {
                                            ((ImageView) view)
                                                    .setImageResource(R.drawable.loader210_120);
                                        }
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri,
                                                                View view, FailReason failReason) {

                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri,
                                                                  View view, Bitmap loadedImage) {
                                        // Recording the URL here lets the check in
                                        // onLoadingStarted skip the placeholder next time.
                                        view.setTag(imageUri);
                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri,
                                                                   View view) {
                                    }
                                });
                    }
                } else {
                    holder.chufangpic.setVisibility(View.GONE);
                    holder.pic.setVisibility(View.VISIBLE);
                    if (position == 0 && mResultMark) {//刚上传的第一项直接使用本地生成的缩略图
                        holder.pic.setImageBitmap(mResultBitmap);
                    } else {
                        String pictureUrl = mTicketItem.get(position).photo;
                        // Same rule as for prescription rows, with a 64×64 resize for the receipt
                        // thumbnail.
                        if (pictureUrl.indexOf("receipthumb") == -1) {
                            pictureUrl += "?x-oss-process=image/resize,m_fill,h_64,w_64,limit_0";
                        }
                        ImageLoader.getInstance().displayImage(pictureUrl,
                                holder.pic, mOptions,
                                new ImageLoadingListener() {

                                    @Override
                                    public void onLoadingStarted(String imageUri,
                                                                 View view) {
                                        // Same placeholder check as the prescription branch, using
                                        // the receipt placeholder image.
                                        String tagUrl = (String) view
                                                .getTag();
                                        if (TextUtils.isEmpty(tagUrl)
                                                || !tagUrl.equals(imageUri)) {
                                            ((ImageView) view)
                                                    .setImageResource(R.drawable.loader);
                                        }
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri,
                                                                View view, FailReason failReason) {

                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri,
                                                                  View view, Bitmap loadedImage) {
                                        // Stored for the same placeholder check in
                                        // onLoadingStarted.
                                        view.setTag(imageUri);
                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri,
                                                                   View view) {
                                    }
                                });
                    }
                }
            } else {
                //这里是loading
                convertView = LayoutInflater.from((TicketActivity) getActivity()).inflate(R.layout.solrenix_loading_item, null);
                // A null tag marks this view, so the reuse check at the top of getView rebuilds it
                // into an item row.
                convertView.setTag(null);

            }
            return convertView;
        }

        /**
         * Holds one item row's child views so that rebinding does not repeat findViewById.
         */
        private class ViewHolder {
            ImageView pic, activepic;
            public ImageView chufangpic;// 处方图片
            TextView uploadtime, audit, credit, tickettime;
            //审核失败原因
            public TextView tv_reason;
            LinearLayout auditlayout;
        }
    }

    @Override
    public void onDestroy() {
        // Cancels any request still open before the fragment is torn down.
        if (mCall != null) {
            mCall.cancel();
        }
        super.onDestroy();
    }
}
