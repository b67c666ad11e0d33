/*
 * Stand-in for the map SDK, a renderer that cannot be had here: a plain replacement that keeps
 * the camera, size, zoom bounds, listeners and overlays as state and draws nothing. The camera
 * moves at once, animated or not. Projection is Web Mercator with 256-pixel tiles.
 */
package com.naver.maps.geometry;

public final class LatLngBounds {
    public final LatLng southWest;
    public final LatLng northEast;

    public LatLngBounds(LatLng southWest, LatLng northEast) {
        this.southWest = southWest;
        this.northEast = northEast;
    }

    /** The four corners: south-west, north-west, north-east, south-east. */
    public LatLng[] getVertexes() {
        return new LatLng[] {southWest, new LatLng(northEast.latitude, southWest.longitude), northEast,
                new LatLng(southWest.latitude, northEast.longitude)};
    }
}
