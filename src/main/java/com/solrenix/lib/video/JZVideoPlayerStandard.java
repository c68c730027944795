/*
 * Concrete JZVideoPlayer that layouts can instantiate; both constructors only forward to the
 * parent.
 */
package com.solrenix.lib.video;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 标准界面的视频播放器（缩略图、标题、进度条、全屏按钮），用于布局
 */
public class JZVideoPlayerStandard extends JZVideoPlayer {

    public JZVideoPlayerStandard(Context context) {
        super(context);
    }

    public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
