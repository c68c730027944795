/*
 * Helpers around the OCR SDK for bank-card and ID-card capture and recognition.
 * initAccessTokenWithAkSk has to complete first: success sets the static hasGotToken flag that
 * ocrBankCard checks before launching CameraActivity, and failure stores the SDK error code that
 * checkTokenStatus later turns into a toast. The capture methods start CameraActivity for result
 * with REQUEST_CODE_BANKCARD or REQUEST_CODE_IDCARD and have it write to fixed files under the
 * app's files directory. The caller then passes that path to recBankCard, recIDCard or
 * recIDCardAllData, which report through the listener interfaces.
 */
package com.solrenix.lib.lib_base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.solrenix.lib.lib_base.ocr.camera.CameraActivity;

import java.io.File;

public class OCRUtils {
    private static final String  TAG = "OCRUtils";
    /**
     * Static and never set back to false, so once a token arrives it stays true for the life of
     * the process.
     */
    private static boolean hasGotToken;
    /**
     * Last token error code; it stays 0 until a failure, and checkErrorCode maps 0 to the generic
     * retry message.
     */
    private static int errorCode;

    public interface ServiceListener {
        /**
         * Argument use differs by caller: recBankCard passes the card number, the card-type
         * ordinal and the bank name in that order, while recIDCard passes the name, the constant 1
         * and the ID number.
         */
        void onResult(String name, int type, String account);

        void onError(String err);
    }

    public interface ServiceIDCardListener {
        void onResult(IDCardResult result);

        void onError(String err);
    }

    public static final int REQUEST_CODE_BANKCARD = 99;
    public static final int REQUEST_CODE_IDCARD = 98;

