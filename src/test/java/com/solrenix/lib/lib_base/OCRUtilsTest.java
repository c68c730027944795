/*
 * Checks how OCRUtils maps error codes to messages, then its camera and recognition path against
 * the backend. After initAccessTokenWithAkSk the main looper is idled so the token answer is
 * handled before the ID card and bank card calls. Those calls start CameraActivity with an
 * outputFilePath matching getSaveIDFile or getSaveFile. The bank card camera is then built from
 * its own intent and its capture result fed back, and the saved file goes to recBankCard, whose
 * error callback and toast are checked.
 */
package com.solrenix.lib.lib_base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.solrenix.TestSupport;
import com.solrenix.lib.lib_base.ocr.camera.CameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * OCRUtils's rules on the OCR stand-in: the error codes and their messages; the service grants the token (the
 * host's key as Constant has it), so the ID card and bank card cameras open, the camera's photo is recognised and
 * a photo without a card asks for a new one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OCRUtilsTest {

    @Test
    public void errorCodesTokenAndRecognition() throws Exception {
        // Codes 17 and 19 give the same quota message, while 282810, 216631 and 110 each give
        // their own text.
        assertEquals("请求量超限额", OCRUtils.checkErrorCode(17));
        assertEquals("请求量超限额", OCRUtils.checkErrorCode(19));
        assertEquals("识别错误，请重试", OCRUtils.checkErrorCode(282810));
        assertEquals("请对准银行卡正面重新拍照", OCRUtils.checkErrorCode(216631));
        assertEquals("识别失败，请重试", OCRUtils.checkErrorCode(110));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        OCRUtils.initAccessTokenWithAkSk(activity);
        // Runs the main thread's pending work so the token answer is handled before the camera
        // calls below.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        OCRUtils.ocrIDCard(activity, 1);
        // getNextStartedActivity hands intents back in start order, so this one is the ID card
        // camera and the next one the bank card camera.
        Intent idCamera = shadow.getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), idCamera.getComponent().getClassName());
        assertEquals(OCRUtils.getSaveIDFile(activity).getAbsolutePath(), idCamera.getStringExtra("outputFilePath"));
        // The ID card camera learns which side to shoot from the contentType extra; here it is the
        // front.
        assertEquals("IDCardFront", idCamera.getStringExtra("contentType"));

        OCRUtils.ocrBankCard(activity, 1);
        Intent bankCamera = shadow.getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), bankCamera.getComponent().getClassName());
        assertEquals(OCRUtils.getSaveFile(activity).getAbsolutePath(), bankCamera.getStringExtra("outputFilePath"));

        // the camera screen takes the photo into outputFilePath and answers RESULT_OK
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, bankCamera).setup().get();
        // CameraActivity starts the system capture intent for a result, which the test answers
        // itself.
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Bitmap photo = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        // The photo returns as a 320 by 200 bitmap in the data extra, the thumbnail form
        // ACTION_IMAGE_CAPTURE uses.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        File saved = new File(bankCamera.getStringExtra("outputFilePath"));
        // A non-empty file shows CameraActivity wrote the photo to the path it was given.
        assertTrue(saved.length() > 0);

        // A one-element array lets the anonymous listener, which can only capture effectively
        // final locals, hand the message back to the test.
        final String[] error = new String[1];
        OCRUtils.recBankCard(activity, saved.getAbsolutePath(), new OCRUtils.ServiceListener() {
            @Override
            public void onResult(String name, int type, String account) {
            }

            @Override
            public void onError(String err) {
                error[0] = err;
            }
        });
        // The blank photo has no card on it, so the test expects onError; onResult records
        // nothing.
        assertTrue(TestSupport.waitFor(() -> error[0] != null));
        // The error text carries code 216631, and the toast shows that code's message from
        // checkErrorCode, the same one asserted at the top.
        assertTrue(error[0].contains("216631"));
        assertEquals("请对准银行卡正面重新拍照", ShadowToast.getTextOfLatestToast());
    }
}
