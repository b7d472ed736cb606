/* Stand-in for AMap 3D map SDK 6.9.2 (not served here: needs native code and Amap's servers): only the members this app calls. */
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.amap.api.maps.Projection;

/**
 * A marker on the map. It stands either at a map position (it moves with the map) or, after
 * {@link #setPositionByPixels(int, int)}, at a fixed point of the map view (the map moves under
 * it) until the next {@link #setPosition(LatLng)}. Its picture is drawn with its bottom centre on
 * that point.
 */
public final class Marker {

    private final BitmapDescriptor icon;
    private final Projection projection;
    private final Runnable onChange;
    private LatLng position;
    private Point pixels;
    private boolean removed;

    /**
     * Made by the map's addMarker: the projection turns positions into view pixels and back, and
     * onChange is run whenever the marker changes so the map view redraws.
     */
    public Marker(MarkerOptions options, Projection projection, Runnable onChange) {
        this.icon = options.getIcon();
        this.position = options.getPosition();
        this.projection = projection;
        this.onChange = onChange;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        this.pixels = null;
        onChange.run();
    }

    public void setPositionByPixels(int x, int y) {
        this.pixels = new Point(x, y);
        onChange.run();
    }

    /** The map position under the marker: when pinned to pixels, the one under those pixels now. */
    public LatLng getPosition() {
        if (pixels != null) {
            return projection.fromScreenLocation(pixels);
        }
        return position;
    }

    public void remove() {
        if (!removed) {
            removed = true;
            onChange.run();
        }
    }

    public boolean isRemoved() {
        return removed;
    }

    /** Draws the marker onto the map view's canvas; nothing when removed or without a position. */
    public void draw(Canvas canvas, Paint paint) {
        if (removed) {
            return;
        }
        Point p = pixels;
        if (p == null) {
            if (position == null) {
                return;
            }
            p = projection.toScreenLocation(position);
        }
        Bitmap bitmap = icon == null ? null : icon.getBitmap();
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, p.x - bitmap.getWidth() / 2f, p.y - bitmap.getHeight(), paint);
        } else {
            paint.setColor(0xFFE53935);
            canvas.drawCircle(p.x, p.y, 12f, paint);
        }
    }
}
