package com.solrenix.lib.video;

/**
 * 播放器用户操作事件，即 cn.jzvd 播放器的事件码
 */
public interface JZUserAction extends cn.jzvd.JZUserAction {
}
