/*
 * Stateless static helpers that depend on no shared state apart from Constant.DES_KEY and the
 * fixed picture host.
 */
package com.solrenix.lib.lib_base;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 公共工具：接口签名、图片地址、软键盘、流读取、尺寸换算
 */
public class UtilsTool {

    private static final String PIC_HOST = "https://api.app.example/";

    /**
     * 接口签名：用 DES_KEY 对时间戳做 DES 加密后 Base64 编码（编码末尾带换行，调用方 trim）
     */
    public static String getSign(String unixtime) {
        try {
            // Any failure, whether an unusable key or a missing algorithm, returns "" instead of
            // throwing.
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(Constant.DES_KEY.getBytes("UTF-8"))));
            return Base64.encodeToString(cipher.doFinal(unixtime.getBytes("UTF-8")), Base64.DEFAULT);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 服务器给出的相对图片路径补全为完整地址，完整地址和无图标记 "0" 原样返回
     */
    public static String getFinalPicUrl(String pic) {
        // Example: "/upload/a.jpg" and "upload/a.jpg" both become PIC_HOST followed by
        // "upload/a.jpg". The leading slash is dropped so the host's trailing slash is not
        // doubled. Null and empty values are returned as they are.
        if (TextUtils.isEmpty(pic) || pic.startsWith("http") || "0".equals(pic)) {
            return pic;
        }
        return PIC_HOST + (pic.startsWith("/") ? pic.substring(1) : pic);
    }

    /**
     * 是否为网址（http/https/www 开头的网页链接）
     */
    public static boolean JudgeUrl(String url) {
        // matches() requires the whole string to be a web address; text that only contains a link
        // fails.
        return !TextUtils.isEmpty(url) && Patterns.WEB_URL.matcher(url).matches();
    }

    public static void showSoftKeyboard(Context context, final View view) {
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Made focusable first, because requestFocus does nothing on a view that cannot take
        // focus.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // 窗口刚创建时输入法还未就绪，稍后再弹出
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 200);
    }

    public static String convertStreamToString(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            int len;
            // Reads in 4096-byte chunks until read returns -1. UTF-8 decoding happens once at the
            // end, so a character split across two chunks stays intact.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            // A read error returns "" rather than the part read so far.
            return "";
        } finally {
            try {
                in.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static int dip2px(float dpValue, Context context) {
        // Adding 0.5 rounds positive values to the nearest pixel: 10 dp at density 2.75 gives 27.5
        // + 0.5 = 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
