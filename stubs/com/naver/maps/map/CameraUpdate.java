/*
 * Stand-in for the map SDK, a renderer that cannot be had here: a plain replacement that keeps
 * the camera, size, zoom bounds, listeners and overlays as state and draws nothing. The camera
 * moves at once, animated or not. Projection is Web Mercator with 256-pixel tiles.
 */
package com.naver.maps.map;

import com.naver.maps.geometry.LatLng;

/** A camera update: a target and zoom, and how to get there. */
public final class CameraUpdate {
    final LatLng target;
    final double zoom;
    CameraAnimation animation = CameraAnimation.None;

    private CameraUpdate(LatLng target, double zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static CameraUpdate scrollAndZoomTo(LatLng target, double zoom) {
        return new CameraUpdate(target, zoom);
    }

    public CameraUpdate animate(CameraAnimation animation) {
        this.animation = animation;
        return this;
    }
}
