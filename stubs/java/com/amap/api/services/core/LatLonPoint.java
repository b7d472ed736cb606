/* Stand-in for AMap search SDK 7.9.0 (not served here: its searches go to Amap's servers): only the members this app calls. */
package com.amap.api.services.core;

/**
 * A point in degrees, as the search SDK takes and gives it.
 */
public class LatLonPoint {

    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}
