/* Stand-in for AMap 3D map SDK 6.9.2 (not served here: needs native code and Amap's servers): only the members this app calls. */
package com.amap.api.maps;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map shown by a {@link MapView}: it keeps the camera and the markers. A camera move (from
 * moveCamera, or from the user dragging the view) is told to the camera-change listener the way
 * a pan is: onCameraChange, then onCameraChangeFinish with the settled position. For moveCamera
 * both calls are posted to the main thread, as the map settles after the call returns.
 */
public final class AMap {

    /** Camera changes of the map. */
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 20f;

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    private final List<Marker> markers = new ArrayList<>();
    private final Runnable redraw;
    private CameraPosition camera;
    private OnCameraChangeListener cameraChangeListener;
    private boolean destroyed;

    AMap(MapView view, CameraPosition initial) {
        this.view = view;
        this.camera = clamp(initial);
        this.redraw = new Runnable() {
            @Override
            public void run() {
                AMap.this.view.invalidate();
            }
        };
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    public Projection getProjection() {
        return projection;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, projection, redraw);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        if (destroyed) {
            return;
        }
        camera = clamp(update.apply(camera));
        view.invalidate();
        final CameraPosition settled = camera;
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnCameraChangeListener listener = cameraChangeListener;
                if (!destroyed && listener != null) {
                    listener.onCameraChange(settled);
                    listener.onCameraChangeFinish(settled);
                }
            }
        });
    }

    CameraPosition camera() {
        return camera;
    }

    int viewWidth() {
        return view.getWidth();
    }

    int viewHeight() {
        return view.getHeight();
    }

    /** A drag of the view by (dx, dy) pixels: the map follows the finger. */
    void panBy(float dx, float dy) {
        LatLng target = projection.fromScreen(viewWidth() / 2 - dx, viewHeight() / 2 - dy);
        camera = new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing);
        view.invalidate();
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
        }
    }

    /** The end of a drag. */
    void panFinished() {
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    void drawMarkers(Canvas canvas, Paint paint) {
        for (int i = markers.size() - 1; i >= 0; i--) {
            if (markers.get(i).isRemoved()) {
                markers.remove(i);
            }
        }
        for (Marker marker : markers) {
            marker.draw(canvas, paint);
        }
    }

    void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        markers.clear();
        cameraChangeListener = null;
    }

    private static CameraPosition clamp(CameraPosition position) {
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom));
        if (zoom == position.zoom) {
            return position;
        }
        return new CameraPosition(position.target, zoom, position.tilt, position.bearing);
    }
}
