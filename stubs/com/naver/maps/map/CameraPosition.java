/*
 * Stand-in for the map SDK, a renderer that cannot be had here: a plain replacement that keeps
 * the camera, size, zoom bounds, listeners and overlays as state and draws nothing. The camera
 * moves at once, animated or not. Projection is Web Mercator with 256-pixel tiles.
 */
package com.naver.maps.map;

import com.naver.maps.geometry.LatLng;

public final class CameraPosition {
    public final LatLng target;
    public final double zoom;

    public CameraPosition(LatLng target, double zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
