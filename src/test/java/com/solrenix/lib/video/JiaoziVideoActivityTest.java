/*
 * Robolectric tests check that closing the video screen posts a view record to a local backend,
 * which is started before each test and stopped after it. Each test builds the activity from an
 * intent that carries the video URL, type and id. It runs the activity through setup and then
 * pause, stop and destroy, and polls the backend's "video_views" array for the record. The second
 * test scripts the shadow media player so playback reaches the playing state and the watch timer
 * rises above zero before the screen closes.
 */
package com.solrenix.lib.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.solrenix.TestSupport;
import com.solrenix.lib.ui.WebActivity;
import com.solrenix.server.BackendServer;

import cn.jzvd.JZMediaManager;
import cn.jzvd.Jzvd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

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
        // The video URL is built on the test backend's base address.
        intent.putExtra("mp4", server.baseUrl() + "/video/v8.mp4");
        intent.putExtra("pic", "");
        intent.putExtra("video_type", "1");
        intent.putExtra("video_id", "8");
        // setup() takes the activity through create, start and resume before the test drives it to
        // destroy.
        ActivityController<JiaoziVideoActivity> controller = Robolectric.buildActivity(JiaoziVideoActivity.class, intent).setup();
        // Tearing the screen down is the step that should produce the posted record checked below.
        controller.pause().stop().destroy();
        final JsonArray views = server.data.getAsJsonArray("video_views");
        // Polled with waitFor because the record can arrive after destroy has returned.
        assertTrue(TestSupport.waitFor(() -> views.size() > 0));
        assertEquals("8", views.get(0).getAsJsonObject().get("video_id").getAsString());
        assertEquals(TestSupport.PHONE, views.get(0).getAsJsonObject().get("member_phone").getAsString());
    }

    @Test
    public void videoPlayedAfterTheWifiWarningPostsItsWatchTime() throws Exception {
        // the media stack as a device has it: the player's surface is given, the video plays and renders its first frame
        String mp4 = server.baseUrl() + "/video/v8.mp4";
        // A 60000 ms clip with no preparation delay; its rendering-start info event is scheduled
        // 100 ms into playback.
        ShadowMediaPlayer.MediaInfo video = new ShadowMediaPlayer.MediaInfo(60000, 0);
        video.scheduleInfoAtOffset(100, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        // Registered under the exact URL the activity will set, so the shadow player knows how to
        // prepare that data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp4), video);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JiaoziVideoActivity.class);
        intent.putExtra("mp4", mp4);
        intent.putExtra("video_type", "1");
        intent.putExtra("video_id", "8");
        ActivityController<JiaoziVideoActivity> controller = Robolectric.buildActivity(JiaoziVideoActivity.class, intent).setup();
        JiaoziVideoActivity a = controller.get();

        // off Wi-Fi the warning comes first; played anyway, the time watched counts
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main-looper tasks posted by the dialog click before the surface is handed over.
        shadowOf(Looper.getMainLooper()).idle();
        // Gives the media manager a surface, as a device's texture view would when it becomes
        // available.
        JZMediaManager.instance().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        // the player's clock moves on while the watch timer counts
        assertTrue(TestSupport.waitFor(() -> {
            // Each poll advances the main looper by 20 ms, which moves both the shadow player's
            // clock and the activity's watch timer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // mWatchTime is read by reflection; the loop ends only when the player is playing and
            // some time has been counted.
            return a.lsyVideoPlayer.currentState == Jzvd.CURRENT_STATE_PLAYING && (int) ReflectionHelpers.getField(a, "mWatchTime") > 0;
        }));
        controller.pause().stop().destroy();
        final JsonArray views = server.data.getAsJsonArray("video_views");
        assertTrue(TestSupport.waitFor(() -> views.size() > 0));
        // Only a positive watch time is required, not an exact value.
        assertTrue(views.get(0).getAsJsonObject().get("watch_time").getAsInt() > 0);
    }
}
