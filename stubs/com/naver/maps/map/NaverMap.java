/*
 * Stand-in for the map SDK, a renderer that cannot be had here: a plain replacement that keeps
 * the camera, size, zoom bounds, listeners and overlays as state and draws nothing. The camera
 * moves at once, animated or not. Projection is Web Mercator with 256-pixel tiles.
 */
package com.naver.maps.map;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.overlay.Overlay;

import geometry.Point;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NaverMap {
    private final int width;
    private final int height;
    private double minZoom = 0;
    private double maxZoom = 21;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0);
    private final List<OnCameraChangeListener> cameraListeners = new CopyOnWriteArrayList<>();
    private final List<OnCameraIdleListener> idleListeners = new CopyOnWriteArrayList<>();
    /** The overlays on the map, in the order they were added. */
    public final List<Overlay> overlays = new CopyOnWriteArrayList<>();

    public NaverMap(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** A camera change listener: reason and whether animated. */
    public interface OnCameraChangeListener {
        void onCameraChange(int reason, boolean animated);
    }

    /** A camera idle listener. */
    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public double getMinZoom() {
        return minZoom;
    }

    public double getMaxZoom() {
        return maxZoom;
    }

    public void setZoomBounds(double minZoom, double maxZoom) {
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public void addOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListeners.add(listener);
    }

    public void removeOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListeners.remove(listener);
    }

    public void addOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListeners.add(listener);
    }

    public void removeOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListeners.remove(listener);
    }

    /** Moves the camera, zoom kept within the bounds, then tells the change and idle listeners. */
    public void moveCamera(CameraUpdate update) {
        camera = new CameraPosition(update.target, Math.max(minZoom, Math.min(maxZoom, update.zoom)));
        for (OnCameraChangeListener listener : cameraListeners) {
            listener.onCameraChange(-1, update.animation != CameraAnimation.None);
        }
        for (OnCameraIdleListener listener : idleListeners) {
            listener.onCameraIdle();
        }
    }

    /** The keys of the tiles at the zoom that the camera shows. */
    public long[] getCoveringTileIdsAtZoom(int zoom) {
        Point center = Point.fromLatLng(camera.target);
        double halfWidth = width / 2.0 * Projection.metersPerPixel(camera.zoom);
        double halfHeight = height / 2.0 * Projection.metersPerPixel(camera.zoom);
        double tile = TileId.tileSize(zoom);
        int last = (1 << zoom) - 1;
        int x0 = clamp((center.x - halfWidth + TileId.HALF_WORLD) / tile, last);
        int x1 = clamp((center.x + halfWidth + TileId.HALF_WORLD) / tile, last);
        int y0 = clamp((TileId.HALF_WORLD - center.y - halfHeight) / tile, last);
        int y1 = clamp((TileId.HALF_WORLD - center.y + halfHeight) / tile, last);
        List<Long> keys = new ArrayList<>();
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                keys.add(TileId.pack(zoom, x, y));
            }
        }
        long[] result = new long[keys.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = keys.get(i);
        }
        return result;
    }

    private static int clamp(double cell, int last) {
        return (int) Math.max(0, Math.min(last, Math.floor(cell)));
    }
}
