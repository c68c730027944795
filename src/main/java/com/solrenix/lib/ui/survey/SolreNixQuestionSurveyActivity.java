/*
 * A screen that fetches the survey list for the current user and shows it as image cards, or shows
 * an empty layout when there is nothing to show. onCreate shows a loading dialog, works out the
 * card width and calls init. init wires the back arrow and the adapter, then starts the download.
 * The reply is parsed into mQuestionSurveyList, which the adapter reads directly, so every change
 * to that list is followed by notifyDataSetChanged. Tapping a card opens that survey's URL with
 * its title, and onDestroy cancels any request still running.
 */
package com.solrenix.lib.ui.survey;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.CommonUtil;
import com.solrenix.lib.lib_base.Constant;
import com.solrenix.lib.lib_base.ImageLoaderManager;
import com.solrenix.lib.lib_base.LoadingDialog;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.ReqCallBack;
import com.solrenix.lib.util.Utils;
import com.solrenix.lib_common_ui.BaseActivity;
import com.solrenix.lib_common_ui.utils.YDDisplayHelper;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问卷调查界面
 */

public class SolreNixQuestionSurveyActivity extends BaseActivity {
    //问卷调查数据
    private ArrayList<QuestionSurvey> mQuestionSurveyList = new ArrayList<>();
    private View arrowView;
    private RecyclerView mRvSurvey;
    private Call mSurveyCall;
    private RelativeLayout lay_ZanWu;
    private QuestionSurveyAdapter myAdapter;
    /**
     * Stays 0 until onCreate sets it; while it is 0 the adapter keeps the picture's layout size
     * from the XML.
     */
    private int itemWidth = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
        setContentView(R.layout.solrenix_question_survey_activity);
        // Shown before the first request starts. It is hidden when the request fails or its reply
        // is parsed below.
        LoadingDialog.newInstance(this).show(true, true);
        // Screen width minus dp2px(34), one 17 margin per side. For example, if the screen is 1080
        // px and dp2px returns 102, the width is 978.
        itemWidth = getScreenWidth(this) - YDDisplayHelper.dp2px(17 * 2f);
        init();
    }

    private void init() {
        arrowView = findViewById(R.id.arrowView);

        arrowView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        lay_ZanWu = (RelativeLayout) findViewById(R.id.zanwu_lay);
        mRvSurvey = (RecyclerView) findViewById(R.id.rv_survey);
        myAdapter = new QuestionSurveyAdapter();
        // The tap reads the url and title stored at the tapped position in the shared list; the
        // remaining arguments to openUrl are fixed.
        myAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                Utils.openUrl(SolreNixQuestionSurveyActivity.this, mQuestionSurveyList.get(position).url, mQuestionSurveyList.get(position).title, 0, "0", "", "");
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRvSurvey.setLayoutManager(layoutManager);
        mRvSurvey.setAdapter(myAdapter);
        // Runs after the adapter is attached, so the notifyDataSetChanged calls in the reply
        // handler refresh a list that is already showing.
        QuestionSurveyDownload();
    }

    /**
     * 问卷调查
     */
    private void QuestionSurveyDownload() {
        // Any earlier call still held is cancelled first, so at most one survey request is kept in
        // mSurveyCall.
        if (mSurveyCall != null) {
            mSurveyCall.cancel();
        }
        mSurveyCall = MyOkHttp.requestGetBySyn(this, "https://api.survey-host.example/wap/w.php?action=survey&member_phone=" + Constant.mUserName + "&version=" + Constant.mVersion,
                "", new ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        // A reply that CommonUtil.isJson rejects changes nothing: the views and
                        // the loading dialog stay as they are.
                        if (CommonUtil.isJson(result)) {
                            if (parseJson(result)) {
                                // A parse that succeeds can still yield no entries, when "detail"
                                // is absent or is an empty array. The empty layout is shown in
                                // that case.
                                if (mQuestionSurveyList.size() == 0) {
                                    mRvSurvey.setVisibility(View.GONE);
                                    lay_ZanWu.setVisibility(View.VISIBLE);
                                } else {
                                    lay_ZanWu.setVisibility(View.GONE);
                                    mRvSurvey.setVisibility(View.VISIBLE);
                                }
                                myAdapter.notifyDataSetChanged();
                                LoadingDialog.hides();
                            } else {
                                // A failed parse may leave entries added before the exception, so
                                // the list is cleared before the empty layout is shown.
                                mQuestionSurveyList.clear();
                                myAdapter.notifyDataSetChanged();
                                mRvSurvey.setVisibility(View.GONE);
                                lay_ZanWu.setVisibility(View.VISIBLE);
                                LoadingDialog.hides();
                            }
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        mRvSurvey.setVisibility(View.GONE);
                        lay_ZanWu.setVisibility(View.VISIBLE);
                        LoadingDialog.hides();
                    }
                });
    }

    /**
     * 解析问卷调查数据
     */
    public boolean parseJson(String data) {
        // Earlier results are dropped so a repeated parse does not append duplicates.
        if (mQuestionSurveyList.size() != 0) {
            mQuestionSurveyList.clear();
        }
        try {
            JSONObject object = new JSONObject(data);
            // Without a "detail" key the method returns true with an empty list.
            if (object.has("detail")) {
                JSONArray array = object.getJSONArray("detail");
                for (int i = 0; i < array.length(); i++) {
                    // An element that is not an object throws JSONException, which ends the parse
                    // with false after earlier elements were already added.
                    JSONObject mObject = array.getJSONObject(i);
                    QuestionSurvey QuestionSurvey = new QuestionSurvey();
                    // Every key is optional; a missing one leaves that field at its "" default.
                    if (mObject.has("title")) {
                        QuestionSurvey.title = mObject.getString("title");
                    }
                    if (mObject.has("pic")) {
                        QuestionSurvey.pic = mObject.getString("pic");
                    }
                    if (mObject.has("descript")) {
                        QuestionSurvey.descript = mObject.getString("descript");
                    }
                    if (mObject.has("url")) {
                        QuestionSurvey.url = mObject.getString("url");
                    }
                    if (mObject.has("q_id")) {
                        QuestionSurvey.q_id = mObject.getString("q_id");
                    }
                    if (mObject.has("cate_id")) {
                        QuestionSurvey.cate_id = mObject.getString("cate_id");
                    }
                    mQuestionSurveyList.add(QuestionSurvey);
                }
            }


        } catch (JSONException e) {
            // On failure the caller shows the empty state and hides the loading dialog.
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * One survey card. All fields start as "", so missing keys never hand null to setText.
     */
    public class QuestionSurvey {
        public String title = "";
        public String pic = "";
        public String descript = "";
        public String url = "";
        public String q_id = "";
        public String cate_id = "";
    }

    public int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        // Uses the default display's width in pixels, read from the WindowManager service of the
        // given context.
        int width = wm.getDefaultDisplay().getWidth();
        return width;
    }

    public class QuestionSurveyAdapter extends RecyclerView.Adapter<QuestionSurveyAdapter.ViewHolder> {

        private OnItemClickListener mListener;

        public QuestionSurveyAdapter() {
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_title;
            public TextView tv_descript;
            public ImageView iv_pic;
            public RelativeLayout rl_intosurvey;
            public View dark;

            public ViewHolder(View view) {
                super(view);
                tv_title = (TextView) view.findViewById(R.id.tv_title);
                tv_descript = (TextView) view.findViewById(R.id.tv_descript);
                iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
                rl_intosurvey = (RelativeLayout) view.findViewById(R.id.rl_intosurvey);
                dark = view.findViewById(R.id.dark_view);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            // Inflating with a null parent means the layout_ attributes on the item's root view
            // are not applied.
            View view = LayoutInflater.from(SolreNixQuestionSurveyActivity.this).inflate(R.layout.solrenix_questionsurvey_item, null);

            final ViewHolder viewHolder = new ViewHolder(view);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // The adapter reads the activity's list directly, so the list and the adapter's count
            // must change together.
            holder.tv_title.setText(mQuestionSurveyList.get(position).title);
            holder.tv_descript.setText(mQuestionSurveyList.get(position).descript);

            // The get calls above would already throw for a position at or past the list size, so
            // execution that reaches this check takes the else branch.
            if (position >= mQuestionSurveyList.size()) {
                holder.iv_pic.setVisibility(View.GONE);
                holder.dark.setVisibility(View.GONE);
            } else {
                holder.iv_pic.setVisibility(View.VISIBLE);
                holder.dark.setVisibility(View.VISIBLE);
                if (itemWidth != 0) {
                    // Height keeps a 590:266 ratio. For example, a width of 978 gives (int)(978 ×
                    // 0.4508) = 440.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, (int) (itemWidth * (266 / 590f)));
                    holder.iv_pic.setLayoutParams(layoutParams);
                }

                ImageLoaderManager.getInstance().displayImageForView(holder.iv_pic, mQuestionSurveyList.get(position).pic, R.drawable.loader590x266, R.drawable.loader590x266);
            }

            // The listener captures the position that was bound. mListener must be set before any
            // tap, and init sets it before attaching the adapter.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(position);
                }
            });

        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            mListener = listener;
        }

        @Override
        public int getItemCount() {
            // The row count follows the shared list, so it is 0 until a reply has been parsed.
            return mQuestionSurveyList.size();
        }
    }

    interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    protected void onDestroy() {
        // Any survey request still running is cancelled before the activity is torn down.
        if (mSurveyCall != null) {
            mSurveyCall.cancel();
        }
        super.onDestroy();
    }
}
