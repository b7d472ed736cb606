/* Stand-in for AMap location SDK 4.7.2 (not served here: needs native code and Amap's servers): only the members this app calls. */
package com.amap.api.location;

/**
 * Hears the fixes (or errors) of an {@link AMapLocationClient}, on the main thread.
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
