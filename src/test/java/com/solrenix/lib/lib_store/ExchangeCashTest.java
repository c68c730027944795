/*
 * Robolectric tests of the store's cash side. They cover real-name and bank card binding,
 * exchanging credits for cash, rebinding and unbinding the card, withdrawing the allowance with
 * its tax, and screens that wait for the member to follow a WeChat account. Tests seed account
 * fields in server.data, drive the activities and pass results between them by hand with
 * receiveResult. They then check both the screen texts and the server's stored account, uploads
 * and records. Card photos go through photo, which plays the camera step and waits until the
 * fields to type become editable. Some tests post straight to the server's endpoints to check its
 * own refusals.
 */
package com.solrenix.lib.lib_store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.LoadingDialog;
import com.solrenix.lib.lib_store.ui.CardActivity;
import com.solrenix.lib.lib_store.ui.ExchangeMoneyActivity;
import com.solrenix.lib.lib_store.ui.ExchangeRecordActivity;
import com.solrenix.lib.lib_store.ui.ExtractCashActivity;
import com.solrenix.lib.lib_store.ui.IDCarDIdentifyActivity;
import com.solrenix.lib.lib_store.ui.IDCarDVersionActivity;
import com.solrenix.lib.lib_store.ui.ReBindBandCardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Credits to cash with card binding (photos uploaded, OCR through the stand-in, else typed), allowance withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeCashTest extends WelfareTestBase {

    /**
     * Card number shared by boundCard and the binding test; the exchange screen shows it masked as
     * ***0123.
     */
    private static final String CARD = "6222021234567890123";

    @Before
    public void cameraAllowed() {
        // the OCR service grants its token, so the cameras open; it then finds no card and the fields are typed
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Seeds a fully bound member: real-name flag, name, id number and a bank entry with binding_id
     * 1 and CARD; add replaces any bank entry already there.
     */
    private void boundCard() {
        synchronized (server.data) {
            account().addProperty("is_realy", 1);
            account().addProperty("true_name", "张三");
            account().addProperty("idnum", "110101199001011234");
            JsonObject bank = new JsonObject();
            bank.addProperty("binding_id", "1");
            bank.addProperty("banknum", CARD);
            bank.addProperty("bankname", "工商银行");
            bank.addProperty("bankimg", "/img/bank_icbc.png");
            account().add("bank", bank);
        }
    }

    /** Takes a card photo as the user does: guide, picker, camera (which writes the picture), then recognition fails. */
    private static void photo(Activity a, int button, int... typedFields) throws Exception {
        // Order matters: the photo button opens the guide, tv_card_demo leads on to the picker,
        // and takePic starts the camera for a result.
        a.findViewById(button).performClick();
        a.findViewById(R.id.tv_card_demo).performClick();
        a.findViewById(R.id.takePic).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        // The camera intent names its output file in the outputFilePath extra; writing three bytes
        // there gives the screen a picture to upload.
        Files.write(new File(camera.intent.getStringExtra("outputFilePath")).toPath(), new byte[]{1, 2, 3});
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // typedFields needs at least one id; the first field turning focusable is what marks
        // recognition as finished without a result.
        waitFor(() -> a.findViewById(typedFields[0]).isFocusable());
    }

    /**
     * URL of the i-th upload the server recorded, counted in upload order.
     */
    private String upload(int i) {
        return welfare().getAsJsonArray("uploads").get(i).getAsJsonObject().get("url").getAsString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void realNameAndCardBindingThenCreditsToCash() throws Exception {
        ExchangeMoneyActivity cash = open(ExchangeMoneyActivity.class, new Intent()
                .putExtra(ExchangeMoneyActivity.EX_MYSCORE, "5000").putExtra(ExchangeMoneyActivity.EX_FAST_ACCOUNT_SCORE, "0"));
        // With no real name the button reads 请先实名认证 and starts the binding screen for a result.
        waitFor(() -> "请先实名认证".equals(text(cash, R.id.exchange_text)));
        cash.findViewById(R.id.exchange_text).performClick();
        ShadowActivity.IntentForResult started = shadowOf(cash).getNextStartedActivityForResult();
        IDCarDVersionActivity a = open(IDCarDVersionActivity.class, new Intent(started.intent));
        // Runs the main looper until idle so the binding screen's startup work is done before the
        // photo steps.
        shadowOf(Looper.getMainLooper()).idle();
        photo(a, R.id.iv_take_idcard, R.id.tv_idcard_name);
        type(a, R.id.tv_idcard_name, "张三");
        type(a, R.id.tv_idcard_num, "110101199001011234");
        photo(a, R.id.iv_take_bandcard, R.id.tv_bandcard_num);
        type(a, R.id.tv_bandcard_num, CARD);
        type(a, R.id.tv_band_name, "工商银行");
        // Both agreement boxes must be ticked, and the confirm dialog's positive button pressed,
        // before the binding is sent.
        a.findViewById(R.id.ll_agree1).performClick();
        a.findViewById(R.id.ll_agree2).performClick();
        a.findViewById(R.id.tv_commit).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(a::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(1, account().get("is_realy").getAsInt());
        assertEquals("张三", account().get("true_name").getAsString());
        assertEquals(CARD, account().getAsJsonObject("bank").get("banknum").getAsString());
        // Two uploads: the bank card photo is upload 0 and the ID photo upload 1, although the ID
        // photo was taken first.
        assertEquals(2, welfare().getAsJsonArray("uploads").size());
        assertTrue(account().getAsJsonObject("bank").get("card_img").getAsString().endsWith(upload(0)));
        assertTrue(account().get("id_img").getAsString().endsWith(upload(1)));

        // back on the exchange, the bound card takes the credits to cash
        shadowOf(cash).receiveResult(started.intent, Activity.RESULT_OK, null);
        // After the result the screen reloads and masks the card to its last four digits.
        waitFor(() -> "***0123".equals(text(cash, R.id.tv_card_num)));
        assertEquals("兑换", text(cash, R.id.exchange_text));
        cash.findViewById(R.id.exchange_text).performClick();
        // tv_right in the confirm dialog sends the exchange.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        waitFor(cash::isFinishing);

        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertEquals(ExchangeRecordActivity.class.getName(), shadowOf(cash).getNextStartedActivity().getComponent().getClassName());
        // 5000 − 1000 = 4000 credits; the record logs -1000 and history_exchange_cash ends at 10,
        // so 1000 credits pay 10 here.
        assertEquals(4000, score());
        assertEquals(10, account().get("history_exchange_cash").getAsInt());
        JsonObject record = welfare().getAsJsonArray("records").get(welfare().getAsJsonArray("records").size() - 1).getAsJsonObject();
        assertEquals("-1000", record.get("operate").getAsString());
    }

    @Test
    public void exchangeNeedsRealNameCardAndEnoughCredits() throws Exception {
        boundCard();
        // Removing the bank entry leaves a real-named member with no card, so the button asks for
        // a card first.
        account().remove("bank");
        ExchangeMoneyActivity b = open(ExchangeMoneyActivity.class, new Intent()
                .putExtra(ExchangeMoneyActivity.EX_MYSCORE, "5000").putExtra(ExchangeMoneyActivity.EX_FAST_ACCOUNT_SCORE, "0"));
        waitFor(() -> "先绑定银行卡".equals(text(b, R.id.exchange_text)));

        boundCard();
        ExchangeMoneyActivity c = open(ExchangeMoneyActivity.class, new Intent()
                .putExtra(ExchangeMoneyActivity.EX_MYSCORE, "5000").putExtra(ExchangeMoneyActivity.EX_FAST_ACCOUNT_SCORE, "0"));
        waitFor(() -> "兑换".equals(text(c, R.id.exchange_text)));
        // bailayout picks a preset amount that enables the button; moreText then takes a typed
        // amount instead.
        c.findViewById(R.id.bailayout).performClick();
        assertTrue(c.findViewById(R.id.exchange_text).isEnabled());
        c.findViewById(R.id.moreText).performClick();
        type(c, R.id.moreText, "150");
        // 150 is not a multiple of 100; 100 is, but at 100 credits per unit it needs 10000
        // credits, more than the 5000 held, so the button is disabled.
        assertEquals("请输入100的整数倍，否则无法兑换", text(c, R.id.exchange_text));
        type(c, R.id.moreText, "100");
        assertEquals("学分不足", text(c, R.id.exchange_text));
        assertFalse(c.findViewById(R.id.exchange_text).isEnabled());

        // the server refuses what the screen would: more credits than held, a wrong card number
        assertEquals("学分不足", post("w.php", "cashExchange", "cash=100&banknum=" + CARD + "&use_score=10000"));
        // A bank number that does not match the bound card is refused as if no card were bound.
        assertEquals("请先绑定银行卡", post("w.php", "cashExchange", "cash=10&banknum=6222&use_score=1000"));
        assertEquals("银行卡号有误", post("w.php", "save_bank_info", "banknum=1234&bank_name=x&binding_id=1"));
        // None of the refused calls changed the score.
        assertEquals(5000, score());
    }

    @Test
    public void rebindingAndUnbindingTheCard() throws Exception {
        boundCard();
        CardActivity card = open(CardActivity.class, new Intent());
        waitFor(() -> CARD.equals(text(card, R.id.editTextNum)));
        card.findViewById(R.id.moretab).performClick();
        card.findViewById(R.id.wxfxpyq_layout).performClick();
        ShadowActivity.IntentForResult started = shadowOf(card).getNextStartedActivityForResult();
        // The rebind screen is started for a result and receives the bound card's binding_id.
        assertEquals("1", started.intent.getStringExtra("binding_id"));

        ReBindBandCardActivity rebind = open(ReBindBandCardActivity.class, new Intent(started.intent));
        shadowOf(Looper.getMainLooper()).idle();
        // The rebind header names the real-name holder stored on the account.
        assertEquals("拍摄上传张三署名的银行卡", text(rebind, R.id.tv_bandcard_top));
        photo(rebind, R.id.iv_take_bandcard, R.id.tv_bandcard_num);
        type(rebind, R.id.tv_bandcard_num, "6228481234567890");
        type(rebind, R.id.tv_band_name, "农业银行");
        rebind.findViewById(R.id.ll_agree1).performClick();
        rebind.findViewById(R.id.ll_agree2).performClick();
        rebind.findViewById(R.id.tv_commit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(rebind::isFinishing);
        JsonObject bank = account().getAsJsonObject("bank");
        assertEquals("6228481234567890", bank.get("banknum").getAsString());
        // Only the card photo was uploaded here, so it is upload 0.
        assertTrue(bank.get("card_img").getAsString().endsWith(upload(0)));

        shadowOf(card).receiveResult(started.intent, Activity.RESULT_OK, null);
        waitFor(() -> "6228481234567890".equals(text(card, R.id.editTextNum)));
        card.findViewById(R.id.moretab).performClick();
        // two_layout unbinds the card: the screen finishes with result code 100 and the account
        // loses its bank entry.
        card.findViewById(R.id.two_layout).performClick();
        waitFor(card::isFinishing);
        assertEquals(100, shadowOf(card).getResultCode());
        assertFalse(account().has("bank"));
    }

    @Test
    public void allowanceWithdrawalAfterRealName() throws Exception {
        ExtractCashActivity a = open(ExtractCashActivity.class, new Intent());
        // The allowance available to withdraw starts at 300.
        waitFor(() -> text(a, R.id.tv_total_money).startsWith("300"));
        assertEquals("请先实名认证", text(a, R.id.tv_exchange));
        a.findViewById(R.id.tv_exchange).performClick();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();

        IDCarDIdentifyActivity id = open(IDCarDIdentifyActivity.class, new Intent(started.intent));
        assertTrue(text(id, R.id.tv_tips_info).startsWith("请绑定本人身份证"));
        photo(id, R.id.iv_take_idcard, R.id.tv_idcard_name);
        type(id, R.id.tv_idcard_name, "张三");
        type(id, R.id.tv_idcard_num, "110101199001011234");
        id.findViewById(R.id.tv_commit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Back is pressed on the loading dialog while the photo uploads; the binding still
        // completes and the screen finishes.
        LoadingDialog.getLatestInstance().onBackPressed(); // back while the photo uploads
        waitFor(id::isFinishing);
        assertEquals(1, account().get("is_realy").getAsInt());

        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, null);
        waitFor(() -> "确认提取".equals(text(a, R.id.tv_exchange)));
        type(a, R.id.et_extract_amount, "500");
        // An amount above the 300 available is cut down to 300 in the field.
        assertEquals("300", text(a, R.id.et_extract_amount));
        type(a, R.id.et_extract_amount, "100");
        assertEquals("100", text(a, R.id.tv_actual_amount));
        a.findViewById(R.id.tv_exchange).performClick();
        waitFor(a::isFinishing);
        assertEquals(ExtractCashActivity.RESULT_EXTRACT_CASH, shadowOf(a).getResultCode());
        // 300 − 100 leaves 200 allowance, and month_profit records the 100 withdrawn this month.
        assertEquals(200, member().get("allowance").getAsInt());
        assertEquals(100, account().get("month_profit").getAsInt());
    }

    @Test
    public void fastAccountKeepsItsOptionsWhenTheScreenReloads() throws Exception {
        synchronized (server.data) {
            account().addProperty("is_realy", 1);
            account().addProperty("is_subcribe", 0);
        }
        ExchangeMoneyActivity c = open(ExchangeMoneyActivity.class, new Intent()
                .putExtra(ExchangeMoneyActivity.EX_MYSCORE, "5000").putExtra(ExchangeMoneyActivity.EX_FAST_ACCOUNT_SCORE, "0"));
        // With is_subcribe 0 the card line reads 未绑定 until the WeChat account is followed.
        waitFor(() -> "未绑定".equals(text(c, R.id.tv_card_num)));
        c.findViewById(R.id.fast_account_layout).performClick();
        c.findViewById(R.id.bind_state_layout).performClick();
        followWeChatAndComeBack(c);
        waitFor(() -> "张药师".equals(text(c, R.id.tv_card_num)));
        assertEquals(View.VISIBLE, c.findViewById(R.id.sixth_layout).getVisibility());
        assertEquals("500元", text(c, R.id.tv_sixth));
        // ll_rules must still hold 1 + 3 children after the reload, so the options are not added a
        // second time.
        assertEquals(1 + 3, ((android.widget.LinearLayout) c.findViewById(R.id.ll_rules)).getChildCount());
    }

    @Test
    public void allowanceScreenReloadsAfterFollowingTheWeChatAccount() throws Exception {
        synchronized (server.data) {
            account().addProperty("is_realy", 1);
            account().addProperty("is_subcribe", 0);
        }
        ExtractCashActivity a = open(ExtractCashActivity.class, new Intent());
        waitFor(() -> "请先关注微信公众号".equals(text(a, R.id.tv_exchange)));
        a.findViewById(R.id.tv_exchange).performClick();
        followWeChatAndComeBack(a);
        waitFor(() -> "确认提取".equals(text(a, R.id.tv_exchange)));
    }

    @Test
    public void withdrawalPaysTaxBeyondTheMonthlyFreeAmount() throws Exception {
        synchronized (server.data) {
            account().addProperty("is_realy", 1);
            account().addProperty("month_profit", 750);
        }
        ExtractCashActivity a = open(ExtractCashActivity.class, new Intent());
        waitFor(() -> "确认提取".equals(text(a, R.id.tv_exchange)));
        type(a, R.id.et_extract_amount, "100");
        // 750 already withdrawn + 100 = 850, which is 50 over a free amount of 800; the tax on
        // that 50 is 10, leaving 90 paid out.
        assertEquals("50", text(a, R.id.tv_taxable_amount));
        assertEquals("10", text(a, R.id.tv_pay_taxes_amount));
        assertEquals("90", text(a, R.id.tv_actual_amount));
        synchronized (server.data) {
            account().addProperty("is_subcribe", 0);
        }
        // The server itself refuses the withdrawal once the follow flag is back to 0.
        assertEquals("请先关注微信公众号", post("start.php", "dui_profit", "dui_profit=100"));
    }

    /** On the WeChat page that a opened, the member follows the account, then comes back. */
    private void followWeChatAndComeBack(Activity a) {
        // Takes the intent for the WeChat page; the follow flag is set before the result arrives,
        // and RESULT_CANCELED is sent, so the screen must reload on any return.
        ShadowActivity.IntentForResult follow = shadowOf(a).getNextStartedActivityForResult();
        synchronized (server.data) {
            account().addProperty("is_subcribe", 1);
        }
        shadowOf(a).receiveResult(follow.intent, Activity.RESULT_CANCELED, null);
    }
}
