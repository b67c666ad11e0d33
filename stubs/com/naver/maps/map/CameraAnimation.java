/*
 * Stand-in for the map SDK, a renderer that cannot be had here: a plain replacement that keeps
 * the camera, size, zoom bounds, listeners and overlays as state and draws nothing. The camera
 * moves at once, animated or not. Projection is Web Mercator with 256-pixel tiles.
 */
package com.naver.maps.map;

/** How a camera update moves the camera. */
public enum CameraAnimation {
    None,
    Easing
}
