/*
 * Robolectric tests for the speaking-practice screen, run against a local backend stub. Each test
 * starts the backend, sets up the config with "test" and grants record-audio permission. It then
 * opens the screen either through a link or through an intent that lists item ids, and "speaks" by
 * pressing the speak button while the recognizer holds a scripted result. Tests check both the
 * backend's stored data and the views of the page now shown. The heard text is set through a
 * static setter on the recognizer, so it is shared state that tearDown must clear. Uploads and
 * scoring finish asynchronously, so results are polled with TestSupport.waitFor.
 */
package com.solrenix.lib.ui.speak;

import static com.solrenix.lib.ui.BrandTaskZoneTest.openLink;
import static com.solrenix.lib.ui.BrandTaskZoneTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.iflytek.cloud.SpeechRecognizer;
import com.solrenix.TestSupport;
import com.solrenix.lib.R;
import com.solrenix.lib.SolreNixConfig;
import com.solrenix.lib.ui.WebActivity;
import com.solrenix.lib.ui.dialog.AchievementMedalDialog;
import com.solrenix.lib.ui.dialog.AllMedalDialog;
import com.solrenix.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SpeakTest {

    /**
     * A fresh backend is started for each test. Its data JSON and its list of received requests
     * are read directly by the helpers.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
        SolreNixConfig.init(RuntimeEnvironment.getApplication(), "test");
        // The screen records audio, and on Android that needs this runtime permission to be
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        // The heard text is static, so it is reset here or the next test's first press would hear
        // this test's sentence.
        SpeechRecognizer.setHeardText(null);
        server.stop();
    }

    /**
     * Returns the array stored under key in the backend's "speak" object. In these tests "records"
     * gains one entry per upload (message, score, uploaded) and "investi" gains one per survey
     * answer.
     */
    private JsonArray store(String key) {
        return server.data.getAsJsonObject("speak").getAsJsonArray(key);
    }

    /**
     * Counts requests whose script name matches exactly. The list is read under its own lock
     * because the server's request handling shares it.
     */
    private int requests(String script) {
        int n = 0;
        synchronized (server.received) {
            for (BackendServer.Req r : server.received) if (r.script.equals(script)) n++;
        }
        return n;
    }

    /** The page of the item shown now. */
    private static View page(SolreNixSpeakActivity speak) {
        // Each pager page is tagged with its position, so looking up the current index finds the
        // visible page. The result is null until that page has been created.
        ViewPager pager = speak.findViewById(R.id.viewPager);
        return pager.findViewWithTag(pager.getCurrentItem());
    }

    /**
     * Opens the link through openLink and fails the test unless the visible page comes to show
     * title within TestSupport.waitFor's limit.
     */
    private static SolreNixSpeakActivity open(String link, final String title) throws Exception {
        final SolreNixSpeakActivity speak = openLink(link, SolreNixSpeakActivity.class);
        assertTrue(TestSupport.waitFor(() -> page(speak) != null && texts(page(speak)).contains(title)));
        return speak;
    }

    /** Holds the speak button while the microphone hears the text, then lets go. */
    /** Opens the items 1, 2 and 3 at item 2 and waits for its page. */
    private static SolreNixSpeakActivity openSecondOfThree() throws Exception {
        // SPEAK_IDS gives the ordered item list and INTENT_SPEAK_ID picks the starting item. "2"
        // therefore lands on pager position 1, with item 1 to the left and item 3 to the right.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SolreNixSpeakActivity.class);
        intent.putStringArrayListExtra(SolreNixSpeakActivity.SPEAK_IDS, new ArrayList<>(Arrays.asList("1", "2", "3")));
        intent.putExtra(SolreNixSpeakActivity.INTENT_SPEAK_ID, "2");
        final SolreNixSpeakActivity speak = Robolectric.buildActivity(SolreNixSpeakActivity.class, intent).setup().get();
        assertTrue(TestSupport.waitFor(() -> page(speak) != null && texts(page(speak)).contains("填空：布洛芬")));
        return speak;
    }

    /**
     * The heard text is set before the press so the recording that the press starts returns it.
     * Passing null simulates silence.
     */
    private static void say(SolreNixSpeakActivity speak, String heard) {
        SpeechRecognizer.setHeardText(heard);
        View button = page(speak).findViewById(R.id.iv_speak_button);
        // The arguments are downTime, eventTime, action, x, y and metaState. The lift comes 100 ms
        // after the press at the same point, and the wave view must show while the finger is down
        // and hide once it is lifted.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.VISIBLE, page(speak).findViewById(R.id.waveView).getVisibility());
        button.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(View.GONE, page(speak).findViewById(R.id.waveView).getVisibility());
    }

    /**
     * Reads the text of view id on the given page. It throws if the id is missing or is not a
     * TextView.
     */
    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void sentenceHeardIsUploadedScoredAndReplayed() throws Exception {
        final SolreNixSpeakActivity speak = open("solrenix://speak/1", "推荐维生素C");
        // Credits start at 5000 and must read 5005 after the passing answer.
        assertEquals("剩余学分 5000", text(page(speak), R.id.tv_score));
        say(speak, "感冒期间可以多补充维生素C");
        // Waits for both the stored record (with its uploaded field set) and the score on the
        // page, because the two arrive separately.
        assertTrue(TestSupport.waitFor(() -> store("records").size() == 1 && store("records").get(0).getAsJsonObject().has("uploaded")
                && "100".equals(text(page(speak), R.id.tv_speak_score))));
        JsonObject record = store("records").get(0).getAsJsonObject();
        assertEquals("感冒期间可以多补充维生素C", record.get("message").getAsString());
        assertEquals(100, record.get("score").getAsInt());
        assertTrue(record.get("uploaded").getAsInt() > 44);
        View result = page(speak);
        assertEquals("100", text(result, R.id.tv_obtain_score));
        assertEquals("太棒了，发音标准", text(result, R.id.tv_speak_result_state));
        assertEquals("剩余学分 5005", text(result, R.id.tv_score));
        // the first pass earns the item's medal
        Dialog medal = ShadowDialog.getLatestDialog();
        assertTrue(medal instanceof AchievementMedalDialog && medal.isShowing());
        assertEquals("获得「开口达人」勋章", ((TextView) medal.findViewById(R.id.tv_medalslogan)).getText().toString());
        // replay plays the last recording
        File last = new File(speak.getFilesDir(), "msc/last.wav");
        assertTrue(last.length() > 44);
        // Robolectric's media player shadow only plays data sources registered like this. The
        // MediaInfo sets a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(last.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        result.findViewById(R.id.iv_playback).performClick();
        // While playback runs, the replay icon becomes an animation and the speak button is
        // disabled, so recording cannot start mid-playback.
        assertTrue(result.findViewById(R.id.iv_playback).getBackground() instanceof AnimationDrawable);
        assertFalse(result.findViewById(R.id.iv_speak_button).isEnabled());
        // the list that opened it learns of the new score
        speak.finish();
        // finish() is called first so the result code the activity set can be read back.
        assertEquals(SolreNixSpeakActivity.RESULT_SPEAK, shadowOf(speak).getResultCode());
    }

    @Test
    public void itemsOfTheIdsGivenWithFlipCardAnswerAndFullMedal() throws Exception {
        final SolreNixSpeakActivity speak = openSecondOfThree();
        assertEquals(1, ((ViewPager) speak.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(View.VISIBLE, speak.findViewById(R.id.iv_last_page).getVisibility());
        // The guide overlay shows on this first open, and a back press closes the overlay instead
        // of the screen.
        assertEquals(View.VISIBLE, speak.findViewById(R.id.guide_layout).getVisibility());
        speak.onBackPressed();
        assertEquals(View.GONE, speak.findViewById(R.id.guide_layout).getVisibility());
        final View page = page(speak);
        // Before the answer is revealed, the blank is shown as the placeholder characters.
        assertEquals("布洛芬适用于 ＿ ＿ 和发热。", text(page, R.id.tv_content));
        page.findViewById(R.id.tv_see_answer).performClick();
        assertEquals("布洛芬适用于疼痛和发热。", text(page, R.id.tv_content));
        // the blank makes a flip card: its back shows the linked picture
        page.findViewById(R.id.iv_overturn).performClick();
        assertTrue(TestSupport.waitFor(() -> page.findViewById(R.id.speak_back_layout).getVisibility() == View.VISIBLE
                && page.findViewById(R.id.speak_layout).getVisibility() == View.GONE));
        page.findViewById(R.id.iv_back_overturn).performClick();
        assertTrue(TestSupport.waitFor(() -> page.findViewById(R.id.speak_layout).getVisibility() == View.VISIBLE));
        // the neighbours came with the first answer; passing every item earns the full medal
        say(speak, "布洛芬适用于疼痛和发热");
        assertTrue(TestSupport.waitFor(() -> "100".equals(text(page(speak), R.id.tv_speak_score))));
        speak.findViewById(R.id.iv_next_page).performClick();
        assertTrue(TestSupport.waitFor(() -> texts(page(speak)).contains("知识点：儿童用药")));
        say(speak, "儿童用药要按体重计算剂量");
        // Item 3 is a knowledge item, so passing it brings up the survey. The wait checks that its
        // record was stored as well.
        assertTrue(TestSupport.waitFor(() -> store("records").size() == 2 && ShadowDialog.getLatestDialog() instanceof SurveyDialog));
        // The survey's spinner must be gone before dismissing, or its loading could still be
        // running.
        assertTrue(TestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.progressbarLayout).getVisibility() == View.GONE));
        ShadowDialog.getLatestDialog().dismiss();
        ((ViewPager) speak.findViewById(R.id.viewPager)).setCurrentItem(0);
        assertTrue(TestSupport.waitFor(() -> texts(page(speak)).contains("推荐维生素C")));
        say(speak, "感冒期间可以多补充维生素C");
        // Item 1 is the last of the three to pass, which triggers the all-items medal dialog
        // rather than the single medal.
        assertTrue(TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AllMedalDialog));
        // its spinner goes once the large picture is in
        assertTrue(TestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.progressbarLayout3).getVisibility() == View.GONE));
        ShadowDialog.getLatestDialog().findViewById(R.id.change_lay23).performClick();
        // The medal dialog's button opens the web screen with the survey link.
        assertEquals("solrenix://survey", shadowOf(speak).getNextStartedActivity().getStringExtra(WebActivity.URL_ID));
    }

    @Test
    public void resultStaysOnTheItemSpokenWhenThePageTurnsBeforeTheAnswer() throws Exception {
        final SolreNixSpeakActivity speak = openSecondOfThree();
        // the server holds its answer until the next item is shown
        synchronized (server.data) {
            say(speak, "布洛芬适用于疼痛和发热");
            // Waits until the upload has actually reached the server, so the page turn happens
            // after the request and not before it.
            assertTrue(TestSupport.waitFor(() -> requests("upmp3first.php") == 1));
            speak.findViewById(R.id.iv_next_page).performClick();
        }
        final ViewPager pager = speak.findViewById(R.id.viewPager);
        // The score must land on the page tagged 1, where the speaking happened. The score area of
        // the now visible page must stay hidden.
        assertTrue(TestSupport.waitFor(() -> "100".equals(text(pager.findViewWithTag(1), R.id.tv_speak_score))));
        assertEquals(View.GONE, page(speak).findViewById(R.id.speak_score_layout).getVisibility());
    }

    @Test
    public void surveyPopsUpAfterSpeakingAndItsDeclineIsRecorded() throws Exception {
        final SolreNixSpeakActivity speak = open("solrenix://speak/3", "知识点：儿童用药");
        say(speak, "儿童用药要按体重计算剂量");
        assertTrue(TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SurveyDialog));
        // a knowledge item shows its knowledge text after speaking
        assertEquals("儿童用药剂量按体重计算，切勿自行加量。", text(page(speak), R.id.tv_content));
        Dialog survey = ShadowDialog.getLatestDialog();
        assertEquals("本店儿童退烧药需要补货吗？", ((TextView) survey.findViewById(R.id.tv_thinktitle)).getText().toString());
        // tv_right declines the survey, which closes it at once and stores choice "0".
        survey.findViewById(R.id.tv_right).performClick();
        assertFalse(survey.isShowing());
        assertTrue(TestSupport.waitFor(() -> store("investi").size() == 1));
        assertEquals("0", store("investi").get(0).getAsJsonObject().get("choice").getAsString());
        // answered once, it does not pop up again
        say(speak, "儿童用药");
        // A second attempt is still stored and uploaded, as two requests to upmp3second.php show.
        assertTrue(TestSupport.waitFor(() -> store("records").size() == 2 && requests("upmp3second.php") == 2));
        // Pending main-thread work is drained first, so a survey shown late would be caught by the
        // identity check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() == survey);
    }

    @Test
    public void restockFormFromTheSurveySendsTheRequest() throws Exception {
        SolreNixSpeakActivity speak = open("solrenix://speak/3", "知识点：儿童用药");
        say(speak, "儿童用药要按体重计算剂量");
        assertTrue(TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SurveyDialog));
        // tv_left opens the restock form. The started intent already fills in the chain and store
        // names.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_left).performClick();
        Intent form = shadowOf(speak).getNextStartedActivity();
        final ReplenishmentActivity restock = Robolectric.buildActivity(ReplenishmentActivity.class, form).setup().get();
        assertEquals("康宁医药连锁", ((EditText) restock.findViewById(R.id.et_chainName)).getText().toString());
        assertEquals("康宁大药房", ((EditText) restock.findViewById(R.id.et_storeName)).getText().toString());
        Button submit = restock.findViewById(R.id.button_tijiao);
        // Submit stays disabled until the count is entered.
        assertFalse(submit.isEnabled());
        ((EditText) restock.findViewById(R.id.et_buhuoNum)).setText("5");
        ((EditText) restock.findViewById(R.id.et_note)).setText("布洛芬混悬液 两箱");
        assertTrue(submit.isEnabled());
        submit.performClick();
        assertTrue(TestSupport.waitFor(restock::isFinishing));
        assertEquals(SolreNixActivityDetailActivity.RESULT_BUHUO, shadowOf(restock).getResultCode());
        JsonObject sent = store("investi").get(0).getAsJsonObject();
        // Accepting the survey sends choice "1" together with the form's count, note, store and
        // chain.
        assertEquals(Arrays.asList("1", "5", "布洛芬混悬液 两箱", "康宁大药房", "康宁医药连锁"), Arrays.asList(sent.get("choice").getAsString(),
                sent.get("buhuo_num").getAsString(), sent.get("buhuo_content").getAsString(), sent.get("store_name").getAsString(),
                sent.get("company_name").getAsString()));
    }

    @Test
    public void rulesOfScoringSilenceAndTheFormFields() throws Exception {
        final SolreNixSpeakActivity speak = open("solrenix://speak/1", "推荐维生素C");
        // nothing heard: no upload, the page says so
        say(speak, null);
        // With no heard text the page shows the silence message and nothing is uploaded.
        assertTrue(TestSupport.waitFor(() -> "你没说话吧".equals(text(page(speak), R.id.tv_speak_result_state))));
        assertEquals(0, requests("upmp3first.php"));
        // part of the sentence: a lower score, missed characters marked, no credits or medal
        int dialogs = ShadowDialog.getShownDialogs().size();
        say(speak, "感冒补充维生素");
        // Of the 13 characters in the target sentence, 7 were heard; 7/13 rounds to 54.
        assertTrue(TestSupport.waitFor(() -> "54".equals(text(page(speak), R.id.tv_speak_score))));
        assertEquals("还差一点，再试一次", text(page(speak), R.id.tv_speak_result_state));
        assertEquals("剩余学分 5000", text(page(speak), R.id.tv_score));
        Spanned content = (Spanned) ((TextView) page(speak).findViewById(R.id.tv_content)).getText();
        // The heard text lacks six of the sentence's characters (期, 间, 可, 以, 多 and C), and exactly
        // six colour spans are expected over the content.
        assertEquals(6, content.getSpans(0, content.length(), ForegroundColorSpan.class).length);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // a press the system cancels ends the recording as a lift does
        SpeechRecognizer.setHeardText(null);
        View button = page(speak).findViewById(R.id.iv_speak_button);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // ACTION_CANCEL must end the recording and hide the wave view, just as ACTION_UP does.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        assertEquals(View.GONE, page(speak).findViewById(R.id.waveView).getVisibility());
        // the form's submit follows its required fields: chain, store and a count that is not blank
        Intent intent = new Intent(speak, ReplenishmentActivity.class).putExtra(ReplenishmentActivity.MCIDSTR, "21");
        ReplenishmentActivity restock = Robolectric.buildActivity(ReplenishmentActivity.class, intent).setup().get();
        Button submit = restock.findViewById(R.id.button_tijiao);
        ((EditText) restock.findViewById(R.id.et_chainName)).setText("康宁医药连锁");
        ((EditText) restock.findViewById(R.id.et_storeName)).setText("康宁大药房");
        ((EditText) restock.findViewById(R.id.et_buhuoNum)).setText("  ");
        assertFalse(submit.isEnabled());
        ((EditText) restock.findViewById(R.id.et_buhuoNum)).setText("3");
        assertTrue(submit.isEnabled());
        ((EditText) restock.findViewById(R.id.et_storeName)).setText("");
        assertFalse(submit.isEnabled());
        // styled text with an emoji: the emoji is dropped, the rest kept
        SpannableString typed = new SpannableString("康宁\uD83D\uDE00大药房");
        typed.setSpan(new UnderlineSpan(), 0, typed.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((EditText) restock.findViewById(R.id.et_storeName)).setText(typed);
        assertEquals("康宁大药房", ((EditText) restock.findViewById(R.id.et_storeName)).getText().toString());
    }
}
