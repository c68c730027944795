package com.baidu.ocr.sdk;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.IDCardParams;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Stand-in for Baidu's Android OCR SDK (com.baidu.ocr.sdk.OCR, a cloud service; no registry serves it).
 * Only the members the plug-in calls. It stands for the service and the account this machine lacks, so the
 * token request is granted whatever key it is given; recognition needs a token, reads the photo file, and,
 * having no recogniser here, answers for a readable photo that no card was found in it (216631 bank card,
 * 216633 ID card), as the service does for a photo it cannot read a card from. Answers arrive on the main thread.
 */
public class OCR {

    private static OCR sInstance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AccessToken mToken;

    private OCR() {
    }

    public static synchronized OCR getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new OCR();
        }
        return sInstance;
    }

    public void initAccessTokenWithAkSk(OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        final AccessToken token = new AccessToken(Integer.toHexString((ak + ":" + sk).hashCode()) + "." + System.currentTimeMillis());
        mToken = token;
        final OnResultListener<AccessToken> l = listener;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                l.onResult(token);
            }
        });
    }

    public void recognizeBankCard(BankCardParams params, OnResultListener<?> listener) {
        recognize(params.getImageFile(), listener, 216631, "recognize bank card error");
    }

    public void recognizeIDCard(IDCardParams params, OnResultListener<?> listener) {
        recognize(params.getImageFile(), listener, 216633, "recognize idcard error");
    }

    private void recognize(File image, OnResultListener<?> listener, int notFoundCode, String notFound) {
        if (mToken == null) {
            error(listener, new OCRError(110, "Access token invalid or no longer valid"));
        } else if (image == null || !image.isFile() || image.length() == 0) {
            error(listener, new OCRError(216200, "empty image"));
        } else if (!isPicture(image)) {
            error(listener, new OCRError(216201, "image format error"));
        } else {
            error(listener, new OCRError(notFoundCode, notFound));
        }
    }

    private static boolean isPicture(File image) {
        try {
            byte[] bytes = new byte[(int) image.length()];
            DataInputStream in = new DataInputStream(new FileInputStream(image));
            in.readFully(bytes);
            in.close();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            return options.outWidth > 0;
        } catch (IOException e) {
            return false;
        }
    }

    private void error(final OnResultListener<?> listener, final OCRError error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }
}
