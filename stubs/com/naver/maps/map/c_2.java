/*
 * Stand-in for the map SDK, a renderer that cannot be had here: a plain replacement that keeps
 * the camera, size, zoom bounds, listeners and overlays as state and draws nothing. The camera
 * moves at once, animated or not. Projection is Web Mercator with 256-pixel tiles.
 */
package com.naver.maps.map;

import com.naver.maps.geometry.LatLng;

/** A camera update: a target and zoom, and how to get there. */
public final class c_2 {
    final LatLng target;
    final double zoom;
    b_2 animation = b_2.None;

    private c_2(LatLng target, double zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static c_2 u(LatLng target, double zoom) {
        return new c_2(target, zoom);
    }

    public c_2 g(b_2 animation) {
        this.animation = animation;
        return this;
    }
}
