/*
 * Robolectric tests of the credit draw, opened from the store home, and of the winning record. The
 * main test rigs the prize weights in the server data, runs one draw through its animation and
 * checks the prize dialog and the new balance. It then hands the result back to the home and looks
 * for the win on both record pages. A second test checks that the draw button is hidden when
 * credits are low. A third posts straight to w.php to check that the server's draw needs a fresh
 * key and enough credits. Changes to server.data are made while holding its monitor.
 */
package com.solrenix.lib.lib_store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.solrenix.lib.R;
import com.solrenix.lib.lib_store.ui.IntegralDrawActivity;
import com.solrenix.lib.lib_store.ui.SolreNixStoreActivity;
import com.solrenix.lib.lib_store.ui.WinningRecordActivity;
import com.solrenix.lib.lib_store.ui.WinningRecordFragment;
import com.solrenix.lib.lib_store.view.IntegralDrawDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The credit draw (opened from the store home with the member's credits) and the winning record. */
@RunWith(RobolectricTestRunner.class)
public class DrawIntegralTest extends WelfareTestBase {

    @Test
    public void drawTakesItsCostAddsThePrizeAndRecordsTheWin() throws Exception {
        // the stand-in's draw, weighted so that it lands on "+20学分"
        synchronized (server.data) {
            for (JsonElement e : welfare().getAsJsonObject("draw").getAsJsonArray("prizes")) {
                // Every prize gets weight 0 except id 1, which gets 1, so the draw can only land
                // on id 1.
                e.getAsJsonObject().addProperty("weight", e.getAsJsonObject().get("id").getAsInt() == 1 ? 1 : 0);
            }
        }
        // the store home's 学分抽奖 entry starts the draw with the member's credits
        SolreNixStoreActivity home = open(SolreNixStoreActivity.class, new Intent());
        waitFor(() -> text(home.getWindow().getDecorView(), "学分抽奖") != null);
        home.findViewById(R.id.ll_integral_draw).performClick();
        // The home starts the draw for a result; building the draw activity from a copy of that
        // intent carries the extras the home put in it.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        IntegralDrawActivity a = open(IntegralDrawActivity.class, new Intent(started.intent));
        // The grid has nine cells; index 4 is the centre one, which holds the draw button
        // imageView2.
        waitFor(() -> a.gridView1.getChildCount() == 9);
        TextView myScore = a.findViewById(R.id.tv_myscore);
        assertEquals("当前学分:5000", myScore.getText().toString());

        a.gridView1.getChildAt(4).findViewById(R.id.imageView2).performClick();
        // the wheel turns for some seconds before it stops on the server's prize
        for (int i = 0; i < 600 && !(ShadowDialog.getLatestDialog() instanceof IntegralDrawDialog); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("恭喜抽中  +20学分~", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_thinkcon)).getText().toString());
        // 5000 − 10 for the draw + 20 for the prize = 5010, the same in the server data and on
        // screen.
        assertEquals(5010, score());
        assertEquals("当前学分:5010", myScore.getText().toString());

        // closed, the draw hands back the credits and the home loads them again
        ShadowDialog.getLatestDialog().findViewById(R.id.lay_thinkdialogtwo2).performClick();
        a.findViewById(R.id.arrowView).performClick();
        // Robolectric does not deliver activity results by itself, so the draw's result code and
        // intent are passed to the home by hand.
        shadowOf(home).receiveResult(started.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        // The home reloads the balance and shows it with a thousands separator.
        waitFor(() -> "5,010".equals(((TextView) home.findViewById(R.id.tv_credit)).getText().toString()));

        WinningRecordActivity records = open(WinningRecordActivity.class, new Intent());
        // The type 1 page lists the credit-draw prize; the type 0 page lists the activity prize
        // labelled 抽奖.
        waitFor(() -> list(records, 1) != null && text(list(records, 1), "+20学分") != null);
        waitFor(() -> list(records, 0) != null && text(list(records, 0), "一等奖 维生素C咀嚼片") != null);
        assertNotNull(text(list(records, 0), "抽奖"));
    }

    @Test
    public void tooFewCreditsShowTheDisabledButton() throws Exception {
        synchronized (server.data) {
            member().addProperty("score", 5);
        }
        SolreNixStoreActivity home = open(SolreNixStoreActivity.class, new Intent());
        waitFor(() -> text(home.getWindow().getDecorView(), "学分抽奖") != null);
        home.findViewById(R.id.ll_integral_draw).performClick();
        IntegralDrawActivity a = open(IntegralDrawActivity.class, new Intent(shadowOf(home).getNextStartedActivityForResult().intent));
        waitFor(() -> a.gridView1.getChildCount() == 9);
        // With only 5 credits, the centre cell hides the draw button and shows imageView4 in its
        // place.
        assertEquals(View.GONE, a.gridView1.getChildAt(4).findViewById(R.id.imageView2).getVisibility());
        assertEquals(View.VISIBLE, a.gridView1.getChildAt(4).findViewById(R.id.imageView4).getVisibility());
    }

    /** The view of the record page of that type (0 activity prizes, 1 credit draw). */
    private static android.view.View list(WinningRecordActivity a, int type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof WinningRecordFragment && String.valueOf(type).equals(f.getArguments().getString("type"))) return f.getView();
        }
        return null;
    }

    @Test
    public void drawNeedsAKeyAndEnoughCredits() throws Exception {
        // Without a key from post_randkey the draw is refused; post_randkey answers "1" and issues
        // one.
        assertEquals("请求无效", post("w.php", "choujiang", "key=x"));
        assertEquals("1", post("w.php", "post_randkey", "version=1"));
        synchronized (server.data) {
            member().addProperty("score", 5);
        }
        // With a key but only 5 credits the draw is refused, and the key is consumed, so the retry
        // fails as invalid and the score stays 5.
        assertEquals("学分不足", post("w.php", "choujiang", "key=x"));
        // the key is spent either way
        assertEquals("请求无效", post("w.php", "choujiang", "key=x"));
        assertEquals(5, score());
    }
}
