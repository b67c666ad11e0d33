/*
 * Stand-in for the map SDK, a renderer that cannot be had here: a plain replacement that keeps
 * the camera, size, zoom bounds, listeners and overlays as state and draws nothing. The camera
 * moves at once, animated or not. Projection is Web Mercator with 256-pixel tiles.
 */
package com.naver.maps.geometry;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LatLng && ((LatLng) o).latitude == latitude && ((LatLng) o).longitude == longitude;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(latitude) * 31 + Double.hashCode(longitude);
    }

    @Override
    public String toString() {
        return "LatLng{" + latitude + ", " + longitude + "}";
    }
}
