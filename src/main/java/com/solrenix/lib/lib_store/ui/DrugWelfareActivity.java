/*
 * Shows a screen of welfare tabs. On creation it reads an optional tab id and ms id from the
 * launching intent, shows a loading dialog and requests the tab list. parseJson fills mTabList and
 * reads the total score and an alert flag. The callback then builds the tabs and their fragments,
 * binds them through the adapter to the ViewPager, and restyles each tab's custom view as the
 * selection changes. A failed or unparsable response hides the dialog and closes the screen; the
 * public getters, setter and reLoad expose the score, the ms id and the request to other code.
 */
package com.solrenix.lib.lib_store.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.CommonUtil;
import com.solrenix.lib.lib_base.Constant;
import com.solrenix.lib.lib_base.LoadingDialog;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.ReqCallBack;
import com.solrenix.lib.lib_store.adapter.DrugWelfareFragmentAdapter;
import com.solrenix.lib.lib_store.bean.DrugWelfareTab;
import com.solrenix.lib_common_ui.BaseActivity;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrugWelfareActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys read in init: TAB_ID picks the tab to open on, and MS_ID is passed on to
     * flash-sale fragments.
     */
    public static final String TAB_ID = "tab_id";
    public static final String MS_ID = "ms_id";

    TextView mTvHeadTitle;
    View mArrowView;
    RelativeLayout mMyWelfareLayout;

    TabLayout mTabLayout;
    ViewPager mViewPager;

    private DrugWelfareFragmentAdapter mDrugWelfareFragmentAdapter;

    /**
     * The pending tab-list request, kept so onDestroy can cancel it.
     */
    private Call mCall;

    /**
     * Filled by parseJson, which clears it first; tab order and the default position both index
     * into this list.
     */
    private ArrayList<DrugWelfareTab> mTabList = new ArrayList<>();

    /**
     * Index of the tab shown first; parseJson sets it to the last entry whose status is 1 or 2,
     * and it starts at 0.
     */
    private int mSelectTabPosition = 0;

    /**
     * Set from the response's total_score and handed to each flash-sale fragment as it is built;
     * it can also be read or written through getTotalScore and setTotalScore.
     */
    public int mTotalScore = 0;

    /**
     * Set from the response's is_alert value in parseJson.
     */
    private int mIsShowReceiveAward = 0;

    private String mTabId;
    private String mMsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_welfare);

        // The dialog stays up until the response callback hides it, on success or on failure.
        LoadingDialog.newInstance(this).show(true, true);

        // On KitKat and later the status bar is made translucent, so the layout draws beneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        init();
    }

    private void init(){
        // Either extra may be absent, which leaves its id null; mTabId is only used when it is
        // non-empty.
        if(getIntent() != null){
            mTabId = getIntent().getStringExtra(TAB_ID);
            mMsId = getIntent().getStringExtra(MS_ID);
        }
        mTvHeadTitle = findViewById(R.id.tv_head_title);
        mArrowView = findViewById(R.id.arrowView);
        mMyWelfareLayout = findViewById(R.id.my_welfare_layout);
        mTabLayout = findViewById(R.id.tabLayout);
        mViewPager = findViewById(R.id.viewPager);
        // Both views share the onClick handler below, which tells them apart by view id.
        mArrowView.setOnClickListener(this);
        mMyWelfareLayout.setOnClickListener(this);
        downloadData();
    }

    public void downloadData(){
        // The version and user name from Constant are added as query parameters, and the returned
        // Call is kept for cancelling.
        mCall = MyOkHttp.requestGetBySyn(this, "https://api.store.example/wap/start.php?action=welfare_tab_list" + "&version=" + Constant.mVersion + "&member_phone=" + Constant.mUserName, "", new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // When the body is not JSON or parsing fails, the loading dialog is hidden and
                // the screen is closed, as on a failed request.
                if(CommonUtil.isJson(result) && parseJson(result)){
                    // Each tab is tagged with its list index, so tab i lines up with mTabList
                    // entry i.
                    for(int i = 0; i < mTabList.size(); i++){
                        TabLayout.Tab tab = mTabLayout.newTab();
                        tab.setTag(i);
                        tab.setText(mTabList.get(i).getTitle());
                        mTabLayout.addTab(tab);
                    }

                    ArrayList<Fragment> mFragmentList = new ArrayList<>();
                    mFragmentList.clear();
                    // A type 1 tab gets the draw-end fragment when its status is 2 and the
                    // draw-start fragment otherwise. A type 2 tab gets a flash-sale fragment that
                    // also receives the current score and mMsId. Any other type adds no fragment.
                    for(int i = 0; i < mTabList.size(); i++){
                        if(TextUtils.equals(mTabList.get(i).getType(), "1")){
                            if(TextUtils.equals(mTabList.get(i).getState(), "2")){
                                mFragmentList.add(new DrugWelfareLotteryDrawEndFragment(mTabList.get(i).getId(), mTabList.get(i).getState()));
                            }else{
                                mFragmentList.add(DrugWelfareLotteryDrawStartFragment.newInstance(mTabList.get(i).getId(), mTabList.get(i).getState()));
                            }
                        }else if(TextUtils.equals(mTabList.get(i).getType(), "2")){
                            mFragmentList.add(new DrugWelfareFlashSaleFragment(mTabList.get(i).getId(), mTabList.get(i).getState(), mTotalScore, mMsId));
                        }
                    }

                    // Unselected text is white, and selected text uses the same red that the
                    // custom views use below.
                    mTabLayout.setTabTextColors(Color.WHITE, Color.parseColor("#fe3f5e"));
                    // Built from the fragment list and the tab entries; it also supplies each
                    // tab's custom view in the loop below.
                    DrugWelfareFragmentAdapter mDrugWelfareFragmentAdapter = new DrugWelfareFragmentAdapter(mFragmentList, mTabList, getSupportFragmentManager(), DrugWelfareActivity.this);
                    //将viewpager的缓存页数设置为1
                    mViewPager.setOffscreenPageLimit(1);
                    //为viewpager设置adapter
                    mViewPager.setAdapter(mDrugWelfareFragmentAdapter);
                    //把tabLayout和viewPager关联起来实现联动
                    mTabLayout.setupWithViewPager(mViewPager);
                    // Guarded because an empty list has no position to select. The jump is not
                    // animated, and the matching entry is marked selected.
                    if(mTabList.size() > 0) {
                        mViewPager.setCurrentItem(mSelectTabPosition, false);
                        mTabList.get(mSelectTabPosition).setSelected(true);
                    }
                    //循环取出tabLayout并且为每个tab设置自定义视图
                    for (int i = 0; i < mTabLayout.getTabCount(); i++){
                        // Each tab gets a custom view in place of the default look; the listener
                        // below restyles these views.
                        TabLayout.Tab tab = mTabLayout.getTabAt(i);
                        if (tab != null) {
                            tab.setCustomView(mDrugWelfareFragmentAdapter.getTabView(i));
                        }
                    }
                    //tabLayout添加监听事件
                    mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        // A selected tab shows its background and a bold red title and time. Any
                        // failure while looking up these views is printed and then ignored.
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            if(tab.getCustomView() != null) {
                                try {
                                    View customView = tab.getCustomView();
                                    RelativeLayout bgLayout = customView.findViewById(R.id.bg_layout);
                                    TextView tvTitle = customView.findViewById(R.id.tv_title);
                                    TextView tvTime = customView.findViewById(R.id.tv_time);
                                    //显示背景
                                    bgLayout.setVisibility(View.VISIBLE);
                                    //改变文字颜色
                                    tvTitle.setTextColor(Color.parseColor("#fe3f5e"));
                                    tvTime.setTextColor(Color.parseColor("#fe3f5e"));
                                    //设置tv样式加粗
                                    tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                                    tvTime.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Reverses onTabSelected: the background is hidden and the text goes back
                        // to white and normal weight.
                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {
                            if(tab.getCustomView() != null) {
                                try {
                                    View customView = tab.getCustomView();
                                    RelativeLayout bgLayout = customView.findViewById(R.id.bg_layout);
                                    TextView tvTitle = customView.findViewById(R.id.tv_title);
                                    TextView tvTime = customView.findViewById(R.id.tv_time);
                                    //隐藏背景
                                    bgLayout.setVisibility(View.GONE);
                                    //改变文字颜色
                                    tvTitle.setTextColor(Color.WHITE);
                                    tvTime.setTextColor(Color.WHITE);
                                    //设置tv样式正常
                                    tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                                    tvTime.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {

                        }
                    });
                    // The listener was added after the first selection, so the starting tab is
                    // styled here directly. For example, statuses 0,1,1,2 give position 3, and
                    // that tab's view is highlighted.
                    if(mTabList.size() > 0) {
                        //当前选中的tab设置选中样式
                        View customView = mTabLayout.getTabAt(mSelectTabPosition).getCustomView();
                        RelativeLayout bgLayout = customView.findViewById(R.id.bg_layout);
                        TextView tvTitle = customView.findViewById(R.id.tv_title);
                        TextView tvTime = customView.findViewById(R.id.tv_time);
                        //显示背景
                        bgLayout.setVisibility(View.VISIBLE);
                        //改变文字颜色
                        tvTitle.setTextColor(Color.parseColor("#fe3f5e"));
                        tvTime.setTextColor(Color.parseColor("#fe3f5e"));
                        //设置tv样式加粗
                        tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        tvTime.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }

                    // A requested tab id overrides the default position. The loop does not stop at
                    // a match, so if ids repeat, the last match wins. This switch is animated and
                    // reaches the listener for restyling.
                    if(!TextUtils.isEmpty(mTabId)){
                        for(int i = 0; i < mTabList.size(); i++){
                            if(mTabList.get(i).getId().equals(mTabId)){
                                mViewPager.setCurrentItem(i);
                            }
                        }
                    }

                    // The dialog is hidden only after every tab and page is set up.
                    LoadingDialog.hides();
                }else{
                    LoadingDialog.hides();
                    finish();
                }
            }

            // After the error message is handed on, the dialog is hidden and the screen closed, as
            // in the unparsable case.
            @Override
            public void onReqFailed(String errorMsg) {
                t(errorMsg);
                LoadingDialog.hides();
                finish();
            }
        });
    }

    /**
     * The custom layout is set on the window after show(), replacing the dialog's own content. Its
     * receive button opens MyDrugWelfareActivity and then dismisses the dialog.
     */
    private void showReceiveAwardDialog(){
        AlertDialog dialog = new AlertDialog.Builder(DrugWelfareActivity.this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_receive_award);
        TextView mTvReceive = window.findViewById(R.id.tv_receive);
        mTvReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DrugWelfareActivity.this, MyDrugWelfareActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    /**
     * Returns true when the body parses, even if it has no list. Any JSONException, such as from a
     * non-numeric total_score, returns false, and the caller then closes the screen. Because the
     * list is cleared first, entries parsed before a failure stay in mTabList.
     */
    public boolean parseJson(String msg)  {
        try {
            if(mTabList != null){
                mTabList.clear();
            }
            JSONObject jsonObject = new JSONObject(msg);
            if(jsonObject.has("total_score")){
                mTotalScore = Integer.valueOf(jsonObject.getInt("total_score"));
            }
            if(jsonObject.has("is_alert")){
                mIsShowReceiveAward = Integer.valueOf(jsonObject.getInt("is_alert"));
            }
            if(jsonObject.has("list")){
                // The list is read as text and then parsed again into an array; getString on an
                // array value gives its JSON text.
                String list = jsonObject.getString("list");
                JSONArray jsonArray = new JSONArray(list);
                for(int i = 0; i < jsonArray.length(); i++){
                    JSONObject object = jsonArray.getJSONObject(i);
                    DrugWelfareTab drugWelfareTab = new DrugWelfareTab();
                    // A missing key leaves that field of the tab unset.
                    if(object.has("id")){
                        drugWelfareTab.setId(object.getString("id"));
                    }
                    if(object.has("time")){
                        drugWelfareTab.setTime(object.getString("time"));
                    }
                    if(object.has("type")){
                        drugWelfareTab.setType(object.getString("type"));
                    }
                    if(object.has("list_status")){
                        // Statuses 0, 1 and 2 each map to a fixed title. Any other value gets no
                        // title but is still stored as the state.
                        String state = object.getString("list_status");
                        if(TextUtils.equals(state, "0")){
                            drugWelfareTab.setTitle("即将开场");
                        }else if(TextUtils.equals(state, "1")){
                            drugWelfareTab.setTitle("已开始");
                        }else if(TextUtils.equals(state, "2")){
                            drugWelfareTab.setTitle("已结束");
                        }
                        // Later matches overwrite earlier ones, so the last started or ended entry
                        // becomes the default tab; for example, statuses 0,1,2,0 give 2.
                        if(TextUtils.equals(state, "2") || TextUtils.equals(state, "1")){
                            mSelectTabPosition = i;
                        }
                        drugWelfareTab.setState(state);
                    }
                    // An entry is added even when it has none of the keys, so the tab count always
                    // equals the array length.
                    mTabList.add(drugWelfareTab);
                }
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Sends the same request again; parseJson clears mTabList before refilling it.
     */
    public void reLoad(){
        downloadData();
    }

    public void setTotalScore(int mTotalScore) {
        this.mTotalScore = mTotalScore;
    }

    public int getTotalScore() {
        return mTotalScore;
    }

    /**
     * The back arrow closes the screen, and the my-welfare row opens MyDrugWelfareActivity.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.arrowView) {
            finish();
        } else if (id == R.id.my_welfare_layout) {
            Intent intent = new Intent(DrugWelfareActivity.this, MyDrugWelfareActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Returns the MS_ID extra as it was received, or null when the intent had none.
     */
    public String getMsId() {
        return mMsId;
    }

    @Override
    protected void onDestroy() {
        // Stops the request if it is still pending when the screen is destroyed.
        if (mCall != null) {
            mCall.cancel();
        }
        super.onDestroy();
    }
}
