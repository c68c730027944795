/*
 * Loads a paged list of prize records and, on request from a list item, fetches courier tracking
 * details and shows them in a dialog. The type argument given to newInstance picks one of two
 * endpoints. startAllDownload runs once the activity exists and again on every refresh; it turns
 * the "list" array into item data objects, points each item's tracking callback back at
 * getItemExpressDetailsData, and hands the items to finishRefresh. Tracking responses go through
 * parseExpressJson into the shared express fields, which the dialog then reads, and a newer
 * tracking request cancels the one before it.
 */
package com.solrenix.lib.lib_store.ui;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.CommonUtil;
import com.solrenix.lib.lib_base.Constant;
import com.solrenix.lib.lib_base.LoadingDialog;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.ParseUtil;
import com.solrenix.lib.lib_base.ReqCallBack;
import com.solrenix.lib.lib_store.ExpressInfoDialog;
import com.solrenix.lib.lib_store.bean.ExpressInfoDetails;
import com.solrenix.lib.lib_store.bean.WinningRecord;
import com.solrenix.lib.lib_store.item.WinningRecordItemData;
import com.solrenix.lib_common_ui.BaseListFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WinningRecordFragment extends BaseListFragment {
    private static final String ARG_PARAM1 = "type";
    /**
     * Each path already contains its "?", so the request URL appends every further parameter with
     * "&".
     */
    private static final String URL_ACTIVITY_RECORD = "w.php?action=game_prize_log";
    private static final String URL_INTEGRAL_RECORD = "w.php?action=winninglist";

    private String mType = "";     // "0" 加载活动中奖记录，其他加载积分中奖记录
    /**
     * The express fields are filled by parseExpressJson and read when the dialog is built; the
     * list is cleared on every parse, but the picture and name keep their old values when a
     * response lacks "img" or "title".
     */
    private String mExpressPic = "";
    private String mExpressName = "";
    private ArrayList<ExpressInfoDetails> mExpressList = new ArrayList<>();
    private int mTotalPage;
    /**
     * Holds the latest tracking request so a later tap can cancel it before starting its own.
     */
    private Call mExpressCall;

    /**
     * The type is kept in the arguments bundle and read back in onCreate.
     */
    public static WinningRecordFragment newInstance(String param1) {
        WinningRecordFragment fragment = new WinningRecordFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments mType stays "", which is not "0" and so selects the points endpoint.
        if (getArguments() != null) {
            mType = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load waits until here because the request uses getActivity() as its context.
        startAllDownload();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A refresh reuses the same request; mPageIndex comes from the base list fragment.
        startAllDownload();
    }

    private void startAllDownload() {
        // Example: mType "0" gives the game_prize_log action; "1" or "" gives winninglist.
        String type = mType.equals("0") ? URL_ACTIVITY_RECORD : URL_INTEGRAL_RECORD;
        // Version and phone go through encodeParam so spaces or "&" in them cannot split the query
        // string.
        String url = "https://api.store-host.example/wap/" + type + "&nowpage=" + mPageIndex + "&version=" + encodeParam(Constant.mVersion) + "&member_phone=" + encodeParam(Constant.mUserName);
        MyOkHttp.requestGetBySyn(getActivity(), url, "", new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // A non-JSON body leaves the list untouched, but the loading dialog is still
                // hidden below.
                if (CommonUtil.isJson(result)) {
                    String winningRecord = ParseUtil.parseString(result, "list");
                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds WinningRecord objects instead of maps.
                    List<WinningRecord> records = new Gson().fromJson(winningRecord, new TypeToken<List<WinningRecord>>() {
                    }.getType());
                    List items = new ArrayList<>();
                    for (WinningRecord record : records) {
                        // The total page count is read from the top-level response and passed to
                        // every item.
                        WinningRecordItemData data = new WinningRecordItemData(record, mType, Integer.parseInt(ParseUtil.parseString(result, "totalpage")));
                        items.add(data);
                        // Routing every item through the fragment means all tracking requests
                        // share mExpressCall.
                        data.setGetExpressDetailsData(new WinningRecordItemData.ExpressDetailsData() {
                            @Override
                            public void getExpressDetailsData(String company, String number) {
                                getItemExpressDetailsData(company, number);
                            }
                        });
                    }
                    finishRefresh(items);
                }
                // Hidden on every outcome, including a non-JSON body, so the loading dialog never
                // stays up.
                LoadingDialog.hides();
            }

            @Override
            public void onReqFailed(String errorMsg) {
                LoadingDialog.hides();
            }
        });
    }

    private void getItemExpressDetailsData(String company, final String number) {
        // Only the most recent tap leads to a dialog; an earlier request still running is
        // cancelled first.
        if (mExpressCall != null)
            mExpressCall.cancel();
        // Tracking number and courier code are encoded like the other query values.
        String url = "https://api.store-host.example/wap/start.php?" + "action=courire_detail&express_number=" + encodeParam(number) + "&express_code=" + encodeParam(company) + "&version=" + encodeParam(Constant.mVersion) + "&member_phone=" + encodeParam(Constant.mUserName);
        mExpressCall = MyOkHttp.requestGetBySyn(getActivity(), url, "", new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                if (CommonUtil.isJson(result)) {
                    // The dialog appears only when parsing succeeded; a JSON error shows nothing.
                    if (parseExpressJson(result)) {
                        ExpressInfoDialog dialog = new ExpressInfoDialog(getActivity(), mExpressName, mExpressPic, number, mExpressList, R.style.dialog);
                        dialog.show();
                    }
                }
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
     * String.valueOf turns null into "null"; example: "a b&c" becomes "a+b%26c". UTF-8 is always
     * available, so the fallback returning the raw text is not reached in practice.
     */
    private static String encodeParam(Object value) {
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * Returns true for any parsable object, even one without "Traces", which yields an empty list;
     * on a JSONException it returns false and the list may hold the entries parsed before the
     * error.
     */
    public boolean parseExpressJson(String s) {
        if (mExpressList != null)
            mExpressList.clear();
        try {
            JSONObject jsonObject = new JSONObject(s);
            if (jsonObject.has("img"))
                mExpressPic = jsonObject.getString("img");
            if (jsonObject.has("title"))
                mExpressName = jsonObject.getString("title");
            if (jsonObject.has("Traces")) {
                // getString returns the array's JSON text, which is parsed again as a JSONArray.
                String tracks = jsonObject.getString("Traces");
                JSONArray jsonArray = new JSONArray(tracks);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    ExpressInfoDetails infoDetails = new ExpressInfoDetails();
                    // Keys missing from an entry are simply not set on its ExpressInfoDetails.
                    if (json.has("day"))
                        infoDetails.setDate(json.getString("day"));
                    if (json.has("time"))
                        infoDetails.setTime(json.getString("time"));
                    if (json.has("AcceptStation"))
                        infoDetails.setContent(json.getString("AcceptStation"));
                    mExpressList.add(infoDetails);
                }
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

}
