/*
 * Shows a grouped, expandable list of receipt-upload tasks and a flat name search over the same
 * tasks, then routes a tapped task to a study dialog, a scan prompt or the host's photo flow.
 * startDownloadBannerData fetches the list, and parseJson fills mDataList with groups and
 * mAllTicketList with every ticket, using the same Ticket objects in both. The search watcher
 * filters mAllTicketList into mSearchList. A tap goes through intentPhoto, which checks scan
 * chances, and then takeOrPickPhoto, which either requests study material or copies the ticket
 * into the hosting TicketActivity's drugInfo and starts a photo. The fragment casts its activity
 * to TicketActivity throughout, and it keeps the guide-hint setting in SharedPreferences.
 */
package com.solrenix.lib.ui.ticket;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.Constant;
import com.solrenix.lib.lib_base.LoadingDialog;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.ParseUtil;
import com.solrenix.lib.lib_base.PermissionUtil;
import com.solrenix.lib.lib_base.ReqCallBack;
import com.solrenix.lib.lib_base.RouteUtil;
import com.solrenix.lib.lib_base.Utils;
import com.solrenix.lib.lib_store.adapter.GroupedRecyclerViewAdapter;
import com.solrenix.lib.lib_store.view.BaseViewHolder;
import com.solrenix.lib.ui.CaptureActivity;
import com.solrenix.lib_common_ui.BaseFragment;
import com.solrenix.lib_common_ui.utils.RecyclerItemClickLisenter;
import com.solrenix.lib_common_ui.utils.YDDisplayHelper;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadTicketFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Name of the private SharedPreferences file whose "show_ticket_guide" boolean remembers
     * whether the guide hints are shown; it defaults to true when never written.
     */
    private static final String SHOW_TICKET_GUIDE = "com.solrenix.newapp.ui.fragment.UploadTicketFragment.SHOW_TICKET_GUIDE";
    ImageView mIvGuideToggle;
    ImageView mIvSearchGuide;
    ImageView mIvToggleGuide;
    RelativeLayout mSearchLayout;
    RelativeLayout mSearchRoot;
    ImageView mIvClear;
    EditText mEtSearch;
    RecyclerView mRecyclerView;
    RecyclerView mSearchRecyclerView;
    private UploadTicketAdapter mAdapter;
    private UploadTicketSearchAdapter mSearchAdapter;
    /**
     * Groups backing mRecyclerView; each child is the same Ticket instance that is also stored in
     * mAllTicketList, so a status change on one is seen by both.
     */
    private ArrayList<UploadTicketGroupEntity> mDataList = new ArrayList<>();
    /**
     * Flat list of every ticket from every group, rebuilt by parseJson; it is the only source the
     * search filter reads.
     */
    private ArrayList<Ticket> mAllTicketList = new ArrayList<>();
    /**
     * Current search matches backing mSearchAdapter; search-list positions index into this list,
     * not into mDataList.
     */
    private ArrayList<Ticket> mSearchList = new ArrayList<>();
    private Context mContext;
    /**
     * The next three values come from the fragment arguments and are sent as query parameters with
     * every list request; mDrugId defaults to "0" and the others to empty.
     */
    private String mFrom = "";
    private String mDrugId = "0";
    private int mClickGroupPosition = -1;
    private int mClickChildPosition = -1;
    private String mType = "0";
    private Call mDrugCall;
    /**
     * Index of the group the server asked to open; -1 means none, in which case the first two
     * groups start expanded. It is only overwritten when a response contains open_key.
     */
    private int mOpenKey = -1;
    public boolean mShowGuide = true;
    private SharedPreferences mShowTicketGuideSP;
    private String mCompanyId = "";

    /**
     * In-flight study-material request, cancelled before a new one starts and in onDestroy.
     */
    private Call mStudyCall;
    /**
     * Study dialog, kept so a second result for it refreshes the open dialog instead of stacking a
     * new one.
     */
    private AlertDialog mStudyDialog;
    /**
     * Study items shared by reference with mTicketStudyDialogAdapter, so it is cleared and
     * refilled in place rather than replaced.
     */
    private ArrayList<UploadTicketStudy> mStudyList = new ArrayList<>();
    private TicketStudyDialogAdapter mTicketStudyDialogAdapter;
    /**
     * Drug id of the study dialog last shown; refreshData requests its material again while that
     * dialog is open.
     */
    private String mStudyDrugId = "";
    private TextView mTvDialogTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_upload_ticket;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getContext();
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            if (!TextUtils.isEmpty(mBundle.getString("com.solrenix.app.webactivity.fromid"))) {
                mFrom = mBundle.getString("com.solrenix.app.webactivity.fromid");
            }
            if (mBundle.getString("TicketActivity.DRUG_ID") != null) {
                mDrugId = mBundle.getString("TicketActivity.DRUG_ID");
            }
            if(mBundle.getString("TicketActivity.COMPANY_ID") != null){
                mCompanyId = mBundle.getString("TicketActivity.COMPANY_ID");
            }
        }
        // The guide flag must be read before init, which uses it to set the guide images and the
        // adapter's item-guide state.
        mShowTicketGuideSP = mContext.getSharedPreferences(SHOW_TICKET_GUIDE, Context.MODE_PRIVATE);
        mShowGuide = mShowTicketGuideSP.getBoolean("show_ticket_guide", true);
        init();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mIvToggleGuide = (ImageView) view.findViewById(R.id.iv_toggle_guide);
        mIvSearchGuide = (ImageView) view.findViewById(R.id.iv_search_guide);
        mIvGuideToggle = (ImageView) view.findViewById(R.id.iv_guide_toggle);
        mSearchRecyclerView = (RecyclerView) view.findViewById(R.id.searchRecyclerView);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mSearchRoot = (RelativeLayout) view.findViewById(R.id.search_root);
        mSearchLayout = (RelativeLayout) view.findViewById(R.id.search_layout);
        mIvClear = (ImageView) view.findViewById(R.id.iv_clear);
        mEtSearch = (EditText) view.findViewById(R.id.et_search);

        mIvClear.setOnClickListener(this);
        mIvSearchGuide.setOnClickListener(this);
        mIvToggleGuide.setOnClickListener(this);
    }

    /**
     * Wires both adapters, the search watcher and the guide toggle, then starts the first list
     * download. It needs the views bound in initView and the guide flag read in onActivityCreated.
     */
    private void init() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new UploadTicketAdapter(getActivity(), mDataList);
        // Tapping a group header flips that group between expanded and collapsed.
        mAdapter.setOnHeaderClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
                if (((UploadTicketAdapter) adapter).isExpand(groupPosition)) {
                    ((UploadTicketAdapter) adapter).collapseGroup(groupPosition);
                } else {
                    ((UploadTicketAdapter) adapter).expandGroup(groupPosition);
                }
            }
        });
        // Both the item tap and its photo button look up the ticket by group and child position
        // and pass it to intentPhoto. A stale position throws, and the exception is caught and
        // printed, so nothing happens.
        mAdapter.setOnUploadTicketListener(new UploadTicketAdapter.OnUploadTicketListener() {
            @Override
            public void onClickItem(int groupPosition, int childPosition) {
                Utils.closeKeyboard(getActivity());
                try {
                    Ticket ticket = mDataList.get(groupPosition).getChildren().get(childPosition);
                    intentPhoto(groupPosition, childPosition, ticket);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClickTakePhoneButton(int groupPosition, int childPosition) {
                Utils.closeKeyboard(getActivity());
                try {
                   Ticket ticket = mDataList.get(groupPosition).getChildren().get(childPosition);
                   intentPhoto(groupPosition, childPosition, ticket);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClickScan(int groupPosition, int childPosition) {
                Utils.closeKeyboard(getActivity());
                intentScan();
            }

            @Override
            public void onClickLearn(int groupPosition, int childPosition) {
                Utils.closeKeyboard(getActivity());
                Ticket ticket = mDataList.get(groupPosition).getChildren().get(childPosition);
                learn(ticket);
            }

            @Override
            public void onClickIncreaseChances(int groupPosition, int childPosition) {
                increaseChances();
            }
        });
        // Child taps are deliberately empty; every child action arrives through
        // OnUploadTicketListener instead.
        mAdapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {

            }
        });
        mRecyclerView.setAdapter(mAdapter);

        mSearchRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Search rows report a single position into mSearchList, so they call the one-index
        // overloads of intentPhoto and takeOrPickPhoto.
        mSearchAdapter = new UploadTicketSearchAdapter(getActivity(), mSearchList);
        mSearchAdapter.setOnUploadTicketSearchListener(new UploadTicketSearchAdapter.OnUploadTicketSearchListener() {
            @Override
            public void onClickItem(int position) {
                Utils.closeKeyboard(getActivity());
                try {
                    Ticket ticket = mSearchList.get(position);

                    intentPhoto(position, ticket);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClickTakePhoneButton(int position) {
                Utils.closeKeyboard(getActivity());
                try {
                    Ticket ticket = mSearchList.get(position);
                   intentPhoto(position, ticket);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClickScan(int position) {
                intentScan();
            }

            @Override
            public void onClickLearn(int position) {
                Ticket ticket = mSearchList.get(position);
                learn(ticket);
            }

            @Override
            public void onClickIncreaseChances(int position) {
                increaseChances();
            }
        });
        mSearchRecyclerView.setAdapter(mSearchAdapter);

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String searchStr = mEtSearch.getText().toString();
                if ("".equals(searchStr)) {
                    mIvClear.setVisibility(View.GONE);
                    mSearchRecyclerView.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    mIvClear.setVisibility(View.VISIBLE);
                    mSearchRecyclerView.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }
                // Cleared before refilling so the old matches never remain mixed in with the new
                // ones.
                if (mSearchList != null) {
                    mSearchList.clear();
                }

                for (int i = 0; i < mAllTicketList.size(); i++) {
                    if (mAllTicketList.get(i).getName().contains(searchStr)) {
                        mSearchList.add(mAllTicketList.get(i));
                    }
                }
                mSearchAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Any scroll of the search results closes the soft keyboard.
        mSearchRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Utils.closeKeyboard(getActivity());
            }
        });

        // Applies the stored guide flag to the toggle icon, the two guide images and the adapter
        // rows.
        if (mShowGuide) {
            mIvGuideToggle.setBackgroundResource(R.drawable.icon_ticket_guide_on);
            mIvSearchGuide.setVisibility(View.VISIBLE);
            mIvToggleGuide.setVisibility(View.VISIBLE);
            mAdapter.setItemGuide(true);
        } else {
            mIvGuideToggle.setBackgroundResource(R.drawable.icon_ticket_guide_off);
            mIvSearchGuide.setVisibility(View.GONE);
            mIvToggleGuide.setVisibility(View.GONE);
            mAdapter.setItemGuide(false);
        }
        // Flips the guide state and writes it back with apply(), so the write happens in the
        // background and the next visit starts in the chosen state.
        mIvGuideToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mShowGuide) {
                    mIvGuideToggle.setBackgroundResource(R.drawable.icon_ticket_guide_off);
                    mIvSearchGuide.setVisibility(View.GONE);
                    mIvToggleGuide.setVisibility(View.GONE);
                    mAdapter.setItemGuide(false);
                    mShowGuide = false;

                    SharedPreferences.Editor editor = mShowTicketGuideSP.edit();
                    editor.putBoolean("show_ticket_guide", false);
                    editor.apply();
                } else {
                    mIvGuideToggle.setBackgroundResource(R.drawable.icon_ticket_guide_on);
                    mIvSearchGuide.setVisibility(View.VISIBLE);
                    mIvToggleGuide.setVisibility(View.VISIBLE);
                    mAdapter.setItemGuide(true);
                    mShowGuide = true;

                    SharedPreferences.Editor editor = mShowTicketGuideSP.edit();
                    editor.putBoolean("show_ticket_guide", true);
                    editor.apply();
                }
            }
        });
        // The list is loaded only after both adapters exist, because the response handler notifies
        // mAdapter.
        startDownloadBannerData();
    }

    /**
     * Called from the rows' "increase chances" button; it shows the same two-button dialog that
     * intentPhoto shows when no chances are left.
     */
    private void increaseChances() {
        showThinkChangeDialog(false, "扫码增加传小票机会", "每新扫一个商品的唯一码，即可增加一次拍小票的机会。", "马上去扫码",
                "知道了", R.drawable.smjysl);
    }

    /**
     * Gate before a photo. A scannable ticket (scannable == 1) with no chances left gets the scan
     * dialog instead. For example, scannable 1 with 0 chances shows the dialog, while scannable 1
     * with 2 chances, or scannable 0 with any count, goes on to takeOrPickPhoto.
     */
    private void intentPhoto(int groupPosition, int childPosition, Ticket ticket) {
        if (ticket.getScannable() == 1) { // 扫码
            if (ticket.getChances() <= 0) { // 无机会，扫码
                showThinkChangeDialog(false, "扫码增加传小票机会", "每新扫一个商品的唯一码，即可增加一次拍小票的机会。", "马上去扫码",
                        "知道了", R.drawable.smjysl);
            } else {
                takeOrPickPhoto(groupPosition, childPosition);
            }
        } else { // 不需要扫码
            takeOrPickPhoto(groupPosition, childPosition);
        }
    }

    /**
     * Same gate as the group overload, for a row of the search list.
     */
    private void intentPhoto(int position, Ticket ticket) {
        if (ticket.getScannable() == 1) { // 扫码
            if (ticket.getChances() <= 0) { // 无机会，扫码
                showThinkChangeDialog(false, "扫码增加传小票机会", "每新扫一个商品的唯一码，即可增加一次拍小票的机会。", "马上去扫码",
                        "知道了", R.drawable.smjysl);
            } else {
                takeOrPickPhoto(position);
            }
        } else { // 不需要扫码
            takeOrPickPhoto(position);
        }
    }

    /**
     * Asks for camera permission, and only when it is granted opens CaptureActivity with a title
     * extra. A denial is ignored, so nothing visible happens.
     */
    private void intentScan() {
        PermissionUtil.requestPermission(getActivity(), PermissionUtil.CAMERA, new PermissionUtil.PermissionCallBack() {
            @Override
            public void granted(String permission) {
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                intent.putExtra("com.solrenix.app.capture.titleid", "扫码荐药");
                getActivity().startActivity(intent);
            }

            @Override
            public void denied(String permission) {
            }
        });
    }

    /**
     * Opens the ticket's detail URL with an empty title; any exception from the route call is
     * caught and printed.
     */
    private void learn(Ticket ticket) {
        try {
            RouteUtil.openUrl(getActivity(),
                    ticket.getDetailUrl(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels any previous list request so only the latest response fills the lists. It then
     * requests the groups with the user name, app version, source, drug id and company id as query
     * parameters. Both outcomes tell the host activity to stop its loading display.
     */
    public void startDownloadBannerData() {
        if (mDrugCall != null) mDrugCall.cancel();
        mDrugCall = MyOkHttp.requestGetBySyn(getActivity(),
                "https://api.app-backend.example/wap/w.php?action=get_drugact&member_phone=" + Constant.mUserName + "&version=" + Constant
                        .mVersion + "&from=" + mFrom + "&drug_id=" + mDrugId+"&drug_company="+mCompanyId,
                "get_drugact.json", new ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        // On success the lists are refilled, the adapter is told the data changed,
                        // and the view scrolls to mOpenKey.
                        if (mDataList.size() != 0) mDataList.clear();
                        parseJson(result);
                        mAdapter.notifyDataChanged();
                        mRecyclerView.scrollToPosition(mOpenKey);
                        try {
                            ((TicketActivity) getActivity()).StopShow();
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        try {
                            ((TicketActivity) getActivity()).StopShow();
                        } catch (NullPointerException e) {
                            ((TicketActivity) mContext).StopShow();
                        }
                    }
                });
    }

    /**
     * Parses the list response. Its top level has an optional integer open_key and a "drugs" array
     * of groups, each with a "name" and a "list" of ticket objects. It clears both lists first and
     * returns true when parsing finishes. Any JSONException outside the open_key read stops
     * parsing and returns false, leaving the groups parsed up to that point.
     */
    private boolean parseJson(String jsonData) {
        try {
            mDataList.clear();
            mAllTicketList.clear();
            JSONObject jsonObject = new JSONObject(jsonData);
            // open_key has its own try block so that a non-integer value is only logged and the
            // groups are still parsed.
            try {
                if (jsonObject.has("open_key")) {
                    mOpenKey = jsonObject.getInt("open_key");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject.has("drugs")) {
                JSONArray jsonArray = jsonObject.getJSONArray("drugs");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    ArrayList<Ticket> mList = new ArrayList<>();
                    String name = "";
                    if (json.has("name")) {
                        name = json.getString("name");
                    }
                    if (json.has("list")) {
                        JSONArray listArray = json.getJSONArray("list");
                        for (int j = 0; j < listArray.length(); j++) {
                            JSONObject listJson = listArray.getJSONObject(j);
                            // Each field is copied only when its key is present; a missing key
                            // leaves the Ticket's default for that field.
                            Ticket ticket = new Ticket();
                            if (listJson.has("drug_id")) {
                                ticket.setDrugId(listJson.getString("drug_id"));
                            }
                            if (listJson.has("name")) {
                                ticket.setName(listJson.getString("name"));
                            }
                            if (listJson.has("scannable")) {
                                ticket.setScannable(listJson.getInt("scannable"));
                            }
                            if (listJson.has("detail_url")) {
                                ticket.setDetailUrl(listJson.getString("detail_url"));
                            }
                            if (listJson.has("chances")) {
                                ticket.setChances(listJson.getInt("chances"));
                            }
                            if (listJson.has("code_name")) {
                                ticket.setCodeName(listJson.getString("code_name"));
                            }
                            if (listJson.has("changshang")) {
                                ticket.setChangShang(listJson.getString("changshang"));
                            }
                            if (listJson.has("jifen")) {
                                ticket.setJiFen(listJson.getString("jifen"));
                            }
                            if (listJson.has("topic_id")) {
                                ticket.setTopicId(listJson.getString("topic_id"));
                            }
                            if (listJson.has("yaoqingjifen")) {
                                ticket.setInviteScore(listJson.getString("yaoqingjifen"));
                            }
                            if (listJson.has("stime")) {
                                ticket.setTime(listJson.getString("stime"));
                            }
                            if (listJson.has("pic")) {
                                ticket.setPic(listJson.getString("pic"));
                            }
                            if (listJson.has("type")) {
                                ticket.setType(listJson.getInt("type"));
                            }
                            if (listJson.has("rule_alert")) {
                                ticket.setRule(listJson.getString("rule_alert"));
                            }
                            if(listJson.has("upload_status")){
                                ticket.setUpload_status(listJson.getInt("upload_status"));
                            }
                            mList.add(ticket);

                            // The same Ticket object goes into both the group's children and the
                            // flat list, so later status changes made through either list stay in
                            // step.
                            mAllTicketList.add(ticket);
                        }
                    }
                    // Chooses which groups start expanded. With no open_key, groups 0 and 1
                    // expand. Otherwise only the group whose index equals open_key expands; for
                    // example, open_key 2 with four groups expands only the third. The last
                    // constructor argument is the child count as a string, such as "3".
                    if (mOpenKey == -1) {
                        if ((i == 0) || (i == 1)) {
                            mDataList.add(new UploadTicketGroupEntity(name, "", true, mList, mList
                                    .size() + ""));
                        } else {
                            mDataList.add(new UploadTicketGroupEntity(name, "", false, mList, mList
                                    .size() + ""));
                        }
                    } else {
                        if (mOpenKey == i) {
                            mDataList.add(new UploadTicketGroupEntity(name, "", true, mList, mList
                                    .size() + ""));
                        } else {
                            mDataList.add(new UploadTicketGroupEntity(name, "", false, mList, mList
                                    .size() + ""));
                        }
                    }
                }
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds the host's ThinkChangeDialog with the given texts and image. setCancelable(false)
     * means the back key does not close it, so the user must use its buttons.
     */
    private void showThinkChangeDialog(boolean isOneBtn, String title, String tip, String singleBtnTxt, String doubleBtnTxt,
                                       int imgID) {
        ThinkChangeDialog thinkChangeDialog = new ThinkChangeDialog((TicketActivity) getActivity(),
                R.style.ThinkDialog, isOneBtn,
                title, tip, singleBtnTxt, doubleBtnTxt, imgID);
        thinkChangeDialog.setCancelable(false);
        thinkChangeDialog.show();
    }

    /**
     * Next step after intentPhoto for a grouped row. A ticket whose upload_status is 0 first needs
     * study material, so only that is requested. Otherwise type 1 asks the host to slide in its
     * bottom panel with the ticket's rule text, and type 0 copies the ticket into the host's
     * drugInfo and calls takePhoto(3). Any other type does nothing, and exceptions are caught and
     * printed.
     */
    public void takeOrPickPhoto(final int mGroupPostion, final int mChildPosition) {
        try {
            if(mDataList.get(mGroupPostion).getChildren().get(mChildPosition).getUpload_status() == 0){
                downloadStudyData(mDataList.get(mGroupPostion).getChildren().get(mChildPosition).getDrugId());
            }else{
                Ticket ticket = mDataList.get(mGroupPostion).getChildren().get(mChildPosition);
                if (ticket.getType() == 1) {
                    ((TicketActivity) getActivity()).SlideInBottom(mGroupPostion, mChildPosition,
                            ticket.getRule());
                } else if (ticket.getType() == 0) {
                    TicketActivity activity = (TicketActivity) getActivity();
                    activity.drugInfo.id = ticket.getDrugId();
                    activity.drugInfo.changshang = ticket.getChangShang();
                    activity.drugInfo.topicid = ticket.getTopicId();
                    activity.drugInfo.yaoqingjifen = ticket.getInviteScore();
                    activity.drugInfo.name = ticket.getName();
                    activity.drugInfo.scannable = ticket.getScannable();
                    activity.drugInfo.chances = ticket.getChances();
                    activity.drugInfo.code_name = ticket.getCodeName();
                    activity.drugInfo.picurl = ticket.getPic();
                    activity.drugInfo.isAct = true;
                    activity.drugInfo.jifen = ticket.getJiFen();
                    activity.takePhoto(3);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载学习资料
     */
    private void downloadStudyData(final String drugId){
        if(mStudyCall != null){
            mStudyCall.cancel();
        }
        mStudyCall = MyOkHttp.requestGetBySyn(getActivity(), "https://api.app-backend.example/wap/start.php"
                        + "?action=get_drugact_content&drug_id="+drugId, "", new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // Refilled in place because the open dialog's adapter holds this same list.
                if (mStudyList != null) {
                    mStudyList.clear();
                }
                int upload_status = ParseUtil.parseInteger(result, "upload_status");
                String title = ParseUtil.parseString(result, "title");
                String task_list = ParseUtil.parseString(result, "task_list");
                // task_list arrives as a JSON string and is turned into study items with Gson; a
                // null result just leaves the list empty.
                ArrayList<UploadTicketStudy> studyList = new Gson().fromJson(task_list,
                        new TypeToken<ArrayList<UploadTicketStudy>>() {
                        }.getType());
                if (studyList != null) {
                    mStudyList.addAll(studyList);
                }
                if (upload_status == 0) {//需要学习
                    showStudyDialog(title, drugId);
                } else {//不用学习了
                    if (mStudyDialog != null) {
                        if (mStudyDialog.isShowing()) {
                            mStudyDialog.dismiss();
                        }
                    }

                    // The flat list and the search list stop at the first ticket with this drug
                    // id. The grouped loop's break only leaves the inner loop, so every group is
                    // still checked.
                    for (int i = 0; i < mAllTicketList.size(); i++) {
                        if (TextUtils.equals(mAllTicketList.get(i).getDrugId(), drugId)) {//换状态
                            mAllTicketList.get(i).setUpload_status(1);
                            break;
                        }
                    }

                    for (int i = 0; i < mSearchList.size(); i++) {
                        if (TextUtils.equals(mSearchList.get(i).getDrugId(), drugId)) {//换状态
                            mSearchList.get(i).setUpload_status(1);
                            break;
                        }
                    }

                    for (int i = 0; i < mDataList.size(); i++) {
                        for (int j = 0; j < mDataList.get(i).getChildren().size(); j++) {
                            if (TextUtils.equals(mDataList.get(i).getChildren().get(j).getDrugId(), drugId)) {//换状态
                                mDataList.get(i).getChildren().get(j).setUpload_status(1);
                                break;
                            }
                        }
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
     * Records the drug id for refreshData. If the dialog is already open, it only redraws the list
     * from the refilled mStudyList and updates the title. Otherwise it builds a new dialog, whose
     * items open their URL with their own title.
     */
    private void showStudyDialog(String title, String drugId){
        mStudyDrugId = drugId;
        if(mStudyDialog != null && mStudyDialog.isShowing()){
            if (mTicketStudyDialogAdapter != null) {
                mTicketStudyDialogAdapter.notifyDataSetChanged();
                mTvDialogTitle.setText(title);
            }
        }else{
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_upload_ticket_study, null, false);
            mTvDialogTitle = (TextView) view.findViewById(R.id.tv_title);
            ImageView iv = (ImageView) view.findViewById(R.id.iv_close);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            mTvDialogTitle.setText(title);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mStudyDialog.dismiss();
                }
            });

            mTicketStudyDialogAdapter = new TicketStudyDialogAdapter(mStudyList, new RecyclerItemClickLisenter() {
                @Override
                public void onItemClick(int position) {
                    RouteUtil.openUrl(getActivity(), mStudyList.get(position).getUrl(),
                            mStudyList.get(position).getTitle());
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.setAdapter(mTicketStudyDialogAdapter);

            builder.setView(view);
            mStudyDialog = builder.create();
            mStudyDialog.show();

            // Width, height (511 dp), transparent background and bottom gravity are applied after
            // show(), once the dialog's window has been set up.
            mStudyDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    YDDisplayHelper.dp2px(511));
            mStudyDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            mStudyDialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    /**
     * Search-list version of takeOrPickPhoto; it makes the same decision on upload_status and
     * type, indexing mSearchList by the single position.
     */
    public void takeOrPickPhoto(final int position) {
        try {
            if(mSearchList.get(position).getUpload_status() == 0){
                downloadStudyData(mSearchList.get(position).drugId);
            }else{
                Ticket ticket = mSearchList.get(position);
                if (ticket.getType() == 1) {
                    ((TicketActivity) getActivity()).SlideInBottom(position,
                            ticket.getRule());
                } else if (ticket.getType() == 0) {
                    TicketActivity activity = (TicketActivity) getActivity();
                    activity.drugInfo.id = ticket.getDrugId();
                    activity.drugInfo.changshang = ticket.getChangShang();
                    activity.drugInfo.topicid = ticket.getTopicId();
                    activity.drugInfo.yaoqingjifen = ticket.getInviteScore();
                    activity.drugInfo.name = ticket.getName();
                    activity.drugInfo.scannable = ticket.getScannable();
                    activity.drugInfo.chances = ticket.getChances();
                    activity.drugInfo.code_name = ticket.getCodeName();
                    activity.drugInfo.picurl = ticket.getPic();
                    activity.drugInfo.isAct = true;
                    activity.drugInfo.jifen = ticket.getJiFen();
                    activity.takePhoto(3);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the grouped ticket at these positions into the host's drugInfo and calls
     * takePhoto(3), the same code takeOrPickPhoto uses. Unlike takeOrPickPhoto, it does not check
     * upload_status or type.
     */
    public void TakePhoto(int mGroupPostion, int mChildPosition) {
        try {
            Ticket ticket;
            ticket = mDataList.get(mGroupPostion).getChildren().get(mChildPosition);
            TicketActivity activity = (TicketActivity) getActivity();
            activity.drugInfo.id = ticket.getDrugId();
            activity.drugInfo.changshang = ticket.getChangShang();
            activity.drugInfo.topicid = ticket.getTopicId();
            activity.drugInfo.yaoqingjifen = ticket.getInviteScore();
            activity.drugInfo.name = ticket.getName();
            activity.drugInfo.scannable = ticket.getScannable();
            activity.drugInfo.chances = ticket.getChances();
            activity.drugInfo.code_name = ticket.getCodeName();
            activity.drugInfo.picurl = ticket.getPic();
            activity.drugInfo.isAct = true;
            activity.drugInfo.jifen = ticket.getJiFen();
            activity.takePhoto(3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same copy as TakePhoto, but it first calls TicketActivity.initializeDrugInfo when the host's
     * drugInfo is null, and then calls pickPhoto(4) instead of takePhoto.
     */
    public void pickPhoto(int mGroupPostion, int mChildPosition) {
        try {
            Ticket ticket;
            ticket = mDataList.get(mGroupPostion).getChildren().get(mChildPosition);
            TicketActivity activity = (TicketActivity) getActivity();
            if (activity.drugInfo == null) {
                TicketActivity.initializeDrugInfo();
            }
            activity.drugInfo.id = ticket.getDrugId();
            activity.drugInfo.changshang = ticket.getChangShang();
            activity.drugInfo.topicid = ticket.getTopicId();
            activity.drugInfo.yaoqingjifen = ticket.getInviteScore();
            activity.drugInfo.name = ticket.getName();
            activity.drugInfo.scannable = ticket.getScannable();
            activity.drugInfo.chances = ticket.getChances();
            activity.drugInfo.code_name = ticket.getCodeName();
            activity.drugInfo.picurl = ticket.getPic();
            activity.drugInfo.isAct = true;
            activity.drugInfo.jifen = ticket.getJiFen();
            activity.pickPhoto(4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Search-list version of TakePhoto, indexing mSearchList by position.
     */
    public void TakePhoto(int position) {
        try {
            Ticket ticket;
            ticket = mSearchList.get(position);
            TicketActivity activity = (TicketActivity) getActivity();
            activity.drugInfo.id = ticket.getDrugId();
            activity.drugInfo.changshang = ticket.getChangShang();
            activity.drugInfo.topicid = ticket.getTopicId();
            activity.drugInfo.yaoqingjifen = ticket.getInviteScore();
            activity.drugInfo.name = ticket.getName();
            activity.drugInfo.scannable = ticket.getScannable();
            activity.drugInfo.chances = ticket.getChances();
            activity.drugInfo.code_name = ticket.getCodeName();
            activity.drugInfo.picurl = ticket.getPic();
            activity.drugInfo.isAct = true;
            activity.drugInfo.jifen = ticket.getJiFen();
            activity.takePhoto(3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Search-list version of pickPhoto, with the same null check on drugInfo before the fields are
     * copied.
     */
    public void pickPhoto(int position) {
        try {
            Ticket ticket;
            ticket = mSearchList.get(position);
            TicketActivity activity = (TicketActivity) getActivity();
            if (activity.drugInfo == null) {
                TicketActivity.initializeDrugInfo();
            }
            activity.drugInfo.id = ticket.getDrugId();
            activity.drugInfo.changshang = ticket.getChangShang();
            activity.drugInfo.topicid = ticket.getTopicId();
            activity.drugInfo.yaoqingjifen = ticket.getInviteScore();
            activity.drugInfo.name = ticket.getName();
            activity.drugInfo.scannable = ticket.getScannable();
            activity.drugInfo.chances = ticket.getChances();
            activity.drugInfo.code_name = ticket.getCodeName();
            activity.drugInfo.picurl = ticket.getPic();
            activity.drugInfo.isAct = true;
            activity.drugInfo.jifen = ticket.getJiFen();
            activity.pickPhoto(4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if(mDrugCall != null){
            mDrugCall.cancel();
        }

        if(mStudyCall != null){
            mStudyCall.cancel();
        }

        if (mStudyDialog != null && mStudyDialog.isShowing()) {
            mStudyDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Reloads the grouped list. If the study dialog is still open, it also asks for that drug's
     * material again; a status other than 0 then closes the dialog and marks the drug as studied.
     */
    public void refreshData(){
        startDownloadBannerData();
        if (mStudyDialog != null) {
            if (mStudyDialog.isShowing()) {
                downloadStudyData(mStudyDrugId);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_search_guide) {
            mIvSearchGuide.setVisibility(View.GONE);
        } else if (id == R.id.iv_toggle_guide) {
            mIvToggleGuide.setVisibility(View.GONE);
        } else if (id == R.id.iv_clear) {
            mEtSearch.setText("");
        }
    }
}
