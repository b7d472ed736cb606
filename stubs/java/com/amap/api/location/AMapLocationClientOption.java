/* Stand-in for AMap location SDK 4.7.2 (not served here: needs native code and Amap's servers): only the members this app calls. */
package com.amap.api.location;

/**
 * How an {@link AMapLocationClient} locates: once or every interval, with or without an address.
 * The remaining settings (mode, Wi-Fi scanning, mock locations, cache) only steer where a real
 * device gets its fix, so they are kept but change nothing here. The setters return this option.
 */
public class AMapLocationClientOption {

    /** Which sources a fix may come from. */
    public enum AMapLocationMode {
        Battery_Saving,
        Device_Sensors,
        Hight_Accuracy
    }

    private static final long MIN_INTERVAL = 1000L;

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean needAddress = true;
    private boolean onceLocation = false;
    private boolean onceLocationLatest = false;
    private boolean wifiActiveScan = true;
    private boolean wifiScan = true;
    private boolean mockEnable = false;
    private boolean locationCacheEnable = true;
    private long interval = 2000L;

    public AMapLocationClientOption() {
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        this.locationMode = mode;
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    /** One fix, the latest one available, and then the client stops. */
    public AMapLocationClientOption setOnceLocationLatest(boolean onceLocationLatest) {
        this.onceLocationLatest = onceLocationLatest;
        return this;
    }

    public AMapLocationClientOption setWifiActiveScan(boolean wifiActiveScan) {
        this.wifiActiveScan = wifiActiveScan;
        return this;
    }

    public AMapLocationClientOption setWifiScan(boolean wifiScan) {
        this.wifiScan = wifiScan;
        return this;
    }

    public AMapLocationClientOption setMockEnable(boolean mockEnable) {
        this.mockEnable = mockEnable;
        return this;
    }

    public AMapLocationClientOption setLocationCacheEnable(boolean locationCacheEnable) {
        this.locationCacheEnable = locationCacheEnable;
        return this;
    }

    /** Time between two fixes in continuous mode, in milliseconds (at least 1000). */
    public AMapLocationClientOption setInterval(long interval) {
        this.interval = Math.max(MIN_INTERVAL, interval);
        return this;
    }

    boolean isNeedAddress() {
        return needAddress;
    }

    boolean isSingleFix() {
        return onceLocation || onceLocationLatest;
    }

    long getInterval() {
        return interval;
    }
}
