package com.solrenix.lib.ui.ticket;

import static com.solrenix.TestSupport.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.solrenix.TestSupport;
import com.solrenix.lib.R;
import com.solrenix.lib.SolreNixConfig;
import com.solrenix.lib.ui.CaptureActivity;
import com.solrenix.lib.ui.WebActivity;
import com.solrenix.lib.util.Utils;
import com.solrenix.lib_common_ui.pull_refresh.PullToRefreshListView;
import com.solrenix.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

/** Receipt upload: the receipt home, drug pick and study, upload, my receipts, the viewer, the scan claim. */
@RunWith(RobolectricTestRunner.class)
public class TicketTest {

    /**
     * A new backend for each test. Its data and received lists are read directly.
     */
    BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
        SolreNixConfig.init(RuntimeEnvironment.getApplication(), "test");
        // Camera and fine location are granted up front, so no permission dialog interrupts the
        // photo and scan paths.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // the step rule: the link's step picks the page, its drug id opens that drug's group
    @Test
    public void linkOpensReceiptHomeOnItsStep() throws Exception {
        // Step 0 opens the upload tab. Drug id 201 limits the expanded group to the group holding
        // that drug.
        TicketActivity upload = fromLink("solrenix://invoice/upload/0/201");
        waitFor(() -> text(upload, "健胃消食片") != null);
        assertEquals(View.GONE, upload.findViewById(R.id.ticket_loading).getVisibility());
        assertTrue(upload.findViewById(R.id.tab_upload).isSelected());
        // two group headers, and only the children of the drug's group
        assertEquals(2 + 2, ((RecyclerView) upload.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // Step 1 selects the my-receipts tab. Its totals and rows load asynchronously.
        TicketActivity mine = fromLink("solrenix://invoice/upload/1/0");
        assertTrue(mine.findViewById(R.id.tab_info).isSelected());
        waitFor(() -> "6".equals(shown(mine, R.id.allscore_text)) && text(mine, "审核通过") != null);
        // The screen opened earlier keeps its own tab state, unchanged by the second screen.
        assertFalse(upload.findViewById(R.id.tab_info).isSelected());
    }

    // my prescriptions: step 2 of the link opens the receipt home on the member's prescription list
    @Test
    public void linkStepTwoOpensMyPrescriptions() throws Exception {
        TicketActivity a = fromLink("solrenix://invoice/upload/2/0");
        assertTrue(a.findViewById(R.id.tab_info).isSelected());
        waitFor(() -> "2".equals(shown(a, R.id.allscore_text)) && text(a, "布洛芬缓释胶囊") != null);
        assertNotNull(text(a, "阿莫西林胶囊"));
        // The prescription list is requested for the test member's phone.
        assertEquals(TestSupport.PHONE, request("w.php", "myPrescriptin").get("member_phone"));
    }

    // turned on my receipts, the screen keeps one copy of each page: the upload tab hides my receipts
    @Test
    public void recreatedReceiptHomeSwitchesPages() throws Exception {
        ActivityController<TicketActivity> c = controller(fromLinkIntent("solrenix://invoice/upload/1/0"));
        // recreate() rebuilds the activity as a configuration change would, so fragments restored
        // from saved state are exercised.
        c.recreate();
        TicketActivity a = c.get();
        waitFor(() -> text(a, "审核通过") != null);
        a.findViewById(R.id.tab_upload).performClick();
        waitFor(() -> text(a, "肠炎宁片") != null);
        // Once the upload tab is chosen, text() must find the approved-receipt row nowhere in the
        // view tree.
        assertNull(text(a, "审核通过"));
    }

    // a drug that needs study shows its tasks; studied, its photo is taken and sent on
    @Test
    public void studyThenTakePhotoOfDrug() throws Exception {
        ActivityController<TicketActivity> c = controller(fromLinkIntent("solrenix://invoice/upload/0/0"));
        TicketActivity a = c.get();
        waitFor(() -> text(a, "前列康片") != null);
        row(text(a, "前列康片")).findViewById(R.id.takepho_layout).performClick();
        // The study dialog appears instead of the camera because this drug needs study first.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && text(dialogView(), "前列康片产品知识") != null);
        Dialog study = ShadowDialog.getLatestDialog();
        assertNotNull(text(dialogView(), "学习前列康片后再上传小票"));

        // the task page, opened as the web view would, records the study; back on the screen it is checked again
        String url = server.received.get(server.received.size() - 1).params.get("drug_id");
        // Calls the study action directly, as the task page would. Reading one byte waits until
        // the server has answered.
        try (InputStream in = new URL(server.baseUrl() + "/wap/w.php?action=drug_study&drug_id=" + url + "&member_phone=" + TestSupport.PHONE).openStream()) {
            in.read();
        }
        // A full pause-to-resume cycle runs the screen's path for returning to the foreground.
        c.pause().stop().restart().start().resume();
        waitFor(() -> !study.isShowing());

        row(text(a, "前列康片")).findViewById(R.id.takepho_layout).performClick();
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera returns its photo as a Bitmap in the "data" extra, which is how
        // ACTION_IMAGE_CAPTURE answers when no output file is given.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        Intent upload = shadowOf(a).getNextStartedActivity();
        assertEquals(UpTicketToNetActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals("102", upload.getStringExtra("id"));
        assertEquals("前列康片", upload.getStringExtra("drugname"));
        // The photo was written to a file, and only its path is passed on to the upload screen.
        assertTrue(new File(upload.getStringExtra("photo_path")).length() > 0);
    }

    // the photo reaches the server, the invite state is polled until the customer scanned
    @Test
    public void uploadIsStoredAndPolledToSuccess() throws Exception {
        File photo = photo();
        // The member's score is read before uploading so the 5-point award can be checked as a
        // difference.
        int score = member().get("score").getAsInt();
        UpTicketToNetActivity a = open(UpTicketToNetActivity.class, new Intent().putExtra("photo_path", photo.getPath())
                .putExtra("id", "101").putExtra("drugname", "肠炎宁片").putExtra("isAct", true).putExtra("yaoqingjifen", "5"));
        a.findViewById(R.id.imagejia).performClick();
        a.findViewById(R.id.upText).performClick();
        waitFor(() -> a.findViewById(R.id.invitesuccess_layout).getVisibility() == View.VISIBLE);

        BackendServer.Req sent = request("receipt_ai.php", "");
        // The file is uploaded unchanged under the part name receiptfile.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), sent.files.get("receiptfile"));
        assertEquals("2", sent.get("count"));
        assertEquals("邀请顾客成功！5学分已发放！", shown(a, R.id.invitesuccess_text1));
        // The award equals the yaoqingjifen extra, "5".
        assertEquals(score + 5, member().get("score").getAsInt());
        assertNotNull(request("w.php", "geterweistat"));

        a.findViewById(R.id.invitesuccess_text2).performClick();
        assertTrue(a.isFinishing());
        assertEquals(TicketActivity.RESULT_UPLOADED, shadowOf(a).getResultCode());
        // The result carries the URL of the stored receipt image.
        assertTrue(shadowOf(a).getResultIntent().getStringExtra("com.solrenix.app.ticketactivity.photouri").endsWith("/img/receipt_7.png"));
    }

    // leaving before the customer scanned ends the polling with the screen
    @Test
    public void pollingEndsWhenTheUploadScreenCloses() throws Exception {
        ActivityController<UpTicketToNetActivity> screen = Robolectric.buildActivity(UpTicketToNetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UpTicketToNetActivity.class).putExtra("photo_path", photo().getPath())
                        .putExtra("id", "101").putExtra("drugname", "肠炎宁片").putExtra("isAct", true).putExtra("yaoqingjifen", "5")).setup();
        UpTicketToNetActivity a = screen.get();
        // The screen's private handler is read by reflection so the test can see whether poll
        // messages are queued. Only messages with what 294 are checked.
        Handler polling = ReflectionHelpers.getField(a, "mHandler");
        a.findViewById(R.id.upText).performClick();
        waitFor(() -> polling.hasMessages(294));
        // By this point exactly one geterweistat request has been made.
        assertEquals(1, polls());

        a.findViewById(R.id.finish_text).performClick();
        screen.pause().stop().destroy();
        // Destroying the screen must remove the queued poll message.
        assertFalse(polling.hasMessages(294));
        // Three seconds of main-looper time pass, and no further poll may be sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, polls());
    }

    // a square photo is scaled down for upload like any other
    @Test
    public void squarePhotoIsSampledDown() throws Exception {
        // A 400x400 JPEG, so width and height are equal.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "square.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // getimage with 100 must give a 100x100 bitmap, keeping the square shape.
        Bitmap scaled = Utils.getimage(file.getPath(), 100);
        assertEquals(100, scaled.getWidth());
        assertEquals(100, scaled.getHeight());
    }

    // a drug with a follow-up page: the success dialog opens it and closes the upload screen
    @Test
    public void uploadWithFollowUpShowsSuccessDialog() throws Exception {
        UpTicketToNetActivity a = open(UpTicketToNetActivity.class, new Intent().putExtra("photo_path", photo().getPath())
                .putExtra("id", "202").putExtra("drugname", "乳酸菌素片").putExtra("topicid", "7"));
        a.findViewById(R.id.upText).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpLoadSuccessDialog);
        dialogView().findViewById(R.id.iv_pic).performClick();
        assertEquals("solrenix://channel/103", shadowOf(a).getNextStartedActivity().getStringExtra(WebActivity.URL_ID));
        assertEquals(TicketActivity.RESULT_UPLOADED, shadowOf(a).getResultCode());
        // The havelink extra tells the receipt home that a follow-up page was opened.
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("com.solrenix.app.ticketactivity.havelink", false));
    }

