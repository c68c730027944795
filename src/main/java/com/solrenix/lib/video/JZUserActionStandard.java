/*
 * Adds two user-action codes, start-thumbnail click and blank click, to JZUserAction.
 */
package com.solrenix.lib.video;

/**
 * 用户操作（点击，双击，滑动，上传进度）接口
 * 控制器监听这些操作，使得播放器和状态关联，方便开发者更容易写出需求需要的代码
 */
public interface JZUserActionStandard extends JZUserAction {
    int ON_CLICK_START_THUMB = 101;
    int ON_CLICK_BLANK = 102;
}
