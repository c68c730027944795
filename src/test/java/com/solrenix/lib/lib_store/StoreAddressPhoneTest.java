/*
 * Runs the address and phone top-up screens of the points store against the test backend, and
 * checks each change both in the UI and in the server's stored data. The screens are built as
 * separate activities. A start-for-result recorded on one screen is opened by hand, and its result
 * is handed back with receiveResult, which is what makes the calling list reload. The edit helper
 * takes the next started edit screen, fills it and saves it, so each call must follow exactly one
 * click that launched that screen. selectWithASecondAddress seeds a second, non-default address
 * before the selection screen loads its list.
 */
package com.solrenix.lib.lib_store;

import static com.solrenix.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.LoadingDialog;
import com.solrenix.lib.lib_store.ui.EditAddressActivity;
import com.solrenix.lib.lib_store.ui.ExchangeRecordActivity;
import com.solrenix.lib.lib_store.ui.ManageAddressActivity;
import com.solrenix.lib.lib_store.ui.PayPhoneActivity;
import com.solrenix.lib.lib_store.ui.SelectAddressActivity;
import com.solrenix.lib.lib_store.ui.SolreNixStoreActivity;
import com.solrenix.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Choosing, managing and editing addresses; phone top-up. */
@RunWith(RobolectricTestRunner.class)
public class StoreAddressPhoneTest extends StoreTestBase {

    /**
     * Reads the server's stored address at index i, so assertions check what the backend saved and
     * not only what the list shows.
     */
    private JsonObject address(int i) {
        return store("addresses").get(i).getAsJsonObject();
    }

