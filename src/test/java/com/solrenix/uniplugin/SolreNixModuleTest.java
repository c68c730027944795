/*
 * Robolectric tests exercise the bridge module's calls against a local backend, which is started
 * before each test and stopped after it. The app proxy runs first, and the module is bound to an
 * SDK instance built on a host activity. Each callback result is appended to one list, so a test
 * reads its answers by the order of its calls. For routes that open screens, the test follows the
 * intents started by each screen, building any WebActivity in between, until it reaches the final
 * screen. It then checks that screen's class, its rows loaded from the backend, or a posted video
 * view.
 */
package com.solrenix.uniplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonArray;
import com.solrenix.TestSupport;
import com.solrenix.lib.lib_base.Constant;
import com.solrenix.lib.ui.ChannelNewPublicActivity;
import com.solrenix.lib.ui.SolreNixHomeActivity;
import com.solrenix.lib.video.JiaoziVideoActivity;
import com.solrenix.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniSDKInstance;

@RunWith(RobolectricTestRunner.class)
public class SolreNixModuleTest {

    private BackendServer server;
    private Activity host;
    private SolreNixModule module;
    /**
     * Both invoke and invokeAndKeepAlive append here, so answers.get(n) is the result of the n-th
     * callback across the test.
     */
    private final List<Object> answers = new ArrayList<>();
    private final UniJSCallback callback = new UniJSCallback() {
        @Override
        public void invoke(Object data) {
            answers.add(data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            answers.add(data);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
        // The proxy's onCreate is run against the Robolectric application before each test, as the
        // host app would run it.
        new SolreNixAppProxy().onCreate(RuntimeEnvironment.getApplication());
        host = Robolectric.buildActivity(Activity.class).setup().get();
        module = new SolreNixModule();
        // An activity context is used here; startHomePage swaps in the application context to take
        // the failure path.
        module.mUniSDKInstance = new UniSDKInstance(host);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * With key2 null the object holds only the first pair, which is how single-field requests are
     * built.
     */
    private static JSONObject json(String key, Object value, String key2, Object value2) {
        JSONObject o = new JSONObject();
        o.put(key, value);
        if (key2 != null) o.put(key2, value2);
        return o;
    }

    @Test
    public void loadDataSetsTheMemberOrSaysWhatIsMissing() {
        // Both fields present: code 0, and the phone number becomes Constant.mUserName.
        module.loadData(json("phoneNum", "13900000002", "storeName", "康宁大药房"), callback);
        assertEquals(0, ((JSONObject) answers.get(0)).getIntValue("code"));
        assertEquals("13900000002", Constant.mUserName);

        // A missing storeName gives code 1 with a message naming the field, and the earlier user
        // name stays in place.
        module.loadData(json("phoneNum", "13900000003", null, null), callback);
        JSONObject failed = (JSONObject) answers.get(1);
        assertEquals(1, failed.getIntValue("code"));
        assertEquals("storeName is empty", failed.getString("message"));
        assertEquals("13900000002", Constant.mUserName);

        // A null argument also gives code 1.
        module.loadData(null, callback);
        assertEquals(1, ((JSONObject) answers.get(2)).getIntValue("code"));
    }

    @Test
    public void startHomePageOpensTheHomeOnlyFromAnActivity() {
        module.startHomePage(callback, callback);
        assertEquals("start success", ((JSONObject) answers.get(0)).getString("message"));
        assertEquals(SolreNixHomeActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // An application context is not an activity, so the home page is refused with that reason.
        module.mUniSDKInstance = new UniSDKInstance(RuntimeEnvironment.getApplication());
        module.startHomePage(callback, callback);
        assertEquals("start fail: context is not activity", ((JSONObject) answers.get(1)).getString("message"));
    }

    @Test
    public void eachRouteOpensItsScreen() throws Exception {
        // LinkedHashMap keeps the routes in order; two actions are expected to open the same
        // channel screen.
        Map<String, String> expected = new LinkedHashMap<>();
        expected.put("INVOICE_UPLOAD", "com.solrenix.lib.ui.ticket.TicketActivity");
        expected.put("QUESTIONNAIRE", "com.solrenix.lib.ui.survey.SolreNixQuestionSurveyActivity");
        expected.put("STUDY_PRACTICE", "com.solrenix.lib.lib_enterprise.day_study.DayStudyActivity");
        expected.put("open_speak", "com.solrenix.lib.ui.speak.SolreNixSpeakActivity");
        expected.put("ANSWER_LIMIT", "com.solrenix.lib.ui.BrandTaskZoneListActivity");
        expected.put("SALES_SKILLS", "com.solrenix.lib.ui.ChannelNewPublicActivity");
        expected.put("COMBINED_MEDICATION", "com.solrenix.lib.ui.SolreNixActivityActivity");
        expected.put("PHARMACOLOGY_VIDEO", "com.solrenix.lib.ui.ChannelNewPublicActivity");
        expected.put("MILLION_CREDITS", "com.solrenix.lib.ui.BrandTaskZoneActivity");
        for (Map.Entry<String, String> route : expected.entrySet()) {
            module.startAction(json("action", route.getKey(), null, null), callback, callback);
            assertEquals(route.getKey(), "start success", ((JSONObject) answers.get(answers.size() - 1)).getString("message"));
            // screenOpened follows any WebActivity hops, so this compares the class of the final
            // screen.
            assertEquals(route.getKey(), route.getValue(), screenOpened(host).getComponent().getClassName());
        }
    }

    @Test
    public void skillsAndVideoChannelsShowTheirRowsAndAVideoRowPlays() throws Exception {
        module.startAction(json("action", "SALES_SKILLS", null, null), callback, callback);
        ChannelNewPublicActivity skills = Robolectric.buildActivity(ChannelNewPublicActivity.class, screenOpened(host)).setup().get();
        // Polled because the channel rows come from the backend asynchronously.
        assertTrue(TestSupport.waitFor(() -> TestSupport.text(skills, "感冒药的陈列位置") != null && TestSupport.text(skills, "关联销售") != null));

        module.startAction(json("action", "PHARMACOLOGY_VIDEO", null, null), callback, callback);
        ChannelNewPublicActivity videos = Robolectric.buildActivity(ChannelNewPublicActivity.class, screenOpened(host)).setup().get();
        assertTrue(TestSupport.waitFor(() -> TestSupport.text(videos, "阿莫西林的作用机制") != null && TestSupport.text(videos, "心血管药") != null));
        View row = TestSupport.text(videos, "阿莫西林的作用机制");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        Intent video = screenOpened(videos);
        assertEquals(JiaoziVideoActivity.class.getName(), video.getComponent().getClassName());
        // Closing the video at once is enough for a view record; the expected id 81 comes from the
        // clicked row.
        Robolectric.buildActivity(JiaoziVideoActivity.class, video).setup().pause().stop().destroy();
        JsonArray views = server.data.getAsJsonArray("video_views");
        assertTrue(TestSupport.waitFor(() -> views.size() > 0));
        assertEquals("81", views.get(0).getAsJsonObject().get("video_id").getAsString());
    }

    /** Follows the screens that screen started (WebActivity hands a link on) to the last one. */
    private Intent screenOpened(Activity screen) throws Exception {
        Intent next = null;
        for (int i = 0; i < 3; i++) {
            final Activity from = screen;
            final Intent[] started = new Intent[1];
            // The result of waitFor is ignored; started[0] holds the last poll, and a null there
            // ends the walk.
            TestSupport.waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
            if (started[0] == null) break;
            next = started[0];
            if (!next.getComponent().getClassName().endsWith(".WebActivity")) break;
            screen = Robolectric.buildActivity(com.solrenix.lib.ui.WebActivity.class, next).setup().get();
        }
        assertNotNull(next);
        return next;
    }

    @Test
    public void anUnopenedStoreIsRefusedWithTheServersReason() throws Exception {
        module.loadData(json("phoneNum", "13900000002", "storeName", "未开通药房"), callback);
        module.startAction(json("action", "SALES_SKILLS", null, null), callback, callback);
        // The refusal shows up as a toast carrying the server's text, and no screen is started.
        assertTrue(TestSupport.waitFor(() -> "门店未开通".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void aStoreNameWithAnAmpersandOpensItsEntry() throws Exception {
        // The backend's first member record is given the same ampersand store name that loadData
        // sends next.
        server.data.getAsJsonArray("members").get(0).getAsJsonObject().addProperty("store", "康宁&大药房");
        module.loadData(json("phoneNum", TestSupport.PHONE, "storeName", "康宁&大药房"), callback);
        module.startAction(json("action", "SALES_SKILLS", null, null), callback, callback);
        assertEquals(ChannelNewPublicActivity.class.getName(), screenOpened(host).getComponent().getClassName());
    }

    @Test
    public void anUnknownActionIsRefused() {
        // An unknown action answers "action is error" and starts nothing.
        module.startAction(json("action", "OPEN_NOTHING", null, null), callback, callback);
        assertEquals("action is error", ((JSONObject) answers.get(0)).getString("message"));
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void appProxyReadsTheAppIdOfTheManifest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        ApplicationInfo appInfo = info.applicationInfo;
        // The metadata is set on the package info and then reinstalled, so the package manager
        // returns it to the proxy.
        appInfo.metaData = new Bundle();
        appInfo.metaData.putString("YX_APP_ID", "wx-host-42");
        shadowOf(app.getPackageManager()).installPackage(info);
        // The proxy is run again after the install, so it reads the new app id into
        // Constant.mAppId.
        new SolreNixAppProxy().onCreate(app);
        assertEquals("wx-host-42", Constant.mAppId);
    }
}
