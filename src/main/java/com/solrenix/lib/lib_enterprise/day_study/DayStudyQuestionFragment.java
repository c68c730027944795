/*
 * Shows one single- or multiple-choice question built from a JSON string, lets the user pick
 * options inline or in a dialog, and posts the chosen option ids to a server. parseJson runs in
 * onCreate and fills the question fields and mOptionsList. The inline layout and the dialog both
 * render from that one list and write picks back into it. clickCommit joins the selected ids and
 * calls postResult, and on success mIsCommit becomes 1 and showSelectUI locks the options and
 * shows the result on the page and, if it is open, in the dialog. While mIsCommit is 1, options
 * are disabled and the commit button is hidden.
 */
package com.solrenix.lib.lib_enterprise.day_study;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.Constant;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.ParseUtil;
import com.solrenix.lib.lib_base.ReqCallBack;
import com.solrenix.lib.lib_base.UtilsTool;
import com.solrenix.lib_common_ui.scroll.ScrollAbleFragment;
import com.solrenix.lib_common_ui.scroll.ScrollableHelper;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.FormBody;

/**
 * 商学院问题Fragment
 */
public class DayStudyQuestionFragment extends ScrollAbleFragment implements ScrollableHelper.ScrollableContainer{

    ScrollView mScrollView;
    TextView mTvTitle;
    ImageView mIvBg;
    ImageView mIvResult;
    LinearLayout mOptionsLayout;
    TextView mTvCommit;
    TextView mTvRightAnswer;

    private static final String ID = "DayStudyQuestionFragment.ID";
    private static final String QUESTION_JSON = "DayStudyQuestionFragment.QUESTION_JSON";

    private Context mContext;

    private LinearLayout mDialogOptionsLayout;
    private TextView mTvDialogCommit;
    private TextView mTvDialogRightAnswer;

    /**
     * Holds the selection state for both option layouts, which look entries up by child position,
     * so child j of either layout must match entry j here.
     */
    private ArrayList<DrugStudyOption> mOptionsList = new ArrayList<>();

    private String mIsAnswerRight = "0"; // 回答答案是否正确
    private String mQuestionId = "";  //问题Id
    private String mDayStudyId = "";  //商学院id
    private String mQuestionJson = "";

    private AlertDialog mQuestionDialog;
    private ImageView mIvDialogResult;
    /**
     * Read from "is_commit" in the JSON, set to 1 after a successful post, and also writable
     * through setIsCommit.
     */
    private int mIsCommit = 0; //是否回答过问题  0未回答  1已回答
    private int mQuestionType = 0; //问题类型 0单选 1多选
    private String mQuestionTitle = ""; //问题title
    private String mRightAnswer = ""; // 正确答案
    /**
     * Read only in parseJson to mark earlier choices, while clickCommit builds its own id string
     * for new submissions.
     */
    private String mSelectOptionIds = ""; //选择答案的ids ","号隔开的字符串

    private Call mPostResultCall;
    /**
     * Blocks opening a second dialog while one is up, and is cleared by the dismiss listener.
     */
    private boolean mQuestionDialogIsShowing = false;

