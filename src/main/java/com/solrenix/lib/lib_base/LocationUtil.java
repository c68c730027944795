/*
 * Requests a single location fix. getCurrentLocation picks the network provider if it is enabled,
 * otherwise GPS, checks the matching runtime permission, and registers a MyLocationListener with
 * zero time and distance thresholds. The listener hands the first non-null Location to the
 * caller's LocationCallBack and then unregisters itself, so each successful request produces one
 * onSuccess. Permission and provider problems are reported synchronously through onFail, before
 * any listener is registered.
 */
package com.solrenix.lib.lib_base;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

public class LocationUtil {

    // 获取当前位置
    public static void getCurrentLocation(Context context, final LocationCallBack locationCallBack) {
        // A null callback makes the call a no-op, so a listener is never registered without
        // someone to receive the result.
        if (locationCallBack == null) return;
        LocationManager mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        MyLocationListener mListener = new MyLocationListener(mLocationManager, locationCallBack);
        Criteria criteria = new Criteria();
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        String bestProvider = mLocationManager.getBestProvider(criteria, true);
        // Network is tried first; GPS is used only when network is disabled, so an enabled network
        // provider wins even when GPS is also on.
        if (mLocationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)) {// 先根据网络定位
            // Either fine or coarse permission is enough for the network provider; lacking both
            // reports onFail and registers nothing.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                locationCallBack.onFail("no location permission");
                return;
            }
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, mListener);
        } else if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {// 再根据常用gps定位
            // GPS needs fine permission specifically; holding only coarse permission ends in
            // onFail.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                locationCallBack.onFail("no location permission");
                return;
            }
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, mListener);
        } else {
            // With neither provider enabled, failure is reported immediately and no listener is
            // left behind.
            locationCallBack.onFail("no location provider enabled");
        }
    }

    // 定位结果回调接口
    public interface LocationCallBack {
        void onSuccess(Location location);

        void onFail(String errorMsg);
    }

    /**
     * Keeps the manager so it can remove itself after the first fix; the status and provider
     * callbacks have empty bodies, so a provider being disabled mid-request never reaches the
     * caller.
     */
    private static class MyLocationListener implements LocationListener {

        private LocationCallBack mLocationCallBack;
        private LocationManager mLocationManager;

        public MyLocationListener(LocationManager locationManager, LocationCallBack locationCallBack) {
            this.mLocationManager = locationManager;
            this.mLocationCallBack = locationCallBack;
        }

        @Override
        public void onLocationChanged(Location location) {
            // Null locations are ignored and the listener stays registered until a real fix
            // arrives.
            if (location != null) {
                if (this.mLocationCallBack != null) {
                    this.mLocationCallBack.onSuccess(location);
                }
                if (this.mLocationManager != null) {
                    this.mLocationManager.removeUpdates(this);
                }
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    }
}
