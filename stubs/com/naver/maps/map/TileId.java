/*
 * Stand-in for the map SDK, a renderer that cannot be had here: a plain replacement that keeps
 * the camera, size, zoom bounds, listeners and overlays as state and draws nothing. The camera
 * moves at once, animated or not. Projection is Web Mercator with 256-pixel tiles.
 */
package com.naver.maps.map;

import geometry.Point;

/**
 * Tile keys: a 256-pixel tile at a zoom, packed as zoom (6 bits), x and y (28 bits each). Tile x
 * counts from the world's west edge and y from its north edge, as the cluster grid's cells do.
 */
public final class TileId {
    static final double HALF_WORLD = 2.0037508342789244E07;

    private TileId() {
    }

    static double tileSize(int zoom) {
        return 2 * HALF_WORLD / (1 << zoom);
    }

    public static long pack(int zoom, int x, int y) {
        return ((long) zoom << 56) | ((long) x << 28) | y;
    }

    /** The key of the tile holding the point at the zoom. */
    public static long from(int zoom, Point point) {
        return pack(zoom, (int) ((point.x + HALF_WORLD) / tileSize(zoom)), (int) ((HALF_WORLD - point.y) / tileSize(zoom)));
    }

    public static int getZ(long key) {
        return (int) (key >>> 56);
    }

    public static int getX(long key) {
        return (int) ((key >>> 28) & 0xFFFFFFF);
    }

    public static int getY(long key) {
        return (int) (key & 0xFFFFFFF);
    }
}