    public DayStudyQuestionFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    public static DayStudyQuestionFragment getInstance(String id, String json) {

        DayStudyQuestionFragment fragment = new DayStudyQuestionFragment();
        Bundle args = new Bundle();
        args.putString(ID, id);
        args.putString(QUESTION_JSON, json);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mDayStudyId = getArguments().getString(ID);
            mQuestionJson = getArguments().getString(QUESTION_JSON);
            // Parsing happens before any view exists because onActivityCreated renders the title
            // and options from the parsed fields.
            if(mQuestionJson != null)
                parseJson();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_day_study_question;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mScrollView = getView().findViewById(R.id.scrollView);
        mTvTitle = getView().findViewById(R.id.tv_title);
        mIvBg = getView().findViewById(R.id.iv_bg);
        mIvResult = getView().findViewById(R.id.iv_result);
        mOptionsLayout = getView().findViewById(R.id.options_layout);
        mTvRightAnswer = getView().findViewById(R.id.tv_right_answer);
        mTvCommit = getView().findViewById(R.id.tv_commit);
        mTvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCommit();
            }
        });

        // setOptionsLayout has to run before showSelectUI, since showSelectUI walks the child
        // views it adds.
        mTvTitle.setText(mQuestionTitle);
        setOptionsLayout();
        showSelectUI();
    }

    private void parseJson(){

        mQuestionId = ParseUtil.parseString(mQuestionJson, "question_id");
        mIsCommit = ParseUtil.parseInteger(mQuestionJson, "is_commit");
        mIsAnswerRight = ParseUtil.parseString(mQuestionJson, "is_right");
        mSelectOptionIds = ParseUtil.parseString(mQuestionJson, "optionIds");
        mRightAnswer = ParseUtil.parseString(mQuestionJson, "right_answer");
        mQuestionType = ParseUtil.parseInteger(mQuestionJson, "question_type");
        mQuestionTitle = ParseUtil.parseString(mQuestionJson, "question_title");

        // The options arrive as a JSON string under "option_list" and are turned into
        // DrugStudyOption objects by Gson; if Gson returns null, mOptionsList stays empty.
        String optionListStr = ParseUtil.parseString(mQuestionJson, "option_list");
        Gson gson = new Gson();
        ArrayList<DrugStudyOption> list = gson.fromJson(optionListStr, new TypeToken<ArrayList<DrugStudyOption>>(){}.getType());
        if(list != null){
            if(mIsCommit == 1){ // 回答过该问题，设置选中状态
                for (int i = 0; i < list.size(); i++) {
                    // Wrapping both sides in commas makes the match exact: with optionIds "12,3",
                    // option 3 matches because ",12,3," contains ",3,", but option 2 does not
                    // because ",2," is absent.
                    if(!TextUtils.isEmpty(mSelectOptionIds) && ("," + mSelectOptionIds + ",").contains("," + list.get(i).getOption_id() + ",")){
                        list.get(i).setSelect(true);
                    }
                }
            }
            mOptionsList.addAll(list);
        }

    }

    private void setOptionsLayout(){

        mOptionsLayout.removeAllViews();
        for (int i = 0; i < mOptionsList.size(); i++) {
            DrugStudyOption option = mOptionsList.get(i);
            ImageView iv_option;
            TextView tv_option;
            View optionView = LayoutInflater.from(getActivity()).inflate(R.layout.item_day_study_question_option, null, false);
            iv_option = optionView.findViewById(R.id.iv_option);
            tv_option = optionView.findViewById(R.id.tv_option);
            // The index tag tells the click handler which list entry the tapped row belongs to.
            optionView.setTag(i);
            if(option.isSelect()){
                iv_option.setSelected(true);
            }else{
                iv_option.setSelected(false);
            }
            tv_option.setText(option.getOption_content());
            if(mIsCommit == 1){ //如果已回答该问题，不让选择答案
                optionView.setEnabled(false);
            }else {
                optionView.setEnabled(true);
                optionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        int position = (int) v.getTag();
                        // For a single choice, every row is visited so that only the tapped one
                        // ends up selected, both on screen and in mOptionsList.
                        if (mQuestionType == 0) { //单选题
                            for (int j = 0; j < mOptionsLayout.getChildCount(); j++) {
                                View childView = mOptionsLayout.getChildAt(j);
                                ImageView tvOption = childView.findViewById(R.id.iv_option);
                                if (position == j) {
                                    tvOption.setSelected(true);
                                    mOptionsList.get(j).setSelect(true);
                                } else {
                                    tvOption.setSelected(false);
                                    mOptionsList.get(j).setSelect(false);
                                }
                            }
                        } else if (mQuestionType == 1) { //多选
                            // For a multiple choice, only the tapped row flips, and iv_option is
                            // the icon captured for that row when it was built.
                            if (iv_option.isSelected()) {
                                iv_option.setSelected(false);
                                mOptionsList.get(position).setSelect(false);
                            } else {
                                iv_option.setSelected(true);
                                mOptionsList.get(position).setSelect(true);
                            }
                        }
                    }
                });
            }
            mOptionsLayout.addView(optionView);
        }

    }

    @Override
    public View getScrollableView() {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void postResult(String optionIds) {

        // The request is stamped with the current time in whole seconds, so 5000 ms gives "5", and
        // the sign is computed from that same string.
        String unixTime = System.currentTimeMillis()/1000 + "";
        String sign = UtilsTool.getSign(unixTime);
        sign = sign.trim();

        FormBody formBody = new FormBody.Builder()
                .add("dayStudy_id", mDayStudyId)
                .add("question_id", mQuestionId)
                .add("optionIds", optionIds)
                .add("version", Constant.mVersion)
                .add("member_phone", Constant.mUserName)
                .add("unixtime", unixTime)
                .add("sign", sign)
                .build();

        // The call is kept in mPostResultCall so onDestroy can cancel it. On success the
        // response's "is_right" replaces the stored answer flag, the question is marked answered,
        // and the page is refreshed.
        mPostResultCall = MyOkHttp.requestPostBySyn(mContext, "https://api.study-host.example/wap/start.php?action=dayStudyQuestion", formBody, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                mIsAnswerRight = ParseUtil.parseString(result, "is_right");
                mIsCommit = 1;
                showSelectUI();
            }

            @Override
            public void onReqFailed(String errorMsg) {
                t(errorMsg);
            }
        });

    }

    /**
     * An answered question: the commit button gives way to the right/wrong mark and the right answer.
     */
    private void showAnswerResult(TextView commit, ImageView result, TextView rightAnswer) {
        commit.setVisibility(View.GONE);
        result.setVisibility(View.VISIBLE);
        // Only the exact string "1" counts as correct, so any other value, including null from a
        // missing field, shows the error icon.
        if(TextUtils.equals(mIsAnswerRight, "1")){
            result.setBackgroundResource(R.drawable.icon_day_study_answer_right);
        }else{
            result.setBackgroundResource(R.drawable.icon_day_study_answer_error);
        }
        rightAnswer.setVisibility(View.VISIBLE);
        rightAnswer.setText("正确答案：" + mRightAnswer);
    }

    /**
     * @description 根据是否已回答判断选择状态
     */
    private void showSelectUI() {
        // Does nothing while the question is unanswered, leaving the commit button and the enabled
        // options as they were built.
        if(mIsCommit == 1) { //已经回答过
            showAnswerResult(mTvCommit, mIvResult, mTvRightAnswer);

            for (int i = 0; i < mOptionsLayout.getChildCount(); i++) { // 设置选中状态，不让点击
                View childView = mOptionsLayout.getChildAt(i);
                childView.setEnabled(false);
                ImageView tvOption = childView.findViewById(R.id.iv_option);
                // Copies the stored selection back onto each icon, which relies on the child count
                // matching mOptionsList.
                if(mOptionsList.get(i).isSelect()){
                    tvOption.setSelected(true);
                }else{
                    tvOption.setSelected(false);
                }
            }

            // The dialog's views are set only inside showQuestionDialog, and checking the dialog
            // first keeps them from being touched before that.
            if(mQuestionDialog != null && mQuestionDialog.isShowing()){ //如果弹窗正在显示
                showAnswerResult(mTvDialogCommit, mIvDialogResult, mTvDialogRightAnswer);

                for (int i = 0; i < mDialogOptionsLayout.getChildCount(); i++) { // 不让点击
                    View childView = mDialogOptionsLayout.getChildAt(i);
                    childView.setEnabled(false);
                }
            }

        }
    }

    /**
     * Builds a new dialog on each call from the current mOptionsList, so it reflects picks made
     * inline, and picks made in it write to the same list.
     */
    public void showQuestionDialog(){
        if(!mQuestionDialogIsShowing) {
            mQuestionDialogIsShowing = true;
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.MyDialog);
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_day_study_question, null, false);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            mIvDialogResult = view.findViewById(R.id.iv_result);
            mDialogOptionsLayout = view.findViewById(R.id.options_layout);
            mTvDialogRightAnswer = view.findViewById(R.id.tv_right_answer);
            mTvDialogCommit = view.findViewById(R.id.tv_commit);

            tvTitle.setText(mQuestionTitle);

            mDialogOptionsLayout.removeAllViews();
            for (int i = 0; i < mOptionsList.size(); i++) {
                DrugStudyOption option = mOptionsList.get(i);
                View optionView = LayoutInflater.from(getActivity()).inflate(R.layout.item_day_study_question_option, null, false);
                ImageView iv_option = optionView.findViewById(R.id.iv_option);
                TextView tv_option = optionView.findViewById(R.id.tv_option);
                optionView.setTag(i);
                iv_option.setSelected(option.isSelect());
                tv_option.setText(option.getOption_content());
                if (mIsCommit == 1) { //如果已回答该问题，不让选择答案
                    optionView.setEnabled(false);
                } else {
                    optionView.setEnabled(true);
                    optionView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            int position = (int) v.getTag();
                            if (mQuestionType == 0) { //单选题
                                for (int j = 0; j < mDialogOptionsLayout.getChildCount(); j++) {
                                    View childView = mDialogOptionsLayout.getChildAt(j);
                                    ImageView tvOption = childView.findViewById(R.id.iv_option);
                                    if (position == j) {
                                        tvOption.setSelected(true);
                                        mOptionsList.get(j).setSelect(true);
                                    } else {
                                        tvOption.setSelected(false);
                                        mOptionsList.get(j).setSelect(false);
                                    }
                                }
                            } else if (mQuestionType == 1) { //多选
                                if (iv_option.isSelected()) {
                                    iv_option.setSelected(false);
                                    mOptionsList.get(position).setSelect(false);
                                } else {
                                    iv_option.setSelected(true);
                                    mOptionsList.get(position).setSelect(true);
                                }
                            }
                        }
                    });
                }
                mDialogOptionsLayout.addView(optionView);
            }

            // A question that was already answered when the dialog opens shows its result straight
            // away instead of the commit button.
            if (mIsCommit == 1) { //已经回答过
                showAnswerResult(mTvDialogCommit, mIvDialogResult, mTvDialogRightAnswer);
            }

            mTvDialogCommit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickCommit();
                }
            });

            builder.setView(view);
            mQuestionDialog = builder.create();
            mQuestionDialog.show();
            // Dismissing clears the flag, so the next call builds a new dialog.
            mQuestionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mQuestionDialogIsShowing = false;
                }
            });
        }
    }

    public int getIsCommit() {
        return mIsCommit;
    }

    /**
     * Only changes the field, and the views keep their state until showSelectUI runs or the dialog
     * is rebuilt.
     */
    public void setIsCommit(int commit) {
        mIsCommit = commit;
    }

    @Override
    public void onDestroy() {
        // Cancels a submission still pending when the fragment is destroyed.
        if(mPostResultCall != null)
            mPostResultCall.cancel();
        super.onDestroy();
    }

    /**
     * Joins the selected ids in list order with commas, so options 4 and 9 selected give "4,9";
     * when nothing is selected, nothing is posted.
     */
    private void clickCommit(){
        String selectOptionIds = "";
        for (int i = 0; i < mOptionsList.size(); i++) {
            if(mOptionsList.get(i).isSelect()){
                if(TextUtils.isEmpty(selectOptionIds)){
                    selectOptionIds = selectOptionIds + mOptionsList.get(i).getOption_id();
                }else{
                    selectOptionIds = selectOptionIds + "," + mOptionsList.get(i).getOption_id();
                }
            }
        }
        if(!TextUtils.isEmpty(selectOptionIds)){
            postResult(selectOptionIds);
        }else{
            t("请选择正确答案");
        }
    }

}
