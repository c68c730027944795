package com.solrenix.lib.network;

import android.provider.Settings;
import android.text.TextUtils;

import com.solrenix.lib.core.AppGlobal;
import com.solrenix.lib.lib_base.Constant;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the common parameters (member_phone, version, device_id) where a request lacks them and,
 * when the system property solrenix.api names a base URL, sends every request there with its path
 * and query kept.
 */
public class ParamsInterceptor implements Interceptor {

    public static final String API_PROPERTY = "solrenix.api";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl.Builder url = request.url().newBuilder();
        Set<String> sent = new HashSet<>(request.url().queryParameterNames());
        if (request.body() instanceof FormBody) {
            FormBody form = (FormBody) request.body();
            for (int i = 0; i < form.size(); i++) {
                sent.add(form.name(i));
            }
        }
        addIfMissing(url, sent, "member_phone", Constant.mUserName);
        addIfMissing(url, sent, "version", Constant.mVersion);
        addIfMissing(url, sent, "device_id", deviceId());
        HttpUrl base = apiBase();
        if (base != null) {
            url.scheme(base.scheme()).host(base.host()).port(base.port());
        }
        return chain.proceed(request.newBuilder().url(url.build()).build());
    }

    /**
     * The base URL that the setting names, or null to keep the code's own URLs.
     */
    public static HttpUrl apiBase() {
        String api = System.getProperty(API_PROPERTY);
        return TextUtils.isEmpty(api) ? null : HttpUrl.parse(api);
    }

    private static void addIfMissing(HttpUrl.Builder url, Set<String> sent, String name, String value) {
        if (!sent.contains(name) && !TextUtils.isEmpty(value)) {
            url.addQueryParameter(name, value);
        }
    }

    private static String deviceId() {
        if (AppGlobal.get() == null) {
            return null;
        }
        return Settings.Secure.getString(AppGlobal.get().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
