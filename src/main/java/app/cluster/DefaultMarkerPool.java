/*
 * Bounded pool of reusable markers, 200 by default, that ignores the marker state passed in.
 */
package app.cluster;

import androidx.annotation.NonNull;

import com.naver.maps.map.overlay.Marker;

import java.util.ArrayDeque;
import java.util.Deque;

public class DefaultMarkerPool implements MarkerPool {
    public final int capacity;
    @NonNull
    public final Deque<Marker> pool;

    public DefaultMarkerPool() {
        this(200);
    }

    public DefaultMarkerPool(int capacity) {
        this.capacity = capacity;
        this.pool = new ArrayDeque<>(capacity);
    }

    @NonNull
    public Marker createMarker() {
        return new Marker();
    }

    @NonNull
    @Override
    public final Marker obtain(@NonNull MarkerState state) {
        // push and poll both work on the deque's head, so the most recently released marker is
        // handed out first; an empty pool creates a new marker.
        final Marker found = pool.poll();
        if (found != null) {
            return found;
        }

        return createMarker();
    }

    @Override
    public final void release(@NonNull MarkerState state, @NonNull Marker marker) {
        // When the pool already holds capacity markers, the released marker is not kept.
        if (pool.size() < capacity) {
            pool.push(marker);
        }
    }
}
