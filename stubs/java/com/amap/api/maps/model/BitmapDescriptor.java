/* Stand-in for AMap 3D map SDK 6.9.2 (not served here: needs native code and Amap's servers): only the members this app calls. */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

/**
 * The picture a marker is drawn with. Made by {@link BitmapDescriptorFactory}.
 */
public final class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The bitmap, or null when none was given; the map view then draws a plain dot. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
