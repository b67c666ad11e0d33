/*
 * Binds one MarkerState to at most one live map marker, taking markers from and returning them to
 * the pool given by factory.getOptions(). updateMarker moves the marker between maps and restyles
 * it by state type. setPoint overrides the displayed position, and getPoint and getLatLng fall
 * back to the state's own values.
 */
package app.cluster;

import androidx.annotation.NonNull;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.NaverMap;
import com.naver.maps.map.overlay.Marker;

import geometry.Point;

public class MarkerItem {
    @NonNull
    public final MarkerState state;
    @NonNull
    public final MarkerAnimator factory;
    public Marker marker;
    public Point point;

    public LatLng latLng;

    public MarkerItem(@NonNull MarkerAnimator factory, @NonNull MarkerState state) {
        this.factory = factory;
        this.state = state;
    }

    @NonNull
    public MarkerState getState() {
        return state;
    }

    public void updateMarker(NaverMap map) {
        // A marker on a different map, or any marker when map is null, is released to the pool and
        // detached before anything else runs, so updateMarker(null) leaves no marker attached.
        if (marker != null && marker.getMap() != map) {
            factory.getOptions().release(state, marker);
            marker.setMap(null);
            marker = null;
        }

        if (marker == null && map != null) {
            marker = factory.getOptions().obtain(state);
        }

        if (marker != null) {
            // Point states are styled by factory.getLayer() and cluster states by
            // factory.getConfig(); any other state keeps the pooled marker's existing styling.
            if (state instanceof PointMarkerState) {
                factory.getLayer().update((PointMarkerState) state, marker);
            } else if (state instanceof ClusterPoint) {
                factory.getConfig().updateMarker((ClusterPoint) state, marker);
            }

            marker.setPosition(getLatLng());
            marker.setMap(map);
        }
    }

    @NonNull
    public Point getPoint() {
        return (point == null) ? state.getPoint() : point;
    }

    public void setPoint(Point point) {
        this.point = point;
        // Passing null clears the override, so getPoint and getLatLng return the state's values
        // again.
        this.latLng = (point != null) ? point.toLatLng() : null;

        if (marker != null) {
            marker.setPosition(getLatLng());
        }
    }

    @NonNull
    public LatLng getLatLng() {
        return (latLng != null) ? latLng : state.getPosition();
    }
}