    /**
     * Only children currently attached to the RecyclerView are searched, so a null result can mean
     * the row is not laid out yet; callers wrap this in waitFor to retry.
     */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        return null;
    }

    /** Fills the edit screen started from a, saves, and hands its result back to a. */
    private EditAddressActivity edit(Activity a, String name, String addr) throws Exception {
        // Takes and removes the next start-for-result recorded on a, so every call consumes the
        // launch caused by the click just before it.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        EditAddressActivity e = open(EditAddressActivity.class, started.intent);
        ((EditText) e.findViewById(R.id.edit_consignee)).setText(name);
        ((EditText) e.findViewById(R.id.edit_phonenumber)).setText("13900000000");
        ((EditText) e.findViewById(R.id.edit_address)).setText(addr);
        e.findViewById(R.id.btn_keep).performClick();
        // With an empty address the screen is expected to refuse to save and stay open, so no
        // finish is awaited and no result is returned; the caller checks the toast instead.
        if (!addr.isEmpty()) {
            waitFor(e::isFinishing);
            // The two activities are built independently, so the edit screen's result code and
            // intent are passed back to a by hand, which triggers a's reload.
            shadowOf(a).receiveResult(started.intent, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
        }
        return e;
    }

    @Test
    public void manageAddsEditsSetsDefaultAndDeletes() throws Exception {
        ManageAddressActivity a = open(ManageAddressActivity.class, new Intent());
        RecyclerView list = a.findViewById(R.id.lv_manageaddress);
        waitFor(() -> row(list, "文三路100号") != null);

        a.findViewById(R.id.layout_newaddress).performClick();
        // Saving with an empty address must show the incomplete-input toast and send no add_addr
        // request at all.
        edit(a, "李四", "");
        assertEquals("请将信息输入完整！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, requests("add_addr"));
        a.findViewById(R.id.layout_newaddress).performClick();
        edit(a, "李四", "上海市浦东新区世纪大道1号");
        waitFor(() -> row(list, "世纪大道1号") != null);
        // The new address is appended after the seeded one, at index 1 of the stored list.
        assertEquals("李四", address(1).get("name").getAsString());

        row(list, "世纪大道1号").findViewById(R.id.layout_edit).performClick();
        edit(a, "李四四", "上海市浦东新区世纪大道2号");
        waitFor(() -> row(list, "世纪大道2号") != null);
        assertEquals("李四四", address(1).get("name").getAsString());
        // The edit changed the stored entry in place: the list still holds 2 addresses, not 3.
        assertEquals(2, store("addresses").size());

        row(list, "世纪大道2号").findViewById(R.id.cb_defaultaddress).performClick();
        // Marking the second address as default clears the flag on the first, so only one stored
        // address is default.
        waitFor(() -> address(1).get("is_default").getAsInt() == 1);
        assertEquals(0, address(0).get("is_default").getAsInt());

        View first = row(list, "文三路100号");
        // Deleting takes two clicks, one on the delete control and one on the confirm control in
        // the same row; the row is captured once so that both clicks hit the same view.
        first.findViewById(R.id.layout_delete1).performClick();
        first.findViewById(R.id.tv_confirmdelete).performClick();
        waitFor(() -> store("addresses").size() == 1);
        assertEquals("李四四", address(0).get("name").getAsString());
        // Both the stored list and the adapter drop to the single edited address.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void selectAddressReturnsTheChosenOne() throws Exception {
        SelectAddressActivity a = selectWithASecondAddress();
        RecyclerView list = a.findViewById(R.id.lv_address);
        waitFor(() -> row(list, "海曙区1号") != null);
        // With the award flag set, the action button reads "确认" rather than the "兑换" that the gift
        // flow shows.
        assertEquals("确认", shown(a, R.id.exchange_text));

        // back from managing the addresses, the list shows them again
        a.findViewById(R.id.text_manage).performClick();
        // The manage screen is opened from the recorded launch and finished unchanged; once its
        // result is delivered, the selection list must show both addresses again.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        ManageAddressActivity manage = open(ManageAddressActivity.class, started.intent);
        waitFor(() -> row(manage.findViewById(R.id.lv_manageaddress), "海曙区1号") != null);
        manage.finish();
        shadowOf(a).receiveResult(started.intent, shadowOf(manage).getResultCode(), shadowOf(manage).getResultIntent());
        waitFor(() -> list.getChildCount() == 2);
        row(list, "海曙区1号").performClick();
        a.findViewById(R.id.exchange_text).performClick();
        // Confirming returns RESULT_ADDRESS_INFO with the chosen row's stored id "2" and its full
        // address text.
        assertEquals(SelectAddressActivity.RESULT_ADDRESS_INFO, shadowOf(a).getResultCode());
        assertEquals("2", shadowOf(a).getResultIntent().getStringExtra(SelectAddressActivity.ID));
        assertEquals("浙江省宁波市海曙区1号", shadowOf(a).getResultIntent().getStringExtra(SelectAddressActivity.ADDRESS));
    }

    /** Adds a second, not default address (海曙区1号) and opens the address choice for a welfare award. */
    private SelectAddressActivity selectWithASecondAddress() {
        // deepCopy keeps the seeded address unchanged while the copy gets its own id, address and
        // a cleared default flag.
        JsonObject second = address(0).deepCopy();
        second.addProperty("id", "2");
        second.addProperty("addr", "浙江省宁波市海曙区1号");
        second.addProperty("is_default", 0);
        store("addresses").add(second);
        return open(SelectAddressActivity.class, new Intent().putExtra(SelectAddressActivity.FROM_DRUG_WELFARE_RECEIVE_AWARD, true));
    }

    /** Whether the row showing text has the selected icon. */
    private static boolean selected(RecyclerView list, String text) {
        View row = row(list, text);
        // A row counts as highlighted only when its icon was inflated from
        // R.drawable.selected_address; an absent row counts as not highlighted.
        return row != null && shadowOf(((ImageView) row.findViewById(R.id.cb_defaultaddress)).getDrawable()).getCreatedFromResId() == R.drawable.selected_address;
    }

    @Test
    public void theHighlightedAddressIsTheOneTaken() throws Exception {
        SelectAddressActivity a = selectWithASecondAddress();
        RecyclerView list = a.findViewById(R.id.lv_address);
        // On first load the highlight is on the stored default, the seeded address.
        waitFor(() -> selected(list, "文三路100号"));

        // the default set while managing the addresses is the highlighted one on return
        a.findViewById(R.id.text_manage).performClick();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        ManageAddressActivity manage = open(ManageAddressActivity.class, started.intent);
        RecyclerView managed = manage.findViewById(R.id.lv_manageaddress);
        waitFor(() -> row(managed, "海曙区1号") != null);
        // The default is switched to the second address inside the manage screen; after the result
        // is delivered, the highlight must follow the new default.
        row(managed, "海曙区1号").findViewById(R.id.cb_defaultaddress).performClick();
        waitFor(() -> address(1).get("is_default").getAsInt() == 1);
        manage.finish();
        shadowOf(a).receiveResult(started.intent, shadowOf(manage).getResultCode(), shadowOf(manage).getResultIntent());
        waitFor(() -> selected(list, "海曙区1号"));
        assertFalse(selected(list, "文三路100号"));

        // a new address is highlighted at once
        a.findViewById(R.id.layout_addaddress).performClick();
        // An address added from the selection screen becomes the highlighted one straight away,
        // and confirming returns its text.
        edit(a, "李四", "上海市浦东新区世纪大道1号");
        waitFor(() -> selected(list, "世纪大道1号"));
        assertFalse(selected(list, "海曙区1号"));
        a.findViewById(R.id.exchange_text).performClick();
        assertEquals("上海市浦东新区世纪大道1号", shadowOf(a).getResultIntent().getStringExtra(SelectAddressActivity.ADDRESS));
    }

    @Test
    public void giftExchangeSendsTheGiftStartActionGives() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The "7", "维生素C" and "1200" arguments come back as goods_id, goods_title and use_score in
        // the lipin request checked below.
        SelectAddressActivity.startAction(host, false, "", "7", "维生素C", "1200", 3);
        SelectAddressActivity a = open(SelectAddressActivity.class, shadowOf(host).getNextStartedActivityForResult().intent);
        waitFor(() -> row(a.findViewById(R.id.lv_address), "文三路100号") != null);
        assertEquals("兑换", shown(a, R.id.exchange_text));
        a.findViewById(R.id.exchange_text).performClick();
        // The 1200 cost is shown with a grouping separator, as "1,200".
        assertEquals("确认花费1,200学分", shown(a, R.id.confirm_text));
        a.findViewById(R.id.confirm_text).performClick();
        // tv_right in the latest dialog is the final confirmation that sends the lipin request.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        waitFor(() -> requests("lipin") == 1);
        BackendServer.Req sent = server.received.stream().filter(r -> r.action.equals("lipin")).findFirst().get();
        assertEquals("维生素C", sent.get("goods_title"));
        assertEquals("1200", sent.get("use_score"));
        assertEquals("7", sent.get("goods_id"));
    }

    @Test
    public void failedAddressListIsNotAskedForAgain() throws Exception {
        // Every shippingaddr_list request now gets a failure carrying the message that the toast
        // must show.
        server.on("w.php", "shippingaddr_list", req -> BackendServer.fail("系统繁忙"));
        SelectAddressActivity a = open(SelectAddressActivity.class, new Intent().putExtra(SelectAddressActivity.FROM_DRUG_WELFARE_RECEIVE_AWARD, true));
        waitFor(() -> "系统繁忙".equals(ShadowToast.getTextOfLatestToast()));
        // A real 300 ms pause and one more idle pass give any retry time to be sent, so the count
        // of exactly 1 shows the list was not asked for again.
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals(1, requests("shippingaddr_list"));
        // The loading dialog must also be dismissed after the failure.
        assertFalse(LoadingDialog.getLatestInstance().isShowing());
    }

    /** The top-up screen as the store home opens it, with the member's credits and the phone options. */
    private PayPhoneActivity payPhone() throws Exception {
        // Goes through the home screen so that the top-up screen gets the same intent the home
        // builds, then waits until the carrier label is filled in.
        SolreNixStoreActivity home = open(SolreNixStoreActivity.class, new Intent());
        waitFor(() -> text(home, "张药师") != null);
        home.findViewById(R.id.ll_pay_phone).performClick();
        PayPhoneActivity p = open(PayPhoneActivity.class, shadowOf(home).getNextStartedActivity());
        waitFor(() -> !shown(p, R.id.phoneAddress_text).isEmpty());
        return p;
    }

    @Test
    public void topUpShowsCarrierAndTakesCredits() throws Exception {
        PayPhoneActivity p = payPhone();
        assertEquals("中国移动", shown(p, R.id.phoneAddress_text));
        assertEquals("10元", shown(p, R.id.ten));
        assertEquals("1000", shown(p, R.id.ten_text));
        assertEquals("兑换", shown(p, R.id.exchange_text));

        p.findViewById(R.id.exchange_text).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirmation text formats the 1000 credits as "1,000" and names the member's phone
        // number.
        assertNotNull(text(confirm.getWindow().getDecorView(), "1,000学分为号码：13800000001"));
        confirm.findViewById(R.id.tv_right).performClick();
        waitFor(p::isFinishing);
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        // After a successful top-up the screen finishes with result code 11 and starts the
        // exchange record screen.
        assertEquals(11, shadowOf(p).getResultCode());
        assertEquals(ExchangeRecordActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        // The balance shown on the home screen is 5,000; the 10-yuan option costs 1000, leaving
        // 4000, and the welfare records get a "-1000" entry.
        assertEquals(4000, balance("score"));
        JsonArray records = server.data.getAsJsonObject("welfare").getAsJsonArray("records");
        assertEquals("-1000", records.get(records.size() - 1).getAsJsonObject().get("operate").getAsString());
    }

    @Test
    public void shortCreditsAndUnknownNumberAreShown() throws Exception {
        // With 1500 credits, the fifty-yuan option is marked as unaffordable and the thirty-yuan
        // option can be exchanged.
        member().addProperty("score", 1500);
        PayPhoneActivity p = payPhone();
        p.findViewById(R.id.fifty_layout).performClick();
        assertEquals("学分不足", shown(p, R.id.exchange_text));
        p.findViewById(R.id.thirty_layout).performClick();
        assertEquals("兑换", shown(p, R.id.exchange_text));

        ((EditText) p.findViewById(R.id.editphonenum_edit)).setText("12345678901");
        // The carrier lookup for the typed number runs asynchronously, so the test waits for the
        // unknown-number label.
        waitFor(() -> "未知号码".equals(shown(p, R.id.phoneAddress_text)));
    }
}
