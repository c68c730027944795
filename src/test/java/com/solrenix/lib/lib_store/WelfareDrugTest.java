/*
 * Drives the drug welfare screens under Robolectric against a local backend, checking both what
 * the screens show and the JSON the backend keeps in server.data. The helpers open the welfare
 * screen on a session tab and an optional seckill item, find a loaded page by class and visible
 * title, find a page's nested fragments, and find or tap list rows. Rows that are not laid out yet
 * are scrolled into view and found on a later poll. Every wait goes through waitFor, which idles
 * the main looper between checks. Edits to server.data are made while holding its monitor, the
 * same one score() takes.
 */
package com.solrenix.lib.lib_store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solrenix.TestSupport;
import com.solrenix.lib.R;
import com.solrenix.lib.lib.store.ui.LotteryDrawCommentFragment;
import com.solrenix.lib.lib_store.ui.DrugWelfareActivity;
import com.solrenix.lib.lib_store.ui.DrugWelfareFlashSaleFragment;
import com.solrenix.lib.lib_store.ui.DrugWelfareReceiveAwardActivity;
import com.solrenix.lib.lib_store.ui.LotteryDrawWinnerFragment;
import com.solrenix.lib.lib_store.ui.MyDrugWelfareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Drug welfare — lottery join, an ended lottery's winners and comments, seckill and its refusals, my welfare and the prize claim. */
@RunWith(RobolectricTestRunner.class)
public class WelfareDrugTest extends WelfareTestBase {

    /**
     * No seckill item is passed. The controller is still registered by the base's start, so
     * teardown destroys this screen even though only the activity is returned.
     */
    private DrugWelfareActivity welfare(String tabId) {
        return welfareScreen(tabId, null).get();
    }

    /** The screen as the store home opens it: on the session tabId, scrolled to the seckill item msId. */
    private ActivityController<DrugWelfareActivity> welfareScreen(String tabId, String msId) {
        // Both extras are put even when null. Tests that recreate the screen keep this controller,
        // and the recreated activity reads these same extras.
        return start(DrugWelfareActivity.class, new Intent().putExtra(DrugWelfareActivity.TAB_ID, tabId).putExtra(DrugWelfareActivity.MS_ID, msId));
    }

