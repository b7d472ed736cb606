/* Stand-in for AMap 3D map SDK 6.9.2 (not served here: needs native code and Amap's servers): only the members this app calls. */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

/**
 * Settings for a map view made in code: the camera it starts with.
 */
public class AMapOptions {

    public static final int LOGO_POSITION_BOTTOM_RIGHT = 2;

    private CameraPosition camera;

    public AMapOptions() {
    }

    public AMapOptions camera(CameraPosition camera) {
        this.camera = camera;
        return this;
    }

    CameraPosition getCamera() {
        return camera;
    }
}
