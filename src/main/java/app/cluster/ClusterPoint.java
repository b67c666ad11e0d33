/*
 * Marker state for one clustered point that also carries an integer index, which counts in
 * equality and hashing.
 */
package app.cluster;

import androidx.annotation.NonNull;
import geometry.Point;

import com.naver.maps.geometry.LatLng;

/**
 * 클러스터링 안에 있는 공간정보(POI)를 담고 있는 객체
 */
public class ClusterPoint extends MarkerState {
    /**
     * Two points with the same base state but different indices are not equal.
     */
    public final int index;

    public ClusterPoint(long markerId, Object data, @NonNull Point point,
                 @NonNull LatLng position, int minZoom,
                 int maxZoom, int index) {
        super(markerId, data, point, position, minZoom, maxZoom);
        this.index = index;
    }

    @NonNull
    @Override
    public LatLng getPosition() {
        return super.getPosition();
    }

    @Override
    public Object getData() {
        return super.getData();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means a plain MarkerState or a subclass instance never equals a
        // ClusterPoint.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        ClusterPoint c = (ClusterPoint) o;
        return this.index == c.index;
    }

    public int getIndex() {
        return this.index;
    }

    @Override
    public int hashCode() {
        // Folds the index into the base hash so hashing agrees with equals.
        return super.hashCode() * 31 + this.index;
    }
}