    /** The loaded page (fragment) of the given class whose title shows title ("" for any). */
    private static <T extends Fragment> T page(DrugWelfareActivity a, Class<T> type, String title) {
        // Only fragments with a created view count, so a page whose view the pager has destroyed
        // is skipped and the caller's waitFor keeps polling. The isEmpty check makes an empty
        // title match without searching the view tree. The first match in fragment manager order
        // wins.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null && (title.isEmpty() || text(f.getView(), title) != null)) return type.cast(f);
        }
        return null;
    }

    /**
     * Searches the parent's child fragment manager, which is where an ended lottery page holds its
     * winner and comment lists. As with page(), a fragment without a view is ignored.
     */
    private static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        }
        return null;
    }

    /** Taps the exchange button of the row at position. */
    private static void press(Fragment page, int position) throws Exception {
        // row() may only start a scroll and return null, so polling lets the looper lay the row
        // out before it is clicked. A position past the adapter's item count never appears, and
        // waitFor then fails with "timed out".
        waitFor(() -> row(page, position) != null);
        // The click goes to the row's score_layout, not to the row itself.
        row(page, position).findViewById(R.id.score_layout).performClick();
    }

    /** The list row at position, scrolled into view first when it is not laid out. */
    private static View row(Fragment page, int position) {
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        // findViewByPosition returns null for any position the layout manager has not laid out.
        View row = list.getLayoutManager().findViewByPosition(position);
        // The scroll is only requested here, and this call still returns null. For example, row 5
        // of a 10-item list that shows rows 0 to 3 is found on a later call, after the looper has
        // run a layout pass.
        if (row == null && list.getAdapter() != null && position < list.getAdapter().getItemCount()) list.scrollToPosition(position);
        return row;
    }

    @Test
    public void joiningRunningLotteryGivesCodeTheServerKeeps() throws Exception {
        // Session 102 is the running lottery whose page carries the title "电子血压计 限时抽".
        DrugWelfareActivity a = welfare("102");
        waitFor(() -> page(a, Fragment.class, "电子血压计 限时抽") != null);
        View page = page(a, Fragment.class, "电子血压计 限时抽").getView();
        TextView join = page.findViewById(R.id.tv_join);
        assertEquals("立即参与", join.getText().toString());
        // Before joining, one participant is already on the server, so the counter reads 1.
        assertEquals("当前参与人数 1", ((TextView) page.findViewById(R.id.tv_join_num)).getText().toString());

        join.performClick();
        // The join click opens a confirm dialog, and tv_right confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        // The button text changes only after the server has answered, which is why the checks
        // below can read server state.
        waitFor(() -> "请耐心等待开奖结果".equals(join.getText().toString()));

        JsonObject session = find("sessions", "id", "102");
        // Index 1 is the member's entry, because index 0 holds the participant counted before the
        // join.
        JsonObject mine = session.getAsJsonArray("participants").get(1).getAsJsonObject();
        assertEquals(TestSupport.PHONE, mine.get("phone").getAsString());
        // The code the page shows must be the one the server stored, not one made up on the
        // screen.
        assertEquals(mine.get("code").getAsString(), ((TextView) page.findViewById(R.id.tv_lottery_code)).getText().toString());
        assertEquals("当前参与人数 2", ((TextView) page.findViewById(R.id.tv_join_num)).getText().toString());
    }

    @Test
    public void lotteryDrawnInAMonthCountsDownFromTheLongestClock() throws Exception {
        synchronized (server.data) {
            // The countdown is set before the screen opens, so the very first response already
            // carries it. 30 days is 2,592,000 seconds, or 720 hours.
            find("sessions", "id", "102").addProperty("countdown", 30 * 24 * 3600);
        }
        DrugWelfareActivity a = welfare("102");
        waitFor(() -> page(a, Fragment.class, "电子血压计 限时抽") != null);
        View page = page(a, Fragment.class, "电子血压计 限时抽").getView();
        StringBuilder clock = new StringBuilder();
        // The six digit views are read in order: two for hours, two for minutes, two for seconds.
        for (int id : new int[]{R.id.tv_hour_one, R.id.tv_hour_two, R.id.tv_minute_one, R.id.tv_minute_two, R.id.tv_second_one, R.id.tv_second_two}) {
            clock.append(((TextView) page.findViewById(id)).getText());
        }
        // 720 hours does not fit two hour digits, and the expected reading is 99:59:59, the
        // largest value the fields can show.
        assertEquals("995959", clock.toString());
        // Exactly one welfare_tab_list request is expected by this point.
        assertEquals(1, requests("welfare_tab_list"));
    }

    @Test
    public void endedLotteryShowsWinnersAndComments() throws Exception {
        // The controller is kept so that the same screen can be recreated at the end of the test.
        ActivityController<DrugWelfareActivity> screen = welfareScreen("101", null);
        DrugWelfareActivity a = screen.get();
        waitFor(() -> page(a, Fragment.class, "维生素C咀嚼片 免费抽") != null);
        Fragment ended = page(a, Fragment.class, "维生素C咀嚼片 免费抽");
        // Both nested lists must exist before either one is read.
        waitFor(() -> child(ended, LotteryDrawWinnerFragment.class) != null && child(ended, LotteryDrawCommentFragment.class) != null);

        View winners = child(ended, LotteryDrawWinnerFragment.class).getView();
        // The winner list loads on its own, so the test waits for a winner entry before reading
        // the prize level and the masked phone.
        waitFor(() -> text(winners, "100002") != null);
        assertNotNull(text(winners, "一等奖 维生素C咀嚼片"));
        assertNotNull(text(winners, "138****0001"));
        // two prize levels, one winner each
        assertEquals(4, ((RecyclerView) winners.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        RecyclerView comments = child(ended, LotteryDrawCommentFragment.class).getView().findViewById(R.id.recyclerView);
        // the first page of two comments and the load-more row
        assertEquals(3, comments.getAdapter().getItemCount());

        // tab by tab until the pager lets this page go, then back: the lists show again
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        // Moving two tabs away lets the pager destroy the first page's view. The wait below
        // confirms this before the test goes back.
        tabs.getTabAt(1).select();
        tabs.getTabAt(2).select();
        waitFor(() -> ended.getView() == null);
        tabs.getTabAt(1).select();
        tabs.getTabAt(0).select();
        // Coming back rebuilds the view, and the winner list must be filled again, not left blank.
        waitFor(() -> ended.getView() != null && text(ended.getView(), "100002") != null);
        assertNotNull(text(ended.getView(), "一等奖 维生素C咀嚼片"));
        // The comment list must reload its first page (two comments and the load-more row, 3
        // items) rather than show its empty-state text.
        waitFor(() -> text(ended.getView(), "暂无评论") == null && child(ended, LotteryDrawCommentFragment.class) != null);
        assertEquals(3, ((RecyclerView) child(ended, LotteryDrawCommentFragment.class).getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // recreated (turned, or brought back after the process was let go): the page asks for its own session again
        screen.recreate();
        // recreate() gives the controller a new activity instance, so the old reference is not
        // used afterwards.
        DrugWelfareActivity again = screen.get();
        waitFor(() -> page(again, Fragment.class, "维生素C咀嚼片 免费抽") != null);
        Fragment restored = page(again, Fragment.class, "维生素C咀嚼片 免费抽");
        waitFor(() -> child(restored, LotteryDrawWinnerFragment.class) != null && text(child(restored, LotteryDrawWinnerFragment.class).getView(), "100002") != null);
        // The restored page must send its own session id. Any welfare_list request with an empty
        // id fails the test.
        assertEquals(0, server.received.stream().filter(r -> r.action.equals("welfare_list") && r.get("id").isEmpty()).count());
    }

    @Test
    public void seckillExchangeTakesCreditsAndOpensPrizeClaim() throws Exception {
        DrugWelfareActivity a = welfare(null);
        // The first seckill row must be laid out before press() is used on it.
        waitFor(() -> page(a, DrugWelfareFlashSaleFragment.class, "") != null && row(page(a, DrugWelfareFlashSaleFragment.class, ""), 0) != null);
        Fragment seckill = page(a, DrugWelfareFlashSaleFragment.class, "");
        // The member starts this test with 5000 credits.
        assertEquals(5000, a.getTotalScore());

        press(seckill, 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("您是否要花费100学分进行兑换？", ((TextView) confirm.findViewById(R.id.tv_score)).getText().toString());
        confirm.findViewById(R.id.tv_confirm).performClick();
        // The claim screen is started only after the exchange succeeds, so waiting for it also
        // waits for the server's answer.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);

        Intent claim = shadowOf(a).getNextStartedActivity();
        assertEquals(DrugWelfareReceiveAwardActivity.class.getName(), claim.getComponent().getClassName());
        // The claim screen receives the log id the server created for the exchange, and that log
        // records item s1.
        JsonObject log = find("logs", "id", claim.getStringExtra(DrugWelfareReceiveAwardActivity.ID));
        assertEquals("s1", log.get("item").getAsString());
        // 5000 − 100 = 4900 on the server, and the screen's own total must match it.
        assertEquals(4900, score());
        assertEquals(4900, a.getTotalScore());
        // The server counted the grab in the first item's spike_count.
        assertEquals(4, find("sessions", "id", "104").getAsJsonArray("items").get(0).getAsJsonObject().get("spike_count").getAsInt());
    }

    @Test
    public void seckillGrabUnderWayWhenTheScreenIsRecreated() throws Exception {
        // The screen opens as the store home opens it, on session 104 and scrolled to item s4.
        ActivityController<DrugWelfareActivity> screen = welfareScreen("104", "s4");
        waitFor(() -> page(screen.get(), DrugWelfareFlashSaleFragment.class, "医用口罩") != null);
        press(page(screen.get(), DrugWelfareFlashSaleFragment.class, ""), 0);

        // turned while the server still works on the grab
        synchronized (server.data) {
            // The click, the wait for the request to be counted and the recreate all run while
            // server.data's monitor is held.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
            waitFor(() -> requests("welfare_seckill_sub") == 1);
            screen.recreate();
        }
        // the recreated page lists the same session, scrolled to the same item, and has the grabbed item as taken
        DrugWelfareActivity again = screen.get();
        // The recreated screen must come back on the same session page.
        waitFor(() -> page(again, DrugWelfareFlashSaleFragment.class, "医用口罩") != null);
        // The grab has completed by this point: 5000 − 100.
        assertEquals(4900, score());
        press(page(again, DrugWelfareFlashSaleFragment.class, ""), 0);
        // The recreated screen refuses a second grab of the same item with a toast.
        assertEquals("此款商品只能秒杀一次哦~", ShadowToast.getTextOfLatestToast());
        // The refusal is local, so no further seckill request is sent.
        assertEquals(1, requests("welfare_seckill_sub"));
    }

    @Test
    public void seckillRefusesShortBalanceTakenItemAndSoldOut() throws Exception {
        DrugWelfareActivity a = welfare(null);
        // Row 1 is waited for because it is the item that costs more than the balance.
        waitFor(() -> page(a, DrugWelfareFlashSaleFragment.class, "") != null && row(page(a, DrugWelfareFlashSaleFragment.class, ""), 1) != null);
        Fragment seckill = page(a, DrugWelfareFlashSaleFragment.class, "");

        // 6000 credits asked, 5000 held: refused before any request
        press(seckill, 1);
        // The balance check happens on the screen, and its dialog carries the "学分余额不足" text.
        assertNotNull(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "学分余额不足"));
        assertEquals(0, requests("welfare_seckill_sub"));

        // sold out meanwhile on the server: the item closes in place
        synchronized (server.data) {
            // Setting spike_count equal to all_count marks the item sold out on the server only.
            // The open screen still shows it as available.
            JsonObject item = find("sessions", "id", "104").getAsJsonArray("items").get(0).getAsJsonObject();
            item.addProperty("spike_count", item.get("all_count").getAsInt());
        }
        press(seckill, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // After the server's answer, the row shows its iv_sale_finish overlay in place. The row is
        // looked up again on each poll because the list may rebind it.
        waitFor(() -> row(seckill, 0) != null && row(seckill, 0).findViewById(R.id.iv_sale_finish) != null
                && row(seckill, 0).findViewById(R.id.iv_sale_finish).getVisibility() == View.VISIBLE);
        assertEquals("该商品已抢完", ShadowToast.getTextOfLatestToast());
        // A sold-out answer takes no credits.
        assertEquals(5000, score());

        // taken once: a second try is refused on the screen and by the server
        synchronized (server.data) {
            // spike_count is set back to 3 so the item can be taken again. A new screen is opened
            // next so the list reflects the change.
            find("sessions", "id", "104").getAsJsonArray("items").get(0).getAsJsonObject().addProperty("spike_count", 3);
        }
        DrugWelfareActivity again = welfare(null);
        waitFor(() -> page(again, DrugWelfareFlashSaleFragment.class, "") != null && row(page(again, DrugWelfareFlashSaleFragment.class, ""), 0) != null);
        Fragment list = page(again, DrugWelfareFlashSaleFragment.class, "");
        press(list, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Waiting for the score first ensures the grab has been processed on the server before the
        // claim screen is checked.
        waitFor(() -> score() == 4900);
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        // The count is recorded here so the next press can be shown to send nothing more.
        long sent = requests("welfare_seckill_sub");
        press(list, 0);
        assertEquals("此款商品只能秒杀一次哦~", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, requests("welfare_seckill_sub"));
        assertEquals(4900, score());
    }

    @Test
    public void myWelfarePrizeIsClaimedOnlyWithAnAddress() throws Exception {
        // The "my welfare" list opens with the member's won prizes.
        MyDrugWelfareActivity mine = open(MyDrugWelfareActivity.class, new Intent());
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        waitFor(() -> list.getLayoutManager().findViewByPosition(0) != null);
        TextView claim = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_receive_prize_state);
        assertEquals("马上领奖", claim.getText().toString());
        claim.performClick();
        // The claim screen is started for a result and is given the log id 9001.
        ShadowActivity.IntentForResult started = shadowOf(mine).getNextStartedActivityForResult();
        assertEquals("9001", started.intent.getStringExtra(DrugWelfareReceiveAwardActivity.ID));

        // without an address the screen refuses, and so does the server
        JsonArray addresses = server.data.getAsJsonObject("store").getAsJsonArray("addresses");
        JsonObject home = addresses.remove(0).getAsJsonObject();
        // The claim screen is built from a copy of the started intent, just as the list would have
        // launched it.
        DrugWelfareReceiveAwardActivity award = open(DrugWelfareReceiveAwardActivity.class, new Intent(started.intent));
        TextView title = award.findViewById(R.id.tv_title);
        // The title is filled from the server, so the test waits for it before claiming.
        waitFor(() -> "一等奖 维生素C咀嚼片".equals(title.getText().toString()));
        award.findViewById(R.id.tv_receive_award).performClick();
        // Without an address, the claim is refused with a toast and sends no request.
        assertEquals("请先设置收货地址", ShadowToast.getTextOfLatestToast());
        assertEquals(0, requests("welfare_get_prize_sub"));
        // Posting directly shows the server makes the same checks: an empty addr_id is refused,
        // and address 1 is rejected while it is removed.
        assertEquals("请先设置收货地址", post("start.php", "welfare_get_prize_sub", "id=9001&addr_id="));
        assertEquals("收货地址不存在", post("start.php", "welfare_get_prize_sub", "id=9001&addr_id=1"));

        // an address picked from the member's list
        addresses.add(home);
        award.findViewById(R.id.address_layout).performClick();
        ShadowActivity.IntentForResult select = shadowOf(award).getNextStartedActivityForResult();
        // This simulates the address picker's answer with result code 100 and the chosen address's
        // id, name, phone and text.
        shadowOf(award).receiveResult(select.intent, 100, new Intent().putExtra("SelectAddressActivity.ID", "1")
                .putExtra("SelectAddressActivity.NAME", "张药师").putExtra("SelectAddressActivity.PHONE", TestSupport.PHONE)
                .putExtra("SelectAddressActivity.ADDRESS", home.get("addr").getAsString()));
        assertEquals(home.get("addr").getAsString(), ((TextView) award.findViewById(R.id.tv_address)).getText().toString());
        award.findViewById(R.id.tv_receive_award).performClick();
        // A successful claim finishes the screen with RESULT_RECEIVE_AWARD.
        waitFor(award::isFinishing);
        assertEquals(DrugWelfareReceiveAwardActivity.RESULT_RECEIVE_AWARD, shadowOf(award).getResultCode());
        assertEquals("1", find("logs", "id", "9001").get("is_get").getAsString());
        assertEquals("1", find("logs", "id", "9001").get("addr_id").getAsString());
        // The server marks the log as claimed with address 1, and a repeated claim is refused.
        assertEquals("奖品已领取", post("start.php", "welfare_get_prize_sub", "id=9001&addr_id=1"));

        // Feeding that result back to the list must update the row to its claimed state.
        shadowOf(mine).receiveResult(started.intent, DrugWelfareReceiveAwardActivity.RESULT_RECEIVE_AWARD, null);
        waitFor(() -> "已领奖".equals(((TextView) list.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_receive_prize_state)).getText().toString()));
    }
}
