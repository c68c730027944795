/*
 * Shows one survey and sends its answers. onCreate reads the survey id and category from the
 * intent and asks survey_detail for the questions. showQuestions fills the questions layout with a
 * text view followed by a radio group for each question. submit depends on that alternating order:
 * it reads every second child as a group, builds the answer list and sends it with survey_submit.
 * On success it opens ReceiveCreditActivity with the score, title, picture and category, then
 * closes.
 */
package com.solrenix.lib.ui.survey;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.CommonUtil;
import com.solrenix.lib.lib_base.Constant;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.ReqCallBack;
import com.solrenix.lib.ui.ReceiveCreditActivity;
import com.solrenix.lib_common_ui.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One survey (solrenix://survey/<id>/<cateId>): its questions, each answered by one choice. The
 * answers are sent with survey_submit; the score it gives opens ReceiveCreditActivity for the
 * survey's category.
 */
public class SolreNixQuestionSurveyDetailActivity extends BaseActivity {
    private static final String TITLE = "SolreNixQuestionSurveyDetailActivity.TITLE";
    private static final String CATE_ID = "SolreNixQuestionSurveyDetailActivity.CATE_ID";
    private static final String ID = "SolreNixQuestionSurveyDetailActivity.ID";
    /**
     * mPic stays empty until survey_detail answers, and it is only sent on to the credit screen.
     */
    private String mId, mCateId, mPic = "";
    private TextView mTitle;
    private LinearLayout mQuestions;

    public static void startAction(Activity activity, String title, String cateId, String id) {
        Intent intent = new Intent(activity, SolreNixQuestionSurveyDetailActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(CATE_ID, cateId);
        intent.putExtra(ID, id);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.solrenix_question_survey_detail_activity);
        // The id and category go into both the survey_detail and the survey_submit queries.
        mId = getIntent().getStringExtra(ID);
        mCateId = getIntent().getStringExtra(CATE_ID);
        mTitle = (TextView) findViewById(R.id.titlename_text);
        mTitle.setText(getIntent().getStringExtra(TITLE));
        mQuestions = (LinearLayout) findViewById(R.id.questions_layout);
        findViewById(R.id.arrowView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // The text from the intent stays as the title until this answer arrives; if the answer is
        // not JSON, no questions are shown.
        MyOkHttp.requestGetBySyn(this, "https://api.survey-host.example/wap/w.php?action=survey_detail&q_id=" + mId + "&cate_id=" + mCateId
                + "&member_phone=" + Constant.mUserName + "&version=" + Constant.mVersion, "", new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                if (CommonUtil.isJson(result)) {
                    showQuestions(result);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
            }
        });
    }

    /**
     * A question's text, then its options as one radio group.
     */
    private void showQuestions(String result) {
        try {
            JSONObject survey = new JSONObject(result);
            // optString with a fallback keeps the intent's title when the answer has no "title".
            mTitle.setText(survey.optString("title", mTitle.getText().toString()));
            mPic = survey.optString("pic");
            JSONArray questions = survey.getJSONArray("questions");
            // Clearing first means a repeated load replaces the questions rather than adding a
            // second copy.
            mQuestions.removeAllViews();
            for (int i = 0; i < questions.length(); i++) {
                JSONObject question = questions.getJSONObject(i);
                TextView text = new TextView(this);
                // Questions are numbered from 1 in the text, so the first reads "1. ...".
                text.setText((i + 1) + ". " + question.optString("question"));
                mQuestions.addView(text);
                // Each question gets its own group, so picking an option clears only the other
                // options of that question.
                RadioGroup group = new RadioGroup(this);
                JSONArray options = question.getJSONArray("options");
                for (int j = 0; j < options.length(); j++) {
                    RadioButton option = new RadioButton(this);
                    // Ids start at 1, not 0, and the same ids repeat in every group. submit relies
                    // on this: it subtracts 1 to get a zero-based index, and an unchecked group
                    // returns -1.
                    option.setId(j + 1);
                    option.setText(options.getString(j));
                    group.addView(option);
                }
                mQuestions.addView(group);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the chosen option of every question (from 0, comma separated); every question needs
     * an answer.
     */
    private void submit() {
        // Nothing is sent before the questions have loaded.
        if (mQuestions.getChildCount() == 0) {
            return;
        }
        StringBuilder answers = new StringBuilder();
        // Children alternate between text and group, so the groups sit at 1, 3, 5 and so on.
        for (int i = 1; i < mQuestions.getChildCount(); i += 2) {
            int checked = ((RadioGroup) mQuestions.getChildAt(i)).getCheckedRadioButtonId();
            // One unanswered question stops the whole submit with a toast, and nothing is sent.
            if (checked == -1) {
                Toast.makeText(this, "请回答全部问题", Toast.LENGTH_SHORT).show();
                return;
            }
            // Example: if the options chosen are the second, the first and the third, the ids are
            // 2, 1 and 3, and the list is "1,0,2".
            answers.append(answers.length() == 0 ? "" : ",").append(checked - 1);
        }
        // Uri.encode escapes the commas in the answer list.
        MyOkHttp.requestGetBySyn(this, "https://api.survey-host.example/wap/w.php?action=survey_submit&q_id=" + mId + "&cate_id=" + mCateId
                + "&answers=" + Uri.encode(answers.toString()) + "&member_phone=" + Constant.mUserName + "&version=" + Constant.mVersion, "", new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                Intent intent = new Intent(SolreNixQuestionSurveyDetailActivity.this, ReceiveCreditActivity.class);
                try {
                    // If the answer is not JSON, the score extra is left out, but the credit
                    // screen still opens.
                    intent.putExtra("survey_score", new JSONObject(result).optString("score"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                intent.putExtra("survey_title", mTitle.getText().toString());
                intent.putExtra("survey_pic", mPic);
                intent.putExtra("cate_id", mCateId);
                startActivity(intent);
                // Closing here means going back from the credit screen skips the survey that was
                // already sent.
                finish();
            }

            @Override
            public void onReqFailed(String errorMsg) {
            }
        });
    }
}
