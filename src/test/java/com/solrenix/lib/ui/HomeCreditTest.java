/*
 * Drives four flows end to end under Robolectric against the per-test backend from HomeTestBase:
 * paging and pull-to-refresh in the all-recommended list, the credit screen reached from a link in
 * an article page, the flip-card dialog opened by a point link, and a survey from its list through
 * its detail screen to submit. Screens are built from the intents the app itself started, so each
 * step also checks the routing. Results are read in two ways: from the texts on screen, and from
 * the parameters of the last request the backend received for an action. Asynchronous answers are
 * awaited with TestSupport.waitFor.
 */
package com.solrenix.lib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrenix.TestSupport;
import com.solrenix.lib.R;
import com.solrenix.lib.ui.survey.SolreNixQuestionSurveyActivity;
import com.solrenix.lib.ui.survey.SolreNixQuestionSurveyDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** All recommended, credits received, the flip-card sign-in and the surveys. */
@RunWith(RobolectricTestRunner.class)
public class HomeCreditTest extends HomeTestBase {

    /** An article page in WebActivity, loaded as far as the page's scripts. */
    static WebView article() {
        // The article is opened directly rather than through openLink, because the WebView itself
        // is needed. Robolectric's WebView never finishes a page on its own, so onPageFinished is
        // called by hand with the last loaded URL. Work the activity does on page finish has run
        // by the time this returns.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        intent.putExtra(WebActivity.URL_ID, "http://api.app.example/wap/article.php?id=1");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView view = web.findViewById(R.id.webview);
        shadowOf(view).getWebViewClient().onPageFinished(view, shadowOf(view).getLastLoadedUrl());
        return view;
    }

    @Test
    public void allRecommendedPagesAndRefreshes() throws Exception {
        final AllRecommentActivity all = openLink("solrenix://homeMoreActivity", AllRecommentActivity.class);
        final ListView list = all.<com.solrenix.lib_common_ui.pull_refresh.PullToRefreshListView>findViewById(R.id.mian_list).getRefreshableView();
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 6)); // 5 and the loading row
        // Selecting the loading row reaches the list end and asks for page 2, which the test
        // checks through the count and the nowpage parameter.
        list.setSelection(5);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 7));
        assertEquals("2", last("moreselected").get("nowpage"));
        // The list returns to the top and the looper is idled before the pull, so the drag starts
        // at the list head.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        HomeFeedTest.pull(all.findViewById(R.id.mian_list));
        // A refresh goes back to page 1, so the count drops back to 6 and the last request carries
        // nowpage 1.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 6 && last("moreselected").get("nowpage").equals("1")));
    }

    @Test
    public void creditsShowScoreAndTheCategoryList() throws Exception {
        WebView page = article();
        // The link's &&-separated fields include 20 and 41. The test then expects 20 as the shown
        // score and 41 as the cate_id of the sy_list request.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "solrenix://lingfen&&20&&41&&%E9%97%AE%E5%8D%B7%E5%AD%A6%E5%88%86&&img/s.png");
        // The link is handled by the WebActivity that owns the WebView, so the started intent is
        // read from that activity's shadow.
        final ReceiveCreditActivity credit = start(shadowOf((android.app.Activity) page.getContext()).getNextStartedActivity(), ReceiveCreditActivity.class);
        assertTrue(shows(credit, "20"));
        assertTrue(shows(credit, "问卷学分"));
        // The recommended list comes from the backend, so it is awaited, while the score and title
        // are checked at once.
        assertTrue(TestSupport.waitFor(() -> shows(credit, "问卷后的推荐学习：感冒用药")));
        assertEquals("1", last("sy_list").get("lqxf"));
        assertEquals("41", last("sy_list").get("cate_id"));
    }

    @Test
    public void flipCardsShowTheScores() throws Exception {
        WebView page = article();
        // the page's activityFunction() answers with the flip activity
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue(server.data.getAsJsonObject("home").get("flip").toString());
        // The point link opens a TurnOverSignDialog, taken here as Robolectric's latest dialog.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "solrenix://point/8");
        TurnOverSignDialog dialog = (TurnOverSignDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // After the second card is flipped, it shows the link's 8, while cards 1 and 6 show other
        // values (1 and 10).
        dialog.findViewById(R.id.iv_sign2).performClick();
        assertEquals("+8学分", ((TextView) dialog.findViewById(R.id.tv_sign2_fan)).getText().toString());
        assertEquals("+1学分", ((TextView) dialog.findViewById(R.id.tv_sign1_fan)).getText().toString());
        assertEquals("+10学分", ((TextView) dialog.findViewById(R.id.tv_sign6_fan)).getText().toString());
        // Moving the main looper clock 10 seconds lets delayed work run; after that, the sixth
        // card's flipped face is visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(android.view.View.VISIBLE, dialog.findViewById(R.id.rl_sign6_fan).getVisibility());
    }

    @Test
    public void surveyListDetailAndSubmit() throws Exception {
        final SolreNixQuestionSurveyActivity list = openLink("solrenix://survey", SolreNixQuestionSurveyActivity.class);
        assertTrue(TestSupport.waitFor(() -> shows(list, "感冒用药调查") && shows(list, "门店服务调查")));
        RecyclerView rows = list.findViewById(R.id.rv_survey);
        // A row click goes through WebActivity, which in turn starts the detail screen, so two
        // starts are chained.
        rows.getChildAt(0).performClick();
        WebActivity web = start(shadowOf(list).getNextStartedActivity(), WebActivity.class);
        final SolreNixQuestionSurveyDetailActivity detail = start(shadowOf(web).getNextStartedActivity(), SolreNixQuestionSurveyDetailActivity.class);
        assertTrue(TestSupport.waitFor(() -> shows(detail, "1. 顾客最常买的感冒药是？")));
        android.widget.LinearLayout questions = detail.findViewById(R.id.questions_layout);
        // RadioGroups sit at odd child indices. With three groups, i takes 1, 3 and 5, and each
        // group's second button (index 1) is checked, which is why the answers sent read "1,1,1".
        for (int i = 1; i < questions.getChildCount(); i += 2) {
            ((RadioButton) ((RadioGroup) questions.getChildAt(i)).getChildAt(1)).setChecked(true);
        }
        // The first member's score is read before submit, so the check afterwards can prove
        // exactly 20 was added.
        int score = server.data.getAsJsonArray("members").get(0).getAsJsonObject().get("score").getAsInt();
        detail.findViewById(R.id.btn_submit).performClick();
        // peekNextStartedActivity waits without consuming the intent; getNextStartedActivity then
        // takes it.
        assertTrue(TestSupport.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null));
        Intent credit = shadowOf(detail).getNextStartedActivity();
        assertEquals(ReceiveCreditActivity.class.getName(), credit.getComponent().getClassName());
        assertEquals("20", credit.getStringExtra("survey_score"));
        assertEquals(score + 20, server.data.getAsJsonArray("members").get(0).getAsJsonObject().get("score").getAsInt());
        assertEquals("1,1,1", last("survey_submit").get("answers"));
    }
}
