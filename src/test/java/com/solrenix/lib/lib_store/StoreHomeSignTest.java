/*
 * Checks the store home and the seven-day sign-in screen against the test backend. The cycle
 * helper writes a sign record whose start date and signed dates are counted back from today. This
 * lets each test fix which days of the week are signed, missed or made up. The sign page is then
 * opened and its make-up cells are clicked by their generated view ids. Credit changes and stored
 * sign dates are read back from the server data.
 */
package com.solrenix.lib.lib_store;

import static com.solrenix.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solrenix.lib.R;
import com.solrenix.lib.lib_store.ui.SolreNixStoreActivity;
import com.solrenix.lib.lib_store.ui.StoreProductInfoActivity;
import com.solrenix.lib.lib_store.ui.StoreSignActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** The store home, and the seven-day sign-in with its make-up cost. */
@RunWith(RobolectricTestRunner.class)
public class StoreHomeSignTest extends StoreTestBase {

    @Test
    public void homeShowsMemberNoticesSeckillDrawAndProducts() throws Exception {
        SolreNixStoreActivity a = open(SolreNixStoreActivity.class, new Intent());
        waitFor(() -> text(a, "张药师") != null);
        // Balances are shown with grouping ("5,000"), while the detail intent carries the raw
        // "5000".
        assertEquals("300", shown(a, R.id.tv_allowance));
        assertEquals("5,000", shown(a, R.id.tv_credit));
        assertEquals("1", shown(a, R.id.tv_coupon));
        assertEquals(3, ((NotificationView) a.findViewById(R.id.nv_store_notification)).getChildCount());
        assertEquals(4, ((RecyclerView) a.findViewById(R.id.rv_seckill)).getAdapter().getItemCount());
        assertEquals("电子血压计 限时抽", shown(a, R.id.tv_product_lint_name));
        assertEquals("参与人数1人", shown(a, R.id.tv_participate_in));

        RecyclerView list = a.findViewById(R.id.rv_store);
        // The store list holds one leading item plus the 4 products, so the first product sits at
        // adapter position 1.
        assertEquals(1 + 4, list.getAdapter().getItemCount());
        // Scrolling and waiting make sure the view holder for position 1 has been bound before it
        // is read.
        list.scrollToPosition(1);
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertNotNull(text(row, "保温杯"));
        assertNotNull(text(row, "已兑换12件"));

        // a product opens its detail with the member's balances; a purchase (RESULT_OK) reloads the home
        row.performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(StoreProductInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("goodsId"));
        assertEquals("5000", detail.getStringExtra("score"));
        // The member record is changed under the same lock that balance takes on server.data.
        synchronized (server.data) {
            member().addProperty("score", 4200);
        }
        // Delivering RESULT_OK for the detail screen makes the home reload, so the credit label
        // shows the new 4,200.
        shadowOf(a).receiveResult(detail, Activity.RESULT_OK, null);
        waitFor(() -> "4,200".equals(shown(a, R.id.tv_credit)));
    }

    /** The member's sign cycle began daysAgo days ago; signedDaysAgo lists the days already signed. */
    private void cycle(int daysAgo, int... signedDaysAgo) {
        // Example: cycle(2, 2) starts the cycle two days ago and signs only its first day, so the
        // second day is missed and today is unsigned.
        JsonObject sign = new JsonObject();
        sign.addProperty("member", "13800000001");
        // Dates are written as LocalDate.toString gives them, in yyyy-MM-dd form.
        sign.addProperty("start", LocalDate.now().minusDays(daysAgo).toString());
        JsonArray dates = new JsonArray();
        for (int d : signedDaysAgo) {
            JsonObject date = new JsonObject();
            date.addProperty("date", LocalDate.now().minusDays(d).toString());
            dates.add(date);
        }
        sign.add("dates", dates);
        store("signs").add(sign);
    }

    private static StoreSignActivity signPage() throws Exception {
        StoreSignActivity a = open(StoreSignActivity.class, new Intent());
        waitFor(() -> !shown(a, R.id.tv_sign_days).isEmpty());
        return a;
    }

    private static AlertDialog makeUp(StoreSignActivity a, int day) {
        // The cell is found through its resource name, so day must match a ds_dayN view that the
        // layout declares.
        View cell = a.findViewById(a.getResources().getIdentifier("ds_day" + day, "id", a.getPackageName()));
        cell.findViewById(R.id.ll_item_sign_container).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void signTodayAndMakeUpMissedDay() throws Exception {
        cycle(2, 2);
        StoreSignActivity a = signPage();
        assertEquals("0", shown(a, R.id.tv_sign_days));
        assertEquals("今日还没签到哦", shown(a, R.id.tv_day_sign_state));
        // The missed second day shows a 200-credit make-up cost.
        assertEquals("-200", ((android.widget.TextView) a.findViewById(R.id.ds_day2).findViewById(R.id.tv_not_sign_integral)).getText().toString());

        AlertDialog confirm = makeUp(a, 2);
        assertEquals("您确定要花费200学分进行补签？", shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "2".equals(shown(a, R.id.tv_sign_days)));
        // The make-up takes 200 credits: 5000 - 200 = 4800.
        assertEquals(4800, balance("score"));

        a.findViewById(R.id.tv_sign_now).performClick();
        waitFor(() -> "3".equals(shown(a, R.id.tv_sign_days)));
        assertEquals("已签到", shown(a, R.id.tv_sign_now));
        // The stored dates are now three: the seeded day, the made-up day and today.
        assertEquals(3, store("signs").get(0).getAsJsonObject().getAsJsonArray("dates").size());
        // A freshly opened sign page reads the signed state back from the server.
        assertEquals("今日已经签到了", shown(signPage(), R.id.tv_day_sign_state));
    }

    @Test
    public void makeUpCostDoublesAndNeedsCreditsAndSevenDaysGiveCoupon() throws Exception {
        // The day two days ago is added as already made up at a cost of 200, so making up
        // yesterday (day 3) must cost 400.
        cycle(3, 3);
        JsonObject supplied = new JsonObject();
        supplied.addProperty("date", LocalDate.now().minusDays(2).toString());
        supplied.addProperty("supply", 200);
        store("signs").get(0).getAsJsonObject().getAsJsonArray("dates").add(supplied);
        // Only 300 credits, below the 400 cost: the make-up is refused, and the balance and the
        // two stored dates stay unchanged.
        member().addProperty("score", 300);
        StoreSignActivity a = signPage();
        AlertDialog confirm = makeUp(a, 3);
        assertEquals("您确定要花费400学分进行补签？", shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "学分不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(300, balance("score"));
        assertEquals(2, store("signs").get(0).getAsJsonObject().getAsJsonArray("dates").size());

        // the seventh day signed completes the week: the sign coupon is given
        store("signs").remove(0);
        // Six days are already signed, so today is the seventh and the button offers the week's
        // coupon instead of signing.
        cycle(6, 6, 5, 4, 3, 2, 1);
        StoreSignActivity week = signPage();
        assertEquals("立即领券", shown(week, R.id.tv_sign_now));
        week.findViewById(R.id.tv_sign_now).performClick();
        waitFor(() -> "领取成功".equals(shown(week, R.id.tv_sign_now)));
        assertEquals("恭喜您成功领券7日优惠券，可到我的优惠券中查看", ShadowToast.getTextOfLatestToast());
        JsonArray coupons = store("member_coupons");
        // The coupon given is stored with coupon id 3, and the screen stays open after the claim.
        assertEquals(3, coupons.get(coupons.size() - 1).getAsJsonObject().get("coupon").getAsInt());
        assertFalse(week.isFinishing());
    }
}
