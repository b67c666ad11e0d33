package geometry;

import com.naver.maps.geometry.LatLng;

/** A point in Web Mercator meters: x east and y north of (0, 0). */
public final class Point {
    public static final double EARTH_RADIUS = 6378137.0;
    public final double x;
    public final double y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public static Point fromLatLng(LatLng latLng) {
        return new Point(EARTH_RADIUS * Math.toRadians(latLng.longitude),
                EARTH_RADIUS * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latLng.latitude) / 2)));
    }

    public LatLng toLatLng() {
        return new LatLng(Math.toDegrees(2 * Math.atan(Math.exp(y / EARTH_RADIUS)) - Math.PI / 2),
                Math.toDegrees(x / EARTH_RADIUS));
    }

    public double distance(Point other) {
        return Math.hypot(x - other.x, y - other.y);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Point && ((Point) o).x == x && ((Point) o).y == y;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(x) * 31 + Double.hashCode(y);
    }

    @Override
    public String toString() {
        return "Point{" + x + ", " + y + "}";
    }
}
