/*
 * Plays one video whose URL, thumbnail, title, type and id arrive as intent extras. It starts
 * playback at once or asks about Wi-Fi first, and counts watched seconds with a timer that runs
 * only while the player reports playing. onPause captures the player's total duration, unregisters
 * the accelerometer listener and releases the players. onDestroy then posts the watch time and
 * parsed duration as a signed form. The duration must therefore be read in onPause before
 * onDestroy sends it.
 */
package com.solrenix.lib.video;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.Constant;
import com.solrenix.lib.lib_base.ImageLoaderManager;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.ReqCallBack;
import com.solrenix.lib.lib_base.UtilsTool;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.FormBody;

/**
 * 类说明：嚼字视频弹窗
 */
public class JiaoziVideoActivity extends AppCompatActivity implements JZVideoPlayer.FullScreenChangedListener {

    /**
     * Created in initSetUP, so onResume and onPause depend on onCreate having run first.
     */
    SensorManager sensorManager;

    /**
     * Registered for the accelerometer in onResume and unregistered in onPause, so it only
     * receives events while the activity is in the foreground.
     */
    JZVideoPlayer.JZAutoFullscreenListener sensorEventListener;

    JZVideoPlayerStandard lsyVideoPlayer;
    private String title = "";
    private String mp4 = "";
    private String pic = "";

    private String video_type = "";//资讯类型
    private String video_id = "";
    /**
     * Incremented once per second on the Timer's thread and never reset, so it adds up across
     * every pause and resume within one activity instance.
     */
    private int mWatchTime = 0;//观看视频时长
    /**
     * Holds the player's formatted duration, e.g. "05:30", which formatTurnSecond converts to
     * seconds.
     */
    private String mTotalTime = "";//视频长度


