/*
 * Wraps one shared OkHttpClient (no proxy, ParamsInterceptor, 15-second connect, read and write
 * timeouts) behind static entry points for GET, form POST, multipart POST and file download. Each
 * entry enqueues its call and returns the Call at once so callers can cancel it. A response must
 * first be HTTP-successful; then getErrorOfReponseString pulls a status value from the body, which
 * is compared with RESULT_SUCCESS. Outcomes go through successCallBack or failedCallBack, which
 * post to a main-looper handler, so ReqCallBack methods run on the UI thread and failures also
 * show a toast.
 */
package com.solrenix.lib.lib_base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.solrenix.lib.core.AppGlobal;
import com.solrenix.lib.network.ParamsInterceptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe: 网络请求封装
 */
public class MyOkHttp {

    private static final String PARAM_MEMBER_PHONE = "member_phone";
    private static final String PARAM_DEVICE_ID = "device_id";
    private static final String PARAM_VERSION = "version";
    /**
     * The extracted status must equal this for success; getErrorOfReponseString also returns it
     * when the JSON carries no status field.
     */
    private static final String RESULT_SUCCESS = "1";
    private static final String MSG_NETWORK_ERROR = "网络错误";
    private static final String URL_PREFIX_HTTP = "http";
    private static final String MSG_CDCARD_ERROR = "文件下载出错";
    /**
     * Assigned only in the constructor; every public entry goes through SingleTonHolder.instance,
     * which forces the constructor to run before the client is first used.
     */
    private static OkHttpClient mOkHttpClient;
    /**
     * Bound to the main looper, so callbacks posted through it run on the UI thread whichever
     * OkHttp worker thread finished the call.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    private static String mEncodeDeviceId = "";

    /**
     * Holder idiom: class initialization runs the constructor exactly once, on first access to
     * instance, even with concurrent first callers.
     */
    private static class SingleTonHolder {
        public static MyOkHttp instance = new MyOkHttp();
    }

    private MyOkHttp() {
        ParamsInterceptor interceptor = new ParamsInterceptor();
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        OkHttpClient okHttpClient = builder.proxy(Proxy.NO_PROXY)
                .addInterceptor(interceptor)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
        mOkHttpClient = okHttpClient;
    }

    /**
     * Delegates to requestGetByAsync; the request is enqueued and this returns the Call before any
     * callback has run.
     */
    public static <T> Call requestGetBySyn(Context context, String url, String bodyParams, ReqCallBack<T> callBack) {
        return SingleTonHolder.instance.requestGetByAsync(context, url, bodyParams, callBack);
    }

    public static <T> Call requestPostBySyn(Context context, String url, RequestBody params, ReqCallBack<T> callBack) {
        return SingleTonHolder.instance.requestPostByAsync(context, url, params, callBack);
    }

    public static <T> Call requestPostFileBySyn(Context context, String url, MultipartBody.Builder builder, ReqCallBack<T> callBack) {
        return SingleTonHolder.instance.requestPostByFileAsync(context, url, builder, callBack);
    }

    /**
     * targetFileName is the destination path, and the callback receives that same path as its
     * success value.
     */
    public static <T> Call doDownloading(Context context, final String url, final String targetFileName, final ReqCallBack<T> callBack) {
        return SingleTonHolder.instance.downLoad(context, url, targetFileName, callBack);
    }

