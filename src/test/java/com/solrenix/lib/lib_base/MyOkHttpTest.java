package com.solrenix.lib.lib_base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.solrenix.TestSupport;
import com.solrenix.server.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * MyOkHttp through the solrenix.api setting: a GET answered with state "1" reaches onReqSuccess on the main
 * thread (and is written to the cache file given), a refused one reaches onReqFailed with the reason the server
 * gave in its state (also shown as a toast), and the common parameters reach the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MyOkHttpTest {

    private BackendServer server;

    /** What one request delivered, and on which thread. */
    static class Answer implements ReqCallBack<String> {
        String success;
        String failure;
        Looper looper;

        @Override
        public void onReqSuccess(String result) {
            success = result;
            looper = Looper.myLooper();
        }

        @Override
        public void onReqFailed(String errorMsg) {
            failure = errorMsg;
            looper = Looper.myLooper();
        }
    }

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void answersReachTheCallbacksOnTheMainThreadWithTheCommonParameters() throws Exception {
        String cache = new File(RuntimeEnvironment.getApplication().getFilesDir(), "actlist.json").getAbsolutePath();
        final Answer ok = new Answer();
        // a relative URL gets the app's host, which the setting redirects to the stand-in
        MyOkHttp.requestGetBySyn(RuntimeEnvironment.getApplication(), "wap/w.php?action=actlist&cat=1", cache, ok);
        assertTrue(TestSupport.waitFor(() -> ok.success != null || ok.failure != null));
        assertNull(ok.failure);
        assertEquals("1", new JSONObject(ok.success).getString("state"));
        assertSame(Looper.getMainLooper(), ok.looper);
        assertEquals(ok.success, UtilsTool.convertStreamToString(new java.io.FileInputStream(cache)));
        BackendServer.Req req = server.received.get(server.received.size() - 1);
        assertEquals("actlist", req.action);
        assertEquals(TestSupport.PHONE, req.get("member_phone"));
        assertEquals(Constant.mVersion, req.get("version"));

        final Answer refused = new Answer();
        MyOkHttp.requestGetBySyn(RuntimeEnvironment.getApplication(),
                "http://api.taskzone.example/wap/w.php?action=cate_list&active_id=nosuch&type=1", "", refused);
        assertTrue(TestSupport.waitFor(() -> refused.success != null || refused.failure != null));
        assertNull(refused.success);
        assertEquals("分类不存在", refused.failure);
        assertSame(Looper.getMainLooper(), refused.looper);
        assertEquals("分类不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(TestSupport.PHONE, server.received.get(server.received.size() - 1).get("member_phone"));
    }
}
