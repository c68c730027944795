/*
 * Drives the scan loop. onCreate shows the title and starts the camera on a fresh launch.
 * onActivityResult takes the returned thumbnail bitmap, readCode decodes it with ZXing, and
 * requestScanCode posts the text to the server. A successful reply opens a ThinkChangeDialog
 * filled from the parsed result. An unreadable photo leads to a message, and the scan button
 * starts the camera again. mScanCall holds only the newest request.
 */
package com.solrenix.lib.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.Constant;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.ParseUtil;
import com.solrenix.lib.lib_base.ReqCallBack;
import com.solrenix.lib.ui.ticket.ThinkChangeDialog;
import com.solrenix.lib_common_ui.BaseActivity;

import okhttp3.Call;
import okhttp3.FormBody;

/**
 * 扫码页。调用方在取得相机权限后带 TITLE_ID 打开它；系统相机拍下商品码，ZXing 读出码，
 * 向后台查这个码属于哪个药、可领多少学分，弹出扫码结果框领取。读不出码或后台不认的码给出提示，可再扫。
 */
public class CaptureActivity extends BaseActivity{
    public static final String TITLE_ID= "com.solrenix.app.capture.titleid";

    /**
     * Request code that onActivityResult checks to recognise the camera result.
     */
    private static final int REQUEST_CAPTURE = 1;
    private Call mScanCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        String title = getIntent().getStringExtra(TITLE_ID);
        ((TextView) findViewById(R.id.capture_title)).setText(title == null ? "扫码" : title);
        findViewById(R.id.capture_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.capture_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
        // Only on first creation, so a recreated activity, for example after rotation, does not
        // open the camera a second time.
        if (savedInstanceState == null) {
            takePhoto();
        }
    }

    private void takePhoto() {
        try {
            // Without EXTRA_OUTPUT the camera app returns a small bitmap in the "data" extra,
            // which onActivityResult reads.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            t("没有可用的相机");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // photo is null when there is no intent or no extras. The instanceof test below also
        // rejects null or non-bitmap values, so a cancelled capture returns quietly.
        Object photo = data == null || data.getExtras() == null ? null : data.getExtras().get("data");
        if (requestCode != REQUEST_CAPTURE || resultCode != RESULT_OK || !(photo instanceof Bitmap)) {
            return;
        }
        String text = readCode((Bitmap) photo);
        if (text == null) {
            t("没有识别到商品码，请重新扫码");
        } else {
            requestScanCode(text);
        }
    }

    /** 照片里条码或二维码的内容，读不出为 null */
    private static String readCode(Bitmap photo) {
        int width = photo.getWidth(), height = photo.getHeight();
        // Holds ARGB pixels row by row with a stride equal to the width; a 160x120 bitmap needs
        // 19,200 ints.
        int[] pixels = new int[width * height];
        photo.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            // HybridBinarizer turns luminance into black and white, and MultiFormatReader tries
            // its supported barcode and QR formats; NotFoundException means none matched.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }

    /** 问后台这个码属于哪个药、扫码可领的学分和该药的学分；不认识的码由 MyOkHttp 提示原因 */
    private void requestScanCode(final String text) {
        // Cancels any pending scan request so only the latest code can open a dialog.
        if (mScanCall != null) {
            mScanCall.cancel();
        }
        // Sends the stored user phone and the app version along with the decoded text as form
        // fields.
        FormBody formBodyObj = new FormBody.Builder()
                .add("member_phone", Constant.mUserName)
                .add("version", Constant.mVersion)
                .add("code", text)
                .build();
        mScanCall = MyOkHttp.requestPostBySyn(this, "https://api.scanpoints.example/wap/w.php?action=get_scan_code", formBodyObj, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // The dialog gets the name, point, jifen, code and drug_id fields parsed from the
                // reply, plus the scanned text.
                new ThinkChangeDialog(CaptureActivity.this, R.style.ThinkDialog, true, "扫码成功", "", "领取学分",
                        ParseUtil.parseString(result, "name"), R.drawable.smjysl, ParseUtil.parseInteger(result, "point"),
                        ParseUtil.parseInteger(result, "jifen"), ParseUtil.parseString(result, "code"),
                        ParseUtil.parseInteger(result, "drug_id"), text).show();
            }

            @Override
            public void onReqFailed(String errorMsg) {
            }
        });
    }
}
