/* Stand-in for AMap 3D map SDK 6.9.2 (not served here: needs native code and Amap's servers): only the members this app calls. */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * Turns map positions into pixels of the map view and back, for the map's current camera: Web
 * Mercator with 256-pixel tiles (the world is 256 * 2^zoom pixels wide), the camera target at the
 * view's centre (width / 2, height / 2), north up.
 */
public final class Projection {

    private static final double MAX_LATITUDE = 85.05112878;

    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    public LatLng fromScreenLocation(Point point) {
        return fromScreen(point.x, point.y);
    }

    public Point toScreenLocation(LatLng latLng) {
        // The camera's tilt and bearing are ignored here, while the SDK's projection takes both
        // into account.
        CameraPosition camera = map.camera();
        double world = worldSize(camera.zoom);
        double dx = mercatorX(latLng.longitude, world) - mercatorX(camera.target.longitude, world);
        // The shorter way round the world.
        if (dx > world / 2) {
            dx -= world;
        } else if (dx < -world / 2) {
            dx += world;
        }
        double dy = mercatorY(latLng.latitude, world) - mercatorY(camera.target.latitude, world);
        return new Point((int) Math.round(centreX() + dx), (int) Math.round(centreY() + dy));
    }

    LatLng fromScreen(double x, double y) {
        CameraPosition camera = map.camera();
        double world = worldSize(camera.zoom);
        double mx = mercatorX(camera.target.longitude, world) + (x - centreX());
        double my = mercatorY(camera.target.latitude, world) + (y - centreY());
        double lng = mx / world * 360d - 180d;
        double n = Math.PI * (1d - 2d * my / world);
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lng);
    }

    /** World pixel of a longitude / latitude at the current zoom; the map view draws its grid from these. */
    double worldPixelX(double lng) {
        return mercatorX(lng, worldSize(map.camera().zoom));
    }

    double worldPixelY(double lat) {
        return mercatorY(lat, worldSize(map.camera().zoom));
    }

    private int centreX() {
        return map.viewWidth() / 2;
    }

    private int centreY() {
        return map.viewHeight() / 2;
    }

    private static double worldSize(float zoom) {
        return 256d * Math.pow(2d, zoom);
    }

    private static double mercatorX(double lng, double world) {
        return (lng + 180d) / 360d * world;
    }

    private static double mercatorY(double lat, double world) {
        double clamped = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, lat));
        double sin = Math.sin(Math.toRadians(clamped));
        return (0.5d - Math.log((1d + sin) / (1d - sin)) / (4d * Math.PI)) * world;
    }
}
