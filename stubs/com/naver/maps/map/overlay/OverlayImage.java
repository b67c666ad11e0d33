/*
 * Stand-in for the map SDK, a renderer that cannot be had here: a plain replacement that keeps
 * the camera, size, zoom bounds, listeners and overlays as state and draws nothing. The camera
 * moves at once, animated or not. Projection is Web Mercator with 256-pixel tiles.
 */
package com.naver.maps.map.overlay;

/** An image for an overlay, by resource id. */
public final class OverlayImage {
    public final int id;

    private OverlayImage(int id) {
        this.id = id;
    }

    public static OverlayImage fromResource(int id) {
        return new OverlayImage(id);
    }
}