    // my receipts page by page, a row opens the viewer with the receipt's QR code
    @Test
    public void myReceiptsPageAndOpenViewer() throws Exception {
        TicketActivity a = fromLink("solrenix://invoice/upload/1/0");
        waitFor(() -> "6".equals(shown(a, R.id.allscore_text)));
        // The pull-to-refresh wrapper holds the real ListView, which is the one scrolled and
        // clicked.
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
        assertEquals("6", shown(a, R.id.allscore_text));
        assertEquals("4 (66%)", shown(a, R.id.success_text));
        assertEquals(5 + 1, list.getCount());

        // The list's private scroll listener is fetched by reflection. Selecting the last row and
        // then reporting an idle scroll simulates reaching the bottom, which loads the next page.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Waits until position 5 is a row with a tag. That is checked as the sign that the second
        // page arrived.
        waitFor(() -> list.getAdapter().getView(5, null, list).getTag() != null);
        // The load-more request asks for page 2.
        assertEquals("2", request("w.php", "getMyxp").get("page"));
        assertEquals("出票时间 2024-05-02 10:00", ((TextView) list.getAdapter().getView(5, null, list).findViewById(R.id.tickettime_text)).getText().toString());

        // newest first: the third row is receipt 4, an activity receipt with invite code qr_4
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 0);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TicketDialog
                && dialogView().findViewById(R.id.progressbarLayout).getVisibility() == View.GONE);
        // The viewer asks the server for the QR code of the receipt's invite code.
        assertEquals("qr_4", request("w.php", "geterwei").get("erwei"));
        assertNotNull(((DragableView) dialogView().findViewById(R.id.ticketcode_text)).getDrawable());
    }

    // 马上去扫码 on the receipt home, the camera's photo of a product code shows its drug and points, the claim once per code
    @Test
    public void scanCodeFromReceiptHomeAndClaimOnce() throws Exception {
        TicketActivity a = fromLink("solrenix://invoice/upload/0/201");
        waitFor(() -> text(a, "健胃消食片") != null);
        // chancelayout opens a dialog offering the scan.
        row(text(a, "健胃消食片")).findViewById(R.id.chancelayout).performClick();
        assertNotNull(text(dialogView(), "马上去扫码"));
        // change_lay11 starts the capture screen. It is built from that started intent.
        dialogView().findViewById(R.id.change_lay11).performClick();
        CaptureActivity capture = open(CaptureActivity.class, shadowOf(a).getNextStartedActivity());
        int score = member().get("score").getAsInt();

        ThinkChangeDialog d = scan(capture, codePhoto("JZ20100001"));
        assertEquals("健胃消食片", ((TextView) d.findViewById(R.id.changetwo_tv2)).getText().toString());
        // The drug's points (+15) and the claim's points (+5) come from the answer to the scanned
        // code.
        assertEquals("+15", ((TextView) d.findViewById(R.id.changefentwo_tv2)).getText().toString());
        assertEquals("+5", ((TextView) d.findViewById(R.id.changefentwo_tv1)).getText().toString());
        d.findViewById(R.id.changetwo_lay1).performClick();
        // The claim button's text changes once the server has accepted the claim.
        waitFor(() -> "扫码学分已领取".equals(((TextView) d.findViewById(R.id.changetwo_tv1)).getText().toString()));
        assertEquals(score + 5, member().get("score").getAsInt());
        // The drug's remaining chances in the backend read 2 after one claim.
        assertEquals(2, server.data.getAsJsonObject("ticket").getAsJsonArray("chances").get(0).getAsJsonObject().get("chances").getAsInt());

        // the same code again: the claim is refused, no success animation plays and the points stay
        d.dismiss();
        capture.findViewById(R.id.capture_scan).performClick();
        ThinkChangeDialog again = scan(capture, codePhoto("JZ20100001"));
        again.findViewById(R.id.changetwo_lay1).performClick();
        // The claim button is re-enabled when the refusal arrives, and that is the moment to
        // check.
        waitFor(() -> again.findViewById(R.id.changetwo_lay1).isEnabled());
        assertEquals(View.GONE, again.findViewById(R.id.layout_registration2).getVisibility());
        assertEquals(score + 5, member().get("score").getAsInt());

        // a photo without a code: a toast, and the screen stays to scan again
        capture.findViewById(R.id.capture_scan).performClick();
        shadowOf(capture).receiveResult(shadowOf(capture).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        // A plain bitmap carries no QR code, so the capture screen shows a toast and stays open.
        assertEquals("没有识别到商品码，请重新扫码", ShadowToast.getTextOfLatestToast());
        assertFalse(capture.isFinishing());
    }

    // the scan entry of a drug opens the capture screen with its title
    @Test
    public void scanEntryOpensCaptureScreen() throws Exception {
        TicketActivity a = fromLink("solrenix://invoice/upload/0/201");
        waitFor(() -> text(a, "健胃消食片") != null);
        row(text(a, "健胃消食片")).findViewById(R.id.sm_layout).performClick();
        Intent scan = shadowOf(a).getNextStartedActivity();
        CaptureActivity capture = open(CaptureActivity.class, scan);
        // The drug row's sm_layout entry opens the capture screen titled 扫码荐药.
        assertEquals("扫码荐药", shown(capture, R.id.capture_title));
    }

    // the upload screen's results back on the receipt home: uploaded shows in my receipts, retake, cancel
    @Test
    public void uploadResultsBackOnReceiptHome() throws Exception {
        TicketActivity a = fromLink("solrenix://invoice/upload/0/0");
        waitFor(() -> text(a, "肠炎宁片") != null);
        Intent upload = photoTaken(a, "肠炎宁片");
        // RESULT_CANCEL starts nothing and leaves the upload tab selected.
        shadowOf(a).receiveResult(upload, TicketActivity.RESULT_CANCEL, new Intent());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(a.findViewById(R.id.tab_upload).isSelected());

        upload = photoTaken(a, "肠炎宁片");
        shadowOf(a).receiveResult(upload, TicketActivity.RESULT_RETAKE, new Intent());
        // RESULT_RETAKE opens the camera again.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(a).getNextStartedActivity().getAction());

        // Waits until my receipts have loaded (total 6), so the uploaded receipt can be checked as
        // a new row.
        waitFor(() -> "6".equals(shown(a, R.id.allscore_text)));
        upload = photoTaken(a, "肠炎宁片");
        shadowOf(a).receiveResult(upload, TicketActivity.RESULT_UPLOADED, new Intent()
                .putExtra("com.solrenix.app.ticketactivity.photouri", server.baseUrl() + "/img/receipt_7.png")
                .putExtra("com.solrenix.app.ticketactivity.picbitmap", upload.getStringExtra("photo_path"))
                .putExtra("com.solrenix.app.ticketactivity.phototime", "2024_06_01_10_00_00"));
        // RESULT_UPLOADED switches to my receipts, showing the new row with its photo time and
        // 审核中.
        assertTrue(a.findViewById(R.id.tab_info).isSelected());
        waitFor(() -> text(a, "2024_06_01_10_00_00") != null);
        assertEquals("审核中", ((TextView) row(text(a, "2024_06_01_10_00_00")).findViewById(R.id.audit_text)).getText().toString());
    }

    // upload rules: a file that is no picture gets the retry prompt and stores nothing; retake closes with 3
    @Test
    public void unreadablePhotoAsksToRetry() throws Exception {
        File notPhoto = new File(RuntimeEnvironment.getApplication().getFilesDir(), "note.jpg");
        // A .jpg file holding text, which no image decoder can read.
        Files.write(notPhoto.toPath(), "not a picture".getBytes());
        UpTicketToNetActivity a = open(UpTicketToNetActivity.class, new Intent().putExtra("photo_path", notPhoto.getPath()).putExtra("id", "202"));
        a.findViewById(R.id.upText).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpTicketDialog);
        assertEquals("重新上传", ((TextView) dialogView().findViewById(R.id.up_text)).getText().toString());
        // The backend still holds its 6 receipts, so nothing was stored.
        assertEquals(6, server.data.getAsJsonObject("ticket").getAsJsonArray("receipts").size());
        dialogView().findViewById(R.id.take_text).performClick();
        // Choosing retake in the retry dialog closes the screen with RESULT_RETAKE.
        assertEquals(TicketActivity.RESULT_RETAKE, shadowOf(a).getResultCode());
    }

    // ---- helpers

    /** Returns the photo to the camera the capture screen started; gives the dialog that the code's answer opens. */
    ThinkChangeDialog scan(CaptureActivity capture, Bitmap photo) throws Exception {
        // The capture screen must have started the camera before a photo can be returned.
        Intent camera = shadowOf(capture).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The last dialog before the photo is kept, so the wait finds the dialog this scan opens
        // and not an earlier one.
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(capture).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return (ThinkChangeDialog) ShadowDialog.getLatestDialog();
    }

    /** A photo of a QR code holding text. */
    static Bitmap codePhoto(String text) throws Exception {
        // Encodes text as a 200x200 QR matrix. Pixels are copied one by one because BitMatrix is
        // not a Bitmap: set bits become black and the rest white.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                photo.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return photo;
    }

    /** Taps a drug's photo entry and returns the camera's photo to the receipt home; gives the upload screen's intent. */
    Intent photoTaken(TicketActivity a, String drug) {
        // The tickethuodong entry of the drug's row starts the camera. The returned photo leads on
        // to the upload screen.
        row(text(a, drug)).findViewById(R.id.tickethuodong).performClick();
        Intent camera = shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        return shadowOf(a).getNextStartedActivity();
    }

    static Intent fromLinkIntent(String link) {
        // Loads the link into a set-up WebActivity and returns the intent it starts, so tests go
        // through the app's own link routing.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra(WebActivity.URL_ID, link).putExtra(WebActivity.TITLE_ID, "上传小票")).setup().get();
        return shadowOf(web).getNextStartedActivity();
    }

    static TicketActivity fromLink(String link) {
        return controller(fromLinkIntent(link)).get();
    }

    static ActivityController<TicketActivity> controller(Intent intent) {
        // setup() runs create, start and resume and makes the activity visible.
        return Robolectric.buildActivity(TicketActivity.class, intent).setup();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setClass points the intent at type and keeps the extras that are already on it.
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    static File photo() throws Exception {
        // A small 60x80 JPEG written to the app's files dir. The same path is overwritten on each
        // call.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "receipt.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    JsonObject member() {
        synchronized (server.data) {
            // The first member is the test user. Its score is read under the data lock, which the
            // backend shares.
            return server.data.getAsJsonArray("members").get(0).getAsJsonObject();
        }
    }

    int polls() {
        int n = 0;
        synchronized (server.received) {
            // Counts geterweistat requests, which is the upload screen's poll for the invite
            // state.
            for (BackendServer.Req r : server.received) if (r.action.equals("geterweistat")) n++;
        }
        return n;
    }

    /** The last request of script and action. */
    BackendServer.Req request(String script, String action) {
        // Searches from the newest request backwards and gives null when no request matches. An
        // empty action matches requests sent without one.
        for (int i = server.received.size() - 1; i >= 0; i--) {
            BackendServer.Req r = server.received.get(i);
            if (r.script.equals(script) && r.action.equals(action)) return r;
        }
        return null;
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each poll advances the main looper by 30 ms before checking. A timeout fails with "timed
        // out".
        assertTrue("timed out", TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            return condition.call();
        }));
    }

    static View dialogView() {
        // The decor view lets findViewById reach every view of the latest dialog.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The list row (the child of the list) that holds view. */
    static View row(View view) {
        // text() finds a view anywhere in the tree. This climbs from it to the child of the
        // RecyclerView or ListView, so the controls of that same row can be found.
        while (!(view.getParent() instanceof RecyclerView) && !(view.getParent() instanceof ListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    static String shown(Activity a, int id) {
        // Reads the text of a TextView in the activity.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