    public static void initAccessTokenWithAkSk(Activity activity) {
        // Asynchronous: this returns before the token is fetched, so a bank-card scan started
        // right afterwards can still see hasGotToken as false.
        OCR.getInstance(activity).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                String token = result.getAccessToken();
                Log.d(TAG, "获取token"+result.toString());
                hasGotToken = true;
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
                // Kept so that the next checkTokenStatus toast can explain the failure.
                errorCode = error.getErrorCode();
                Log.d(TAG, "AK，SK方式获取token失败" +error.getMessage());
            }
        }, activity.getApplicationContext(),  Constant.mOcrKey, Constant.mOcrSecret);
    }

    /**
     * 银行卡识别，已获取token时打开相机拍摄银行卡
     * @param activity Activity
     */
    public static void ocrBankCard(Activity activity, int choseType) {
        // Without a token, a toast is shown and the camera is not started.
        if (!checkTokenStatus(activity)) {
            return;
        }
        Intent intent = new Intent(activity, CameraActivity.class);
        // Every bank-card scan writes to the same pic.jpg, replacing the previous photo.
        intent.putExtra("outputFilePath",
                getSaveFile(activity.getApplicationContext()).getAbsolutePath());
        intent.putExtra("contentType", "bankCard");
        intent.putExtra("choseType", choseType);
        activity.startActivityForResult(intent, REQUEST_CODE_BANKCARD);
    }

    /**
     * 身份证识别，打开相机拍摄身份证正面
     * @param activity Activity
     */
    public static void ocrIDCard(Activity activity, int choseType) {
        // Unlike ocrBankCard this does not check the token flag; the photo goes to picID.jpg.
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("outputFilePath",
                getSaveIDFile(activity).getAbsolutePath());
        intent.putExtra("choseType", choseType);
        intent.putExtra("contentType",
                "IDCardFront");
        activity.startActivityForResult(intent, REQUEST_CODE_IDCARD);
    }

    private static boolean checkTokenStatus(Context context) {
        if (!hasGotToken) {
            Log.d(TAG, "checkTokenStatus: token还未成功获取");
            Toast.makeText(context, checkErrorCode(errorCode), Toast.LENGTH_SHORT).show();
        }
        return hasGotToken;
    }

    public static String checkErrorCode(int errorCode) {
        // Codes 17, 18 and 19 share the quota message, 282810 and 216631 each have their own text,
        // and any other code, including 0, gets the generic retry message.
        switch (errorCode) {
            case 17:
            case 18:
            case 19:
                return "请求量超限额";
            case 282810:
                return "识别错误，请重试";
            case 216631:
                return "请对准银行卡正面重新拍照";
            default:
                return "识别失败，请重试";
        }
    }

    /**
     * 银行卡识别，拍照成功后，根据本地的图片路径识别图片
     * @param ctx 上下文
     */
    public static void recBankCard(Context ctx, String path, final ServiceListener serviceListener) {
        BankCardParams param = new BankCardParams();
        param.setImageFile(new File(path));

        OCR.getInstance(ctx).recognizeBankCard(param, new OnResultListener<BankCardResult>() {
            @Override
            public void onResult(BankCardResult result) {
                Log.d(TAG, "onResult: " + result.toString());
                String msg = String.format("卡号：%s\n类型：%s\n发卡行：%s",
                        result.getBankCardNumber(),
                        result.getBankCardType().ordinal(),
                        result.getBankName());
                if (serviceListener != null && result!=null) {
                    // The card type is passed as its enum ordinal, so callers depend on the order
                    // of the SDK's constants.
                    serviceListener.onResult(result.getBankCardNumber(), result.getBankCardType().ordinal()
                            , result.getBankName());
                }
            }

            @Override
            public void onError(OCRError error) {
                // The toast uses the mapped message, while the listener receives the SDK's raw
                // message.
                Toast.makeText(ctx, checkErrorCode(error.getErrorCode()), Toast.LENGTH_SHORT).show();
                if (serviceListener != null) {
                    serviceListener.onError(error.getMessage());
                }
            }
        });
    }

    /**
     * 身份证识别，拍照成功后，根据本地的图片路径识别图片
     * @param ctx 上下文
     */
    public static void recIDCard(Context ctx, String path, final ServiceListener serviceListener) {
        // 身份证正面识别的设置
        IDCardParams param = new IDCardParams();
        // The front-side, direction-detection and quality-20 settings below are repeated unchanged
        // in recIDCardAllData.
        param.setImageFile(new File(path));
        // 设置身份证正反面
        param.setIdCardSide("front");
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像压缩质量
        param.setImageQuality(20);

        OCR.getInstance(ctx).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                Log.d(TAG, "onResult: " + result.toString());

                if (serviceListener != null&& result!=null) {
                    String name="";
                    String idNumber="";
                    // A missing name or ID-number field leaves an empty string rather than null in
                    // the result passed on.
                    if(result.getName()!=null){
                        name= result.getName().getWords();
                    }
                    if(result.getIdNumber()!=null){
                        idNumber= result.getIdNumber().getWords();
                    }
                    // The type argument is fixed at 1 for ID cards.
                    serviceListener.onResult(name,1,idNumber);
                }
            }

            @Override
            public void onError(OCRError error) {
                Log.d(TAG, "onError: " + error.toString());
                if (serviceListener != null) {
                    serviceListener.onError(error.getMessage());
                }
            }
        });
    }



    /**
     * 身份证识别，拍照成功后，根据本地的图片路径识别图片，返回身份证正面所有信息
     * @param ctx 上下文
     */
    public static void recIDCardAllData(Context ctx, String path, final ServiceIDCardListener listener) {
        // 身份证正面识别的设置
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(path));
        // 设置身份证正反面
        param.setIdCardSide("front");
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像压缩质量
        param.setImageQuality(20);

        OCR.getInstance(ctx).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                Log.d(TAG, "onResult: " + result.toString());
                // The whole IDCardResult is passed on unchanged; listener is called without a null
                // check, so it has to be non-null.
                listener.onResult(result);
            }

            @Override
            public void onError(OCRError error) {
                Log.d(TAG, "onError: " + error.toString());
                listener.onError(error.getMessage());
            }
        });
    }

    /**
     * Always the same file under the internal files directory, so the path handed to the camera is
     * the one recBankCard should later read.
     */
    public static File getSaveFile(Context context) {
        File file = context.getFilesDir();
        return new File(file, "pic.jpg");
    }

    public static File getSaveIDFile(Context context) {
        File file=context.getFilesDir();
        return new File(file, "picID.jpg");
    }
}