    //    异步的get请求
    private <T> Call requestGetByAsync(final Context context, String url, final String bodyParams, final ReqCallBack<T> callBack) {
        String requestUrl = url;
        // Relative paths get the fixed API base prepended; anything already starting with the base
        // or with http (which also covers https) is used unchanged, so "user/info" becomes the
        // base followed by "user/info".
        if (!requestUrl.startsWith("https://api.app.example/") && !requestUrl.startsWith(MyOkHttp.URL_PREFIX_HTTP)) {
            requestUrl = "https://api.app.example/" + requestUrl;
        }
        final Request request = new Request.Builder()
                .get()
                .url(requestUrl)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Drops the failure silently while the Activity is finishing, and also for a
                // cancelled call, so cancelling during teardown shows no toast.
                if (context instanceof Activity && ((Activity) context).isFinishing()) return;
                if (!call.isCanceled()) {
                    failedCallBack(MSG_NETWORK_ERROR, callBack);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is never read on this path, so the response is closed here to release
                // the connection.
                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                    response.close();
                    return;
                }
                if (response.isSuccessful()) {
                    // string() reads and closes the body, so only the non-success branch needs an
                    // explicit close.
                    String resJson = response.body().string();
                    String stateError = getErrorOfReponseString(resJson);
                    // bodyParams is a cache-file path: the JSON is written before success is
                    // posted, so when onReqSuccess runs on the main thread the file already holds
                    // it. A null callBack falls to the else branch, where failedCallBack does
                    // nothing.
                    if (stateError.equals(RESULT_SUCCESS) && callBack != null) {
                        writeCacheFile(bodyParams, resJson);
                        // The raw cast lets the String body be delivered to a ReqCallBack of any
                        // T; the listener actually receives a String.
                        successCallBack(resJson, (ReqCallBack) callBack);
                    } else {
                        failedCallBack(stateError, callBack);
                    }
                } else {
                    response.close();
                    failedCallBack(MSG_NETWORK_ERROR, callBack);
                }
            }
        });
        return call;
    }

    /**
     * Unlike the GET path, neither callback checks whether the Activity is finishing, and the url
     * is used as given with no base prepended.
     */
    private static <T> Call requestPostByAsync(final Context context, String url, RequestBody params, final ReqCallBack<T> callBack) {
        Call call;
        // An exception while building the request, such as a malformed url or a null body, makes
        // this return null instead of a Call, and no callback fires.
        try {
            final Request request = new Request.Builder()
                    .post(params)
                    .url(url)
                    .build();
            call = mOkHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    failedCallBack(MSG_NETWORK_ERROR, callBack);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String resJson = response.body().string();
                        String stateError = getErrorOfReponseString(resJson);
                        if (stateError.equals(RESULT_SUCCESS) && callBack != null) {
                            successCallBack(resJson, (ReqCallBack) callBack);
                        } else {
                            failedCallBack(stateError, callBack);
                        }
                    } else {
                        response.close();
                        failedCallBack(MSG_NETWORK_ERROR, callBack);
                    }

                }
            });
        } catch (Exception e) {
            return null;
        }
        return call;
    }

    /**
     * Behaves like the form POST, except that the multipart body is built here from the caller's
     * builder.
     */
    private static <T> Call requestPostByFileAsync(final Context context, String url, MultipartBody.Builder builder, final ReqCallBack<T> callBack) {
        Call call;
        try {
            final Request request = new Request.Builder()
                    .post(builder.build())
                    .url(url)
                    .build();
            call = mOkHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (context instanceof Activity && ((Activity) context).isFinishing()) return;
                    failedCallBack(MSG_NETWORK_ERROR, callBack);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        // The unchecked cast throws ClassCastException for a non-Activity context;
                        // the empty catch swallows it and processing continues as if the Activity
                        // were not finishing.
                        if (((Activity) context).isFinishing()) {
                            response.close();
                            return;
                        }
                    } catch (Exception e) {

                    }
                    if (response.isSuccessful()) {
                        String resJson = response.body().string();
                        String stateError = getErrorOfReponseString(resJson);
                        if (stateError.equals(RESULT_SUCCESS) && callBack != null) {
                            successCallBack(resJson, (ReqCallBack) callBack);
                        } else {
                            failedCallBack(stateError, callBack);
                        }
                    } else {
                        response.close();
                        failedCallBack(MSG_NETWORK_ERROR, callBack);
                    }
                }
            });
        } catch (Exception e) {
            return null;
        }
        return call;
    }

    //用于文件下载
    private <T> Call downLoad(final Context context, final String url, final String targetFileName, final ReqCallBack<T> callBack) {
        Call call;
        try {
            final Request request = new Request.Builder()
                    .get()
                    .url(url)
                    .build();
            call = mOkHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    failedCallBack(MSG_NETWORK_ERROR, callBack);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        FileOutputStream outputStream = null;
                        try {
                            InputStream inputStream = response.body().byteStream();
                            //非jpg文件直接按字节写入
                            if (!targetFileName.endsWith(".jpg")) {
                                int size;
                                byte[] buffer = new byte[8 * 1024];
                                File file = new File(targetFileName);
                                // Missing parent directories are created; createNewFile does
                                // nothing when the file exists, and FileOutputStream then
                                // truncates it.
                                if (!file.getParentFile().exists()) {
                                    file.getParentFile().mkdirs();
                                }
                                file.createNewFile();
                                outputStream = new FileOutputStream(file);
                                while ((size = inputStream.read(buffer)) != -1) {
                                    outputStream.write(buffer, 0, size);
                                }
                            } else {
                                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                                // An undecodable image becomes an IOException, so it ends in the
                                // file-error message instead of writing an empty file.
                                if (bitmap == null) throw new IOException();
                                File file = new File(targetFileName);
                                if (!file.getParentFile().exists()) {
                                    file.getParentFile().mkdirs();
                                }
                                file.createNewFile();
                                outputStream = new FileOutputStream(file);
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                            }
                            // Closed here so the file is complete before success is posted; the
                            // finally block closes it again, which FileOutputStream tolerates.
                            outputStream.flush();
                            outputStream.close();
                            successCallBack(targetFileName, (ReqCallBack) callBack);
                        } catch (Exception e) {
                            // Any exception here, including a failed decode or directory creation,
                            // reports the file-download message rather than the network one.
                            failedCallBack(MSG_CDCARD_ERROR, callBack);
                        } finally {
                            // Runs on every exit from the success branch, releasing the body
                            // whether or not the copy finished.
                            response.close();
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (IOException ignored) {
                                }
                            }
                        }
                    } else {
                        response.close();
                        failedCallBack(MSG_NETWORK_ERROR, callBack);
                    }
                }
            });
        } catch (Exception e) {
            return null;
        }
        return call;
    }

    //GET 的第三个参数为缓存文件路径，成功的响应先写入，调用方再读取
    private static void writeCacheFile(String cacheFile, String content) {
        if (cacheFile == null || cacheFile.isEmpty()) return;
        try {
            FileOutputStream outputStream = new FileOutputStream(cacheFile);
            outputStream.write(content.getBytes("UTF-8"));
            outputStream.close();
        } catch (IOException ignored) {
        }
    }

    //解析错误
    private static String getErrorOfReponseString(String resString) {
        // For JSON, the first key present among result, state and status is returned as a string,
        // checked in that order, so {"result":"0","status":"1"} yields "0", which then becomes the
        // failure message shown to the user. JSON with none of these keys, or that fails to parse,
        // counts as success. A non-JSON body succeeds only if it is exactly "1"; otherwise the
        // network-error text is returned.
        if (CommonUtil.isJson(resString)) {
            try {
                JSONObject object = new JSONObject(resString);
                if (object.has("result")) {
                    return object.getString("result");
                } else if (object.has("state")) {
                    return object.getString("state");
                } else if (object.has("status")) {
                    return object.getString("status");
                } else {
                    return RESULT_SUCCESS;
                }
            } catch (JSONException ignored) {

            }
            return RESULT_SUCCESS;
        } else {
            if (resString.equals(RESULT_SUCCESS)) {
                return RESULT_SUCCESS;
            } else {
                return MSG_NETWORK_ERROR;
            }
        }
    }

    //以下为统一处理的回调
    private static <T> void successCallBack(final T t, final ReqCallBack<T> callBack) {
        // Delivery is deferred to the main thread, where the null check runs.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onReqSuccess(t);
                }
            }
        });
    }

    private static <T> void failedCallBack(final String errorMsg, final ReqCallBack<T> callBack) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    // Each failure with a non-null callback shows a toast of errorMsg through the
                    // application context from AppGlobal before onReqFailed; server status values
                    // such as "0" are shown verbatim.
                    Toast.makeText(AppGlobal.get(), errorMsg, Toast.LENGTH_SHORT).show();
                    callBack.onReqFailed(errorMsg);
                }
            }
        });
    }

}
