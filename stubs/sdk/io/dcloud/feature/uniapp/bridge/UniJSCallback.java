/*
 * Stand-in for DCloud's uni-app host SDK: the callback that hands a module's answer back to JavaScript.
 */
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
