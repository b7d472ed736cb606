/* Stand-in for AMap 3D map SDK 6.9.2 (not served here: needs native code and Amap's servers): only the members this app calls. */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * A map view without map tiles: it draws a plain background with the tile grid of the current
 * camera and the markers, and the user pans it by dragging (the camera-change listener hears
 * onCameraChange while dragging and onCameraChangeFinish when the finger lifts). The activity
 * forwards its lifecycle; after onDestroy the map tells no more camera changes.
 */
public class MapView extends FrameLayout {

    private static final int BACKGROUND = 0xFFF2EFE9;
    private static final int GRID = 0xFFD9D4CC;
    private static final float TILE = 256f;

    private final AMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX;
    private float lastY;
    private boolean dragging;

    public MapView(Context context, AMapOptions options) {
        super(context);
        CameraPosition start = options == null ? null : options.getCamera();
        if (start == null) {
            // Without a camera the map starts over Beijing at zoom 10.
            start = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
        }
        map = new AMap(this, start);
        setWillNotDraw(false);
        setClickable(true);
    }

    /** Nothing to restore: the camera comes from the options. */
    public void onCreate(Bundle savedInstanceState) {
    }

    /** Nothing runs in the background, so resuming has nothing to restart. */
    public void onResume() {
    }

    /** A drag in progress ends without a finish call, as the user has left the screen. */
    public void onPause() {
        dragging = false;
    }

    public void onDestroy() {
        map.destroy();
    }

    public AMap getMap() {
        return map;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(BACKGROUND);
        CameraPosition camera = map.camera();
        Projection projection = map.getProjection();
        float originX = (float) (getWidth() / 2 - projection.worldPixelX(camera.target.longitude));
        float originY = (float) (getHeight() / 2 - projection.worldPixelY(camera.target.latitude));
        paint.setColor(GRID);
        paint.setStrokeWidth(1f);
        for (float x = mod(originX, TILE); x < getWidth(); x += TILE) {
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
        for (float y = mod(originY, TILE); y < getHeight(); y += TILE) {
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
        map.drawMarkers(canvas, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a one-finger drag is handled here: there is no pinch zoom, rotation or tilt, which
        // the SDK's map view offers by default.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                if (dx != 0 || dy != 0) {
                    dragging = true;
                    lastX = event.getX();
                    lastY = event.getY();
                    map.panBy(dx, dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    map.panFinished();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private static float mod(float value, float step) {
        float r = value % step;
        return r < 0 ? r + step : r;
    }
}
