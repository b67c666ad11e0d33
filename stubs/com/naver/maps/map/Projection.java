/*
 * Stand-in for the map SDK, a renderer that cannot be had here: a plain replacement that keeps
 * the camera, size, zoom bounds, listeners and overlays as state and draws nothing. The camera
 * moves at once, animated or not. Projection is Web Mercator with 256-pixel tiles.
 */
package com.naver.maps.map;

import android.graphics.PointF;

import com.naver.maps.geometry.LatLng;

import geometry.Point;

/** Map coordinates to screen pixels, for the map's camera. */
public final class Projection {
    private final NaverMap map;

    Projection(NaverMap map) {
        this.map = map;
    }

    static double metersPerPixel(double zoom) {
        return 2 * TileId.HALF_WORLD / (256 * Math.pow(2, zoom));
    }

    /** The screen point of latLng were the camera at zoom; the offsets and flag are unused here. */
    public PointF toScreenLocation(LatLng latLng, double zoom, double offsetX, double offsetY, boolean wrap) {
        Point center = Point.fromLatLng(map.getCameraPosition().target);
        Point point = Point.fromLatLng(latLng);
        double scale = metersPerPixel(zoom);
        return new PointF((float) ((point.x - center.x) / scale + map.getWidth() / 2.0),
                (float) ((center.y - point.y) / scale + map.getHeight() / 2.0));
    }
}
