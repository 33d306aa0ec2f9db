// Stand-in for Google Maps (GoogleMap): no map tiles; it keeps the camera (centre and zoom) that the
// code moves and reads, and tells the camera listeners of each move, whether made by the code or by
// dragging the plain map view. Field a is its delegate, which the app's code also reads.
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class GoogleMap {
    private CameraPosition camera = new CameraPosition(new LatLng(0.0, 0.0), 2.0f);
    private final UiSettings uiSettings = new UiSettings();
    private boolean indoorEnabled = true;
    public final IGoogleMapDelegate a = () -> camera;
    private OnCameraMoveStartedListener moveStartedListener;
    private OnCameraMoveListener moveListener;
    private OnCameraIdleListener idleListener;

    GoogleMap() {
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** The zoom range of the map: 2 (whole world) to 21 (buildings). */
    public float getMaxZoomLevel() {
        return 21.0f;
    }

    public float getMinZoomLevel() {
        return 2.0f;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public boolean isIndoorEnabled() {
        return indoorEnabled;
    }

    public void setIndoorEnabled(boolean enabled) {
        indoorEnabled = enabled;
    }

    public void moveCamera(CameraUpdate update) {
        move(update.applyTo(camera), OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    public void animateCamera(CameraUpdate update) {
        move(update.applyTo(camera), OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    void startGesture() {
        if (moveStartedListener != null) moveStartedListener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_GESTURE);
    }

    /** Moves the centre by a drag of (dx, dy) pixels, at 256 pixels to the world width at zoom 0. */
    void drag(float dx, float dy) {
        double degreesPerPixel = 360.0 / (256.0 * Math.pow(2.0, camera.zoom));
        LatLng target = new LatLng(camera.target.latitude + dy * degreesPerPixel, camera.target.longitude - dx * degreesPerPixel);
        camera = new CameraPosition(target, camera.zoom);
        if (moveListener != null) moveListener.onCameraMove();
    }

    void endGesture() {
        if (idleListener != null) idleListener.onCameraIdle();
    }

    private void move(CameraPosition position, int reason) {
        if (moveStartedListener != null) moveStartedListener.onCameraMoveStarted(reason);
        camera = position;
        if (moveListener != null) moveListener.onCameraMove();
        if (idleListener != null) idleListener.onCameraIdle();
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        moveStartedListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        moveListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListener = listener;
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }
}
