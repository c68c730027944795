/*
 * Covers the coupon list, claiming coupons, and settling a product with credits or allowance
 * against the test backend. The product helper opens a detail screen with balances passed as
 * extras, waits for its title and opens the settle dialog. The tests then check both the dialog
 * and the backend's stored members, coupons and goods. The settle request count shows that
 * refusals happen on the client, before any request is sent.
 */
package com.solrenix.lib.lib_store;

import static com.solrenix.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.solrenix.lib.R;
import com.solrenix.lib.lib_store.ui.GetCouponActivity;
import com.solrenix.lib.lib_store.ui.StoreCouponActivity;
import com.solrenix.lib.lib_store.ui.StoreProductInfoActivity;
import com.solrenix.lib.ui.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My coupons, claiming coupons, and buying a product with allowance or credits. */
@RunWith(RobolectricTestRunner.class)
public class StoreCouponProductTest extends StoreTestBase {

    @Test
    public void myCouponsShowValidAndExpiredTabs() throws Exception {
        StoreCouponActivity a = open(StoreCouponActivity.class, new Intent());
        ViewGroup pages = a.findViewById(R.id.vp_coupon);
        // Each of the two ViewPager pages holds one coupon card, one valid and one expired; the
        // test waits until both have loaded.
        waitFor(() -> text(pages, "全场通用券") != null && text(pages, "满100减10") != null);
        assertEquals(2, pages.getChildCount());
        a.findViewById(R.id.ll_head_no_valid).performClick();
        // Idles the main looper so that the page change started by the tab click settles before
        // the current item is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) pages).getCurrentItem());
        assertEquals(View.VISIBLE, a.findViewById(R.id.view_no_valid_line).getVisibility());
    }

    @Test
    public void claimedCouponLeavesTheListAndLinkCouponOpensItsLink() throws Exception {
        GetCouponActivity a = open(GetCouponActivity.class, new Intent());
        RecyclerView list = a.findViewById(R.id.rv_get_coupon);
        waitFor(() -> text(list, "药品专享券") != null);
        assertEquals(2, list.getAdapter().getItemCount());

        // The link-type coupon opens WebActivity and claims nothing, so no shopCouponReceived
        // request is sent.
        text(list, "去看看").performClick();
        assertEquals(WebActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, requests("shopCouponReceived"));

        // Only the row showing the matching coupon has its claim button clicked, because other
        // rows may be attached too.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), "药品专享券") != null) list.getChildAt(i).findViewById(R.id.tv_coupon_get).performClick();
        }
        // Claiming removes the coupon from the list (2 rows down to 1), appends a stored member
        // coupon at index 2 with coupon id 5, and sets RESULT_OK for the caller.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        JsonObject claimed = store("member_coupons").get(2).getAsJsonObject();
        assertEquals(5, claimed.get("coupon").getAsInt());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        StoreCouponActivity mine = open(StoreCouponActivity.class, new Intent());
        waitFor(() -> text(mine, "药品专享券") != null);
    }

    /**
     * The cash and score extras are the member's balances, passed in as the home screen does;
     * clicking ll_settle once the title is shown opens the settle dialog.
     */
    private StoreProductInfoActivity product(String id, String cash, String score) throws Exception {
        StoreProductInfoActivity a = open(StoreProductInfoActivity.class,
                new Intent().putExtra("goodsId", id).putExtra("cash", cash).putExtra("score", score));
        waitFor(() -> !shown(a, R.id.tv_product_title).isEmpty());
        a.findViewById(R.id.ll_settle).performClick();
        return a;
    }

    @Test
    public void buyWithCreditsAndCouponTakesThePriceOff() throws Exception {
        StoreProductInfoActivity a = product("1", "300", "5000");
        assertEquals("保温杯", shown(a, R.id.tv_product_title));
        assertEquals("800", shown(a, R.id.tv_product_integral));
        assertEquals("1/2", shown(a, R.id.tv_product_banner_index));
        Dialog settle = ShadowDialog.getLatestDialog();
        // The settle dialog applies a 100-credit coupon and prefills the default address.
        assertNotNull(text(settle.getWindow().getDecorView(), "100学分"));
        assertNotNull(text(settle.getWindow().getDecorView(), "浙江省杭州市西湖区文三路100号"));

        settle.findViewById(R.id.tv_settle).performClick();
        waitFor(a::isFinishing);
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Worked through: 5000 - 800 + 100 = 4300, so the coupon's 100 credits come off the 800
        // price.
        assertEquals(5000 - 800 + 100, balance("score"));
        assertEquals(1, store("member_coupons").get(0).getAsJsonObject().get("used").getAsInt());
        // The coupon is marked used, and the product's sold count goes from 12 to 13.
        assertEquals(13, store("goods").get(0).getAsJsonObject().get("sold").getAsInt());
    }

    @Test
    public void shortBalanceIsRefusedAllowanceCanPayAndAddressIsRequired() throws Exception {
        // With 500 credits passed in, the 800-credit price is refused locally with a toast.
        StoreProductInfoActivity a = product("1", "300", "500");
        Dialog settle = ShadowDialog.getLatestDialog();
        settle.findViewById(R.id.tv_settle).performClick();
        assertEquals("您的学分不足", ShadowToast.getTextOfLatestToast());

        settle.findViewById(R.id.ll_pay_type).performClick();
        ((View) text(settle.findViewById(R.id.ll_list), "津贴").getParent()).performClick();
        assertNotNull(text(settle.getWindow().getDecorView(), "5津贴"));
        settle.findViewById(R.id.tv_settle).performClick();
        waitFor(a::isFinishing);
        // Allowance falls from 300 by the 30 price and gets the 5-allowance coupon back, giving
        // 275; credits stay at 5000.
        assertEquals(300 - 30 + 5, balance("allowance"));
        assertEquals(5000, balance("score"));

        // Removing the only stored address makes the next settle dialog ask for one and refuse to
        // settle.
        store("addresses").remove(0);
        product("4", "10", "5000");
        Dialog noAddress = ShadowDialog.getLatestDialog();
        assertNotNull(text(noAddress.getWindow().getDecorView(), "请选择收货地址"));
        noAddress.findViewById(R.id.tv_settle).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        // Only the allowance purchase reached the server; the refused cases sent no shopSettlement
        // request, and product 4 still shows 30 sold.
        assertEquals(1, requests("shopSettlement"));
        assertEquals(30, store("goods").get(3).getAsJsonObject().get("sold").getAsInt());
    }
}