    private Timer mTimer;
    private TimerTask mTimerTask;
    private Call mPostCall;//观看时长上传

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_jiaozi_video);

        Intent intent = getIntent();
        if (intent != null) {
            // title, mp4 and pic become null when their extras are missing. video_type and
            // video_id are null-checked and keep "" instead, so those two form fields are never
            // null.
            title = intent.getStringExtra("com.solrenix.app.webactivity.titleid");
            mp4 = intent.getStringExtra("mp4");
            pic = intent.getStringExtra("pic");
            if (intent.getStringExtra("video_type") != null) {
                video_type = intent.getStringExtra("video_type");
            }
            if (intent.getStringExtra("video_id") != null) {
                video_id = intent.getStringExtra("video_id");
            }
        }

        lsyVideoPlayer = findViewById(R.id.lsy_video_player);

        // The static orientation settings are applied before the player is set up and possibly
        // started below.
        initSetUP();
        initJCVideoPlayer();
    }

    private void initSetUP() {

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        sensorEventListener = new JZVideoPlayer.JZAutoFullscreenListener();

        //设置视频横向的全屏状态
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

        //设置视频正常状态时候的样式，是否跟随系统横竖屏
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    }

    private void initJCVideoPlayer() {

        lsyVideoPlayer.setFullScreenChangedListener(this);
        // setUp fills the player's url map, which the emptiness check below reads back.
        lsyVideoPlayer.setUp(mp4, JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL, title);

        if(!TextUtils.isEmpty(pic)){
            // Thumbnail loading errors are swallowed, so a bad pic URL never stops playback.
            try {
                ImageLoaderManager.getInstance().displayImageForView(lsyVideoPlayer.thumbImageView,pic);
            }catch (Exception e){

            }
        }
        //这里是显示播放页面
        if (TextUtils.isEmpty(JZUtils.getCurrentUrlFromMap(lsyVideoPlayer.urlMap, lsyVideoPlayer.currentUrlMapIndex))) {
            // This return comes before setOnVideoListener, so with no URL the timer is never
            // attached and mWatchTime stays 0.
            return;
        } else if (lsyVideoPlayer.currentState == JZVideoPlayer.CURRENT_STATE_NORMAL) {
            // Playback starts immediately for local sources (a "file" or "/" prefix), on Wi-Fi, or
            // once the Wi-Fi dialog has already been shown. Any other case gets the Wi-Fi prompt
            // first.
            if (JZUtils.getCurrentUrlFromMap(lsyVideoPlayer.urlMap, lsyVideoPlayer.currentUrlMapIndex).startsWith("file") ||
                    JZUtils.getCurrentUrlFromMap(lsyVideoPlayer.urlMap, lsyVideoPlayer.currentUrlMapIndex).startsWith("/") ||
                    JZUtils.isWifiConnected(getApplicationContext()) ||
                    JZVideoPlayerStandard.WIFI_TIP_DIALOG_SHOWED) {
                // The start-thumbnail action is reported before startVideo is called.
                lsyVideoPlayer.onEvent(JZUserActionStandard.ON_CLICK_START_THUMB);
                lsyVideoPlayer.startVideo();

            } else {
                //这里是未显示播放和加载页面，显示的是拦截页面
                lsyVideoPlayer.showWifiDialog(JZUserActionStandard.ON_CLICK_START_THUMB);
            }
        } else if (lsyVideoPlayer.currentState == JZVideoPlayerStandard.CURRENT_STATE_AUTO_COMPLETE) {
            // A finished video only toggles its controls and does not restart.
            lsyVideoPlayer.onClickUiToggle();
        }

        lsyVideoPlayer.setOnVideoListener(new JZVideoPlayer.OnVideoListener() {
            @Override
            public void onStatePreparing(String mUrl, String mTitle) {

            }

            @Override
            public void onStatePause(String mUrl, String mTitle) {
                //暂停
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer.purge();
                    mTimer = null;
                }
            }

            @Override
            public void onStatePlaying(String mUrl, String mTitle) {
                //播放
                if (mTimer != null) {
                    // An existing timer is cancelled first so only one ever ticks. Without this, a
                    // second playing callback with no pause in between would count each second
                    // twice.
                    mTimer.cancel();
                    mTimer.purge();
                    mTimer = null;
                }
                mTimer = new Timer();
                mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        mWatchTime++;
                    }
                };
                if (mTimer != null) {
                    // The first tick comes after one second, so a 2.5-second playing stretch adds
                    // 2 and a stretch under one second adds nothing.
                    mTimer.schedule(mTimerTask, 1000, 1000);//循环 1s
                }
            }

            @Override
            public void onStateError() {

            }

            @Override
            public void onClickRetryPlay(String mUrl, String mTitle) {

            }

            @Override
            public void onStateAutoComplete(String mUrl, String mTitle) {
                //播放完成
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer.purge();
                    mTimer = null;
                }
            }
        });
    }


    @Override
    public void enterFullScreen() {
    }

    @Override
    public void quitFullScreen() {
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with unregisterListener in onPause so that each resume registers exactly once.
        Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorEventListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onBackPressed() {
        // When backPress returns true the player has consumed the press and the activity stays
        // open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (lsyVideoPlayer != null) {
            // Read before releaseAllVideos runs below. PostWatchTime later sends this value from
            // onDestroy.
            mTotalTime = lsyVideoPlayer.getTotalPlayTime();
        }


        sensorManager.unregisterListener(sensorEventListener);
        JZVideoPlayer.releaseAllVideos();

        // Stops counting while the activity is not visible.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (lsyVideoPlayer != null) {
            //上传观看时长
            PostWatchTime();
        }
    }

    public void PostWatchTime() {
        // The server signature is computed from the Unix time in seconds, and both values are sent
        // together.
        long unixtime = System.currentTimeMillis() / 1000;
        String unix = unixtime + "";
        String sign = UtilsTool.getSign(unix).trim();
        String total = "";
        try {
            // If parsing throws, e.g. on "ab:cd" or a null duration, total stays "" and the form
            // still sends it. An empty duration string parses to 0 without throwing.
            int seconds = formatTurnSecond(mTotalTime);
            total = seconds + "";
        } catch (Exception e) {
            e.printStackTrace();
        }


        String mUrl = "https://api.videoapp.example/wap/w.php?action=video_view";
        FormBody.Builder builder = new FormBody.Builder()
                .add("video_id", video_id)
                .add("video_time", total)
                .add("watch_time", mWatchTime + "")
                .add("type", video_type)
                .add("version", Constant.mVersion)
                .add("member_phone", Constant.mUserName)
                .add("unixtime", unix)
                .add("sign", sign);
        // Both callbacks are empty, so the response and any failure are ignored. The returned call
        // is kept in mPostCall.
        mPostCall = MyOkHttp.requestPostBySyn(this, mUrl, builder.build(), new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {

            }

            @Override
            public void onReqFailed(String errorMsg) {

            }
        });
    }


    /**
     * Only "HH:MM:SS" (length 8) and "MM:SS" (length 5) are parsed, and every other length gives
     * 0. For example, "01:02:03" yields 3600 + 120 + 3 = 3723, "05:30" yields 330, and "1:05:30"
     * yields 0.
     */
    public int formatTurnSecond(String timeStr) {
        int second = 0;

        if (timeStr.length() == 8) {
            int indexM = timeStr.indexOf(":");
            int indexS1 = indexM + 1;
            int indexS = timeStr.indexOf(":", indexS1);//接着开始找第二个冒号的位置
            String sh = timeStr.substring(0, indexM);
            String sm = timeStr.substring(indexS1, indexS);
            String ss = timeStr.substring(indexS + 1);
            // One leading zero is removed from each part, e.g. "08" becomes "8" and "00" becomes
            // "0".
            if (sh.startsWith("0")) {
                sh = sh.substring(1);
            }
            if (sm.startsWith("0")) {
                sm = sm.substring(1);
            }
            if (ss.startsWith("0")) {
                ss = ss.substring(1);
            }
            second = Integer.parseInt(sh) * 60 * 60 + Integer.parseInt(sm) * 60 + Integer.parseInt(ss);
        } else if (timeStr.length() == 5) {
            int indexM = timeStr.indexOf(":");
            String sm = timeStr.substring(0, indexM);
            String ss = timeStr.substring(indexM + 1);
            if (sm.startsWith("0")) {
                sm = sm.substring(1);
            }
            if (ss.startsWith("0")) {
                ss = ss.substring(1);
            }
            second = Integer.parseInt(sm) * 60 + Integer.parseInt(ss);
        } else {
            second = 0;
        }

        return second;
    }
}
