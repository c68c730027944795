/*
 * Wraps the cn.jzvd standard player so callers hear about state and full-screen changes through
 * two listener interfaces. Each overridden state hook first runs the library behaviour, then, when
 * an OnVideoListener is set, passes it the current URL and title. The URL comes from urlMap and
 * currentUrlMapIndex, which setUp copies from the data source. Entering window full screen and
 * clearFloatScreen notify the FullScreenChangedListener.
 */
package com.solrenix.lib.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedHashMap;

import cn.jzvd.JZDataSource;
import cn.jzvd.JzvdStd;

/**
 * 视频播放器：cn.jzvd 的标准播放器，加上状态回调（OnVideoListener）、全屏回调（FullScreenChangedListener）、
 * 当前地址表（urlMap / currentUrlMapIndex）和总时长文字。方向、Wi-Fi 提示等静态设置即 cn.jzvd.Jzvd 的。
 */
public abstract class JZVideoPlayer extends JzvdStd {

    public interface FullScreenChangedListener {
        void enterFullScreen();

        void quitFullScreen();
    }

    public interface OnVideoListener {
        void onStatePreparing(String mUrl, String mTitle);

        void onStatePause(String mUrl, String mTitle);

        void onStatePlaying(String mUrl, String mTitle);

        void onStateError();

        void onClickRetryPlay(String mUrl, String mTitle);

        void onStateAutoComplete(String mUrl, String mTitle);
    }

    /**
     * 随手机横竖自动进出全屏
     */
    public static class JZAutoFullscreenListener extends cn.jzvd.Jzvd.JZAutoFullscreenListener {
    }

    /**
     * Copied in setUp(JZDataSource, int); while it is still null, url() gives an empty string.
     */
    public LinkedHashMap urlMap;
    public int currentUrlMapIndex;
    private FullScreenChangedListener mFullScreenChangedListener;
    private OnVideoListener mOnVideoListener;

    public JZVideoPlayer(Context context) {
        super(context);
    }

    public JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFullScreenChangedListener(FullScreenChangedListener listener) {
        mFullScreenChangedListener = listener;
    }

    public void setOnVideoListener(OnVideoListener listener) {
        mOnVideoListener = listener;
    }

    /**
     * Forwards to the inherited setUp(String, String, int), putting screen and title into that
     * method's order.
     */
    public void setUp(String url, int screen, String title) {
        setUp(url, title, screen);
    }

    @Override
    public void setUp(JZDataSource dataSource, int screen) {
        super.setUp(dataSource, screen);
        // Read after super.setUp so jzDataSource holds the data source just set.
        urlMap = jzDataSource.urlsMap;
        currentUrlMapIndex = jzDataSource.currentUrlIndex;
    }

    /**
     * 非 Wi-Fi 网络时的提示框，确认后开始播放
     */
    public void showWifiDialog(int action) {
        // The action argument is ignored; the library's no-argument dialog is shown.
        showWifiDialog();
    }

    /**
     * 播放器显示的总时长，如 "02:03" 或 "01:02:03"
     */
    public String getTotalPlayTime() {
        return totalTimeTextView.getText().toString();
    }

    /**
     * URL the listeners receive: the currentUrlMapIndex-th value of urlMap, or an empty string.
     */
    private String url() {
        return JZUtils.getCurrentUrlFromMap(urlMap, currentUrlMapIndex);
    }

    /**
     * Guards against a player that was never set up.
     */
    private String title() {
        return jzDataSource == null ? "" : jzDataSource.title;
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        if (mOnVideoListener != null) mOnVideoListener.onStatePreparing(url(), title());
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (mOnVideoListener != null) mOnVideoListener.onStatePlaying(url(), title());
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        if (mOnVideoListener != null) mOnVideoListener.onStatePause(url(), title());
    }

    @Override
    public void onStateError() {
        super.onStateError();
        if (mOnVideoListener != null) mOnVideoListener.onStateError();
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (mOnVideoListener != null) mOnVideoListener.onStateAutoComplete(url(), title());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The retry callback fires only for clicks on the retry button, after the library has
        // handled the click.
        if (v == mRetryBtn && mOnVideoListener != null) mOnVideoListener.onClickRetryPlay(url(), title());
    }

    @Override
    public void startWindowFullscreen() {
        super.startWindowFullscreen();
        if (mFullScreenChangedListener != null) mFullScreenChangedListener.enterFullScreen();
    }

    /**
     * Quitting is reported from clearFloatScreen, after the library's own handling of it.
     */
    @Override
    public void clearFloatScreen() {
        super.clearFloatScreen();
        if (mFullScreenChangedListener != null) mFullScreenChangedListener.quitFullScreen();
    }
}
