package com.solrenix.lib.lib_base;

/**
 * Answer of a MyOkHttp request, delivered on the main thread.
 */
public interface ReqCallBack<T> {

    void onReqSuccess(T result);

    void onReqFailed(String errorMsg);
}
