/*
 * Applies a point marker state's look to a map marker.
 */
package app.cluster;

import androidx.annotation.NonNull;

import com.naver.maps.map.overlay.Marker;

public interface PointMarkerUpdater {
    void update(@NonNull PointMarkerState state, @NonNull final Marker marker);
}
