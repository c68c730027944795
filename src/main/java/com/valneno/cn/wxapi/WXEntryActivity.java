/*
 * Adds nothing to AbsWXCallbackActivity; all its behaviour comes from that class.
 */
package com.valneno.cn.wxapi;

import io.dcloud.share.mm.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {
}
