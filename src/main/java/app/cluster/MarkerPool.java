package app.cluster;

import androidx.annotation.NonNull;

import com.naver.maps.map.overlay.Marker;

/**
 * Supplies markers for a state and takes them back when they are no longer shown.
 */
public interface MarkerPool {
    Marker obtain(@NonNull MarkerState state);

    void release(@NonNull MarkerState state, @NonNull Marker marker);
}
