/* Stand-in for AMap location SDK 4.7.2 (not served here: needs native code and Amap's servers): only the members this app calls. */
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

/**
 * Locates the device and tells the listener on the main thread. There is no positioning here, so
 * the fix is a configured one, read at each fix from system properties (each optional):
 * daihuobao.location.lat / .lng / .accuracy / .country / .province / .city / .district / .street /
 * .streetNum / .cityCode / .adCode / .address / .poiName / .aoiName, by default a point in
 * Guangzhou, Tianhe (23.1291, 113.2644). daihuobao.location.errorCode (with .errorInfo) makes
 * every answer that error instead.
 *
 * As on a device, the app must hold ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION: without
 * either the answer is error 12 ("缺少定位权限"). startLocation answers soon after (posted), then
 * again every interval until stopLocation (or onDestroy), unless the option asks for one fix only.
 */
public class AMapLocationClient {

    private static final String PREFIX = "daihuobao.location.";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            if (option.isSingleFix()) {
                started = false;
            }
            AMapLocation location = locate();
            if (listener != null) {
                listener.onLocationChanged(location);
            }
            // The listener may have stopped the client.
            if (started) {
                handler.postDelayed(this, option.getInterval());
            }
        }
    };

    public AMapLocationClient(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context is null");
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener is null");
        }
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option == null) {
            throw new IllegalArgumentException("option is null");
        }
        this.option = option;
    }

    /** Starts (or restarts) locating: the first answer is posted at once. */
    public void startLocation() {
        handler.removeCallbacks(tick);
        started = true;
        handler.post(tick);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(tick);
    }

    /** Stops locating and lets go of the listener; the client is not used again. */
    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locate() {
        AMapLocation location = new AMapLocation("lbs");
        int errorCode = (int) number("errorCode", 0);
        if (errorCode != 0) {
            location.setError(errorCode, text("errorInfo", "定位失败"));
            return location;
        }
        if (!hasLocationPermission()) {
            location.setError(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限");
            return location;
        }
        location.setLatitude(number("lat", 23.1291));
        location.setLongitude(number("lng", 113.2644));
        location.setAccuracy((float) number("accuracy", 30));
        location.setTime(System.currentTimeMillis());
        location.setLocationType(AMapLocation.LOCATION_TYPE_GPS);
        if (option.isNeedAddress()) {
            location.setAddressParts(text("country", "中国"), text("province", "广东省"),
                    text("city", "广州市"), text("district", "天河区"), text("street", "天河路"),
                    text("streetNum", "208号"), text("cityCode", "020"), text("adCode", "440106"),
                    text("address", "广东省广州市天河区天河路208号"), text("aoiName", "天河城"),
                    text("poiName", "天河城"));
        }
        return location;
    }

    private boolean hasLocationPermission() {
        int pid = Process.myPid();
        int uid = Process.myUid();
        return context.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, pid, uid)
                == PackageManager.PERMISSION_GRANTED
                || context.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, pid, uid)
                == PackageManager.PERMISSION_GRANTED;
    }

    private static String text(String key, String fallback) {
        String value = System.getProperty(PREFIX + key);
        return value == null ? fallback : value;
    }

    private static double number(String key, double fallback) {
        String value = System.getProperty(PREFIX + key);
        if (value == null || value.trim().isEmpty()) {
            return fallback;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
