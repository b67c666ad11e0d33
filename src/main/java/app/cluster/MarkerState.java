/*
 * Immutable description of a marker: its id, payload, projected point, geographic position, and
 * the zoom range it shows in. Equality and hashing use all six fields, so two states with the same
 * values compare equal.
 */
package app.cluster;

import androidx.annotation.NonNull;

import com.naver.maps.geometry.LatLng;

import geometry.Point;

public abstract class MarkerState {
    public final long markerId;
    public final Object data;
    @NonNull
    public final Point point;
    @NonNull
    public final LatLng position;
    public final int minZoom;
    public final int maxZoom;

    public MarkerState(long markerId, Object data, @NonNull Point point, @NonNull LatLng position, int minZoom, int maxZoom) {
        this.markerId = markerId;
        this.data = data;
        this.point = point;
        this.position = position;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
    }

    public long getMarkerId() {
        return markerId;
    }

    @NonNull
    public Point getPoint() {
        return point;
    }

    public int getMaxZoom() {
        return maxZoom;
    }

    @NonNull
    public LatLng getPosition() {
        return position;
    }

    public Object getData() {
        return data;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Using getClass rather than instanceof keeps states of different subclasses unequal, even
        // when their fields match.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final MarkerState that = (MarkerState) o;
        if (markerId != that.markerId) {
            return false;
        }

        if (minZoom != that.minZoom) {
            return false;
        }

        if (maxZoom != that.maxZoom) {
            return false;
        }

        // A null payload matches only another null payload; otherwise the payload's own equals
        // decides.
        if (data != null ? !data.equals(that.data) : that.data != null) {
            return false;
        }

        return point.equals(that.point) && position.equals(that.position);
    }

    @Override
    public int hashCode() {
        // Folds the long id's high and low halves together with xor; a markerId of 2^32 + 1 folds
        // to 0.
        int result = (int) (markerId ^ (markerId >>> 32));
        // Mixes in the same fields that equals compares, each with the multiplier 31, so equal
        // states hash alike.
        result = 31 * result + (data != null ? data.hashCode() : 0);
        result = 31 * result + point.hashCode();
        result = 31 * result + position.hashCode();
        result = 31 * result + minZoom;
        result = 31 * result + maxZoom;
        return result;
    }
}
