package com.solrenix.lib.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonArray;
import com.solrenix.TestSupport;
import com.solrenix.lib.ui.WebActivity;
import com.solrenix.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class JiaoziVideoActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void closingTheVideoPostsTheWatchTime() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JiaoziVideoActivity.class);
        intent.putExtra(WebActivity.TITLE_ID, "药理视频");
        intent.putExtra("mp4", server.baseUrl() + "/video/v8.mp4");
        intent.putExtra("pic", "");
        intent.putExtra("video_type", "1");
        intent.putExtra("video_id", "8");
        ActivityController<JiaoziVideoActivity> controller = Robolectric.buildActivity(JiaoziVideoActivity.class, intent).setup();
        controller.pause().stop().destroy();
        final JsonArray views = server.data.getAsJsonArray("video_views");
        assertTrue(TestSupport.waitFor(() -> views.size() > 0));
        assertEquals("8", views.get(0).getAsJsonObject().get("video_id").getAsString());
        assertEquals(TestSupport.PHONE, views.get(0).getAsJsonObject().get("member_phone").getAsString());
    }
}
