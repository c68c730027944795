/*
 * Stand-in for DCloud's uni-app host SDK: the base of a native module; the host sets the instance
 * that the module's JavaScript methods run in.
 */
package io.dcloud.feature.uniapp.common;

public abstract class UniModule {
    public UniSDKInstance mUniSDKInstance;
}
