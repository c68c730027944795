package com.solrenix.lib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.solrenix.TestSupport;
import com.solrenix.lib.R;
import com.solrenix.server.BackendServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    private BackendServer server;
    /**
     * Set by onReturnVisit when the finish link posts its event.
     */
    private boolean finishPosted;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * setup runs the activity's creation, so a start link has already been routed when this
     * returns.
     */
    private static WebActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        intent.putExtra(WebActivity.URL_ID, url);
        intent.putExtra(WebActivity.TITLE_ID, "标题");
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    /**
     * Insertion order keeps failures in list order. Values are class names in the short form
     * started returns.
     */
    private static Map<String, String> links() {
        Map<String, String> links = new LinkedHashMap<>();
        links.put("solrenix://survey", "survey.SolreNixQuestionSurveyActivity");
        links.put("solrenix://survey/3/7", "survey.SolreNixQuestionSurveyDetailActivity");
        links.put("solrenix://channel/12", "SolreNixActivityActivity");
        links.put("solrenix://channelnew/11/2", "ChannelNewPublicActivity");
        links.put("solrenix://yxb_channelnew/11", "yxb_channel.ChannelNewYXBPublicActivity");
        links.put("solrenix://yxb_real/5", "com.solrenix.lib.lib_enterprise.RealTimeSalesActivity");
        links.put("solrenix://yxb_ranking/5", "com.solrenix.lib.lib_enterprise.MonthlyIncomeRankActivity");
        links.put("solrenix://invoice/upload/1/9", "ticket.TicketActivity");
        links.put("solrenix://speak/1", "speak.SolreNixSpeakActivity");
        links.put("solrenix://brandtask/hor/1", "BrandTaskZoneActivity");
        links.put("solrenix://yxb_brandtask/hor/1", "BrandTaskZoneActivity");
        links.put("solrenix://brandtask/ver/1", "BrandTaskZoneListActivity");
        links.put("solrenix://homeMoreActivity", "AllRecommentActivity");
        links.put("solrenix://ZQ_HomeVC", "com.solrenix.lib.lib_enterprise.SolreNixEnterpriseActivity");
        links.put("solrenix://ShopGoodsVC", "com.solrenix.lib.lib_store.ui.SolreNixStoreActivity");
        links.put("solrenix://shopSign", "com.solrenix.lib.lib_store.ui.StoreSignActivity");
        links.put("solrenix://nothing", "SolreNixEmptyActivity");
        return links;
    }

    private static String started(WebActivity web) {
        String name = shadowOf(web).getNextStartedActivity().getComponent().getClassName();
        // Example: com.solrenix.lib.ui.survey.SolreNixQuestionSurveyActivity becomes
        // survey.SolreNixQuestionSurveyActivity.
        // com.solrenix.lib.lib_enterprise.RealTimeSalesActivity lacks the prefix, so it stays
        // whole. Names containing lib_ are never shortened.
        return name.startsWith("com.solrenix.lib.ui.") && !name.contains("lib_") ? name.substring("com.solrenix.lib.ui.".length()) : name;
    }

    @Test
    public void eachStartLinkReachesItsScreen() {
        for (Map.Entry<String, String> link : links().entrySet()) {
            // Each link gets a fresh WebActivity, and the link is the failure message.
            assertEquals(link.getKey(), link.getValue(), started(open(link.getKey())));
        }
        // The video link's fields are |-separated. Its target lies outside the ui package, so the
        // full name is compared.
        WebActivity video = open("solrenix://videotimer|http://127.0.0.1/v.mp4|1|8");
        assertEquals("com.solrenix.lib.video.JiaoziVideoActivity", started(video));
    }

    @Test
    public void eachInPageLinkReachesItsScreen() {
        // The relative start URL is expected to load under the api.appserver.example host with
        // member_phone appended.
        WebActivity web = open("/wap/page.html");
        WebView view = web.findViewById(R.id.webview);
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith("https://api.appserver.example/wap/page.html?member_phone="));
        for (Map.Entry<String, String> link : links().entrySet()) {
            // Only this subset is checked from inside a page.
            if (link.getKey().contains("shopSign") || link.getKey().contains("ShopGoods") || link.getKey().contains("ZQ_Home")
                    || link.getKey().contains("homeMore") || link.getKey().contains("brandtask") || link.getKey().contains("speak")) {
                // true means the client handled the link, so the WebView does not load it itself.
                assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link.getKey()));
                // All starts come from the same activity. getNextStartedActivity consumes each
                // one, so every iteration reads its own start.
                assertEquals(link.getKey(), link.getValue(), started(web));
            }
        }
    }

    @Test
    public void anHttpsStartUrlIsLoadedAsItIs() {
        WebView view = open("https://pages.example/a.html").findViewById(R.id.webview);
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith("https://pages.example/a.html?member_phone="));
    }

    @Test
    public void toastPointsAlertAndFinishLinks() throws Exception {
        final WebActivity web = open("/wap/page.html");
        WebView view = web.findViewById(R.id.webview);
        // The link's text is percent-encoded; the toast must show it decoded.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "solrenix://toast/%E7%AD%BE%E5%88%B0%E6%88%90%E5%8A%9F");
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());

        // The points text updates asynchronously, so it is awaited.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "solrenix://point/15");
        final TextView points = web.findViewById(R.id.textView_red);
        assertTrue(TestSupport.waitFor(() -> "+15".contentEquals(points.getText())));

        // With both a title and a message field, the message is checked. With a single field, that
        // field becomes the title.
        com.solrenix.lib.util.Utils.openUrl(web, "solrenix://alert|提示|请先登录", "", 0, "", "", "");
        assertEquals("请先登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        com.solrenix.lib.util.Utils.openUrl(web, "solrenix://alert|只有标题", "", 0, "", "", "");
        assertEquals("只有标题", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // Registered just around the finish link and unregistered before the asserts, so the
        // default bus does not keep this instance for later tests. Idling runs the posted work.
        EventBus.getDefault().register(this);
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "solrenix://finish");
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(this);
        assertTrue(finishPosted);
        assertTrue(web.isFinishing());
    }

    /**
     * Any ReturnVisitLogEvent sets the flag; the event's content is not read.
     */
    @Subscribe
    public void onReturnVisit(ReturnVisitLogEvent event) {
        finishPosted = true;
    }
}
