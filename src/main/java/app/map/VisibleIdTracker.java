/*
 * Tracks the set of map tile ids that cover the current camera view and tells a listener which ids
 * entered or left it. Attaching a NaverMap registers either a camera-change or a camera-idle
 * listener, depending on useCameraChange, and each camera event runs refresh. refresh asks the map
 * for the tiles covering the view at the camera zoom clamped to minZoom..maxZoom, compares them
 * with the previous set and reports the differences.
 */
package app.map;

import androidx.annotation.NonNull;
import androidx.core.math.MathUtils;

import com.naver.maps.map.NaverMap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VisibleIdTracker {
    /**
     * Selects which listener is attached: change events fire while the camera moves, and idle
     * events fire once it stops.
     */
    public boolean useCameraChange;
    public ChangeListener listener;
    public NaverMap map;
    @NonNull
    public final NaverMap.OnCameraChangeListener cameraListener = new NaverMap.OnCameraChangeListener() {
        @Override
        public void onCameraChange(int reason, boolean animated) {
            handleCameraEvent(VisibleIdTracker.this);
        }
    };
    @NonNull
    public final NaverMap.OnCameraIdleListener idleListener = new NaverMap.OnCameraIdleListener() {
        @Override
        public void onCameraIdle() {
            handleCameraEvent(VisibleIdTracker.this);
        }
    };
    @NonNull
    public Set<Long> visibleIds = new HashSet<>();
    public int minZoom = 0;
    public int maxZoom = 21;

    public static void handleCameraEvent(VisibleIdTracker visibleIdTracker) {
        visibleIdTracker.refresh();
    }

    // Recomputes the visible ids and reports the newly added and the removed ones.
    public final void refresh() {
        Set<Long> currentIds = new HashSet<>();
        ChangeListener changeListener = this.listener;
        // Without a listener both lists stay null, so no report is made, but the set of visible
        // ids is still updated.
        List<Long> removed = null;
        List<Long> added;
        if (changeListener == null) {
            added = null;
        } else {
            added = new ArrayList<>();
        }
        if (this.listener != null) {
            removed = new ArrayList<>();
        }
        NaverMap naverMap = this.map;
        if (naverMap != null) {
            // The zoom is truncated, not rounded, before clamping: a camera at 14.8 with range
            // 0–21 queries level 14, and with maxZoom 12 it queries level 12.
            for (long id : naverMap.getCoveringTileIdsAtZoom(MathUtils.clamp((int) naverMap.getCameraPosition().zoom, this.minZoom, this.maxZoom))) {
                // Removing each current id from the old set both detects new ids and leaves in
                // visibleIds only the ids that are no longer covered, which then become the
                // removed list.
                if (!this.visibleIds.remove(Long.valueOf(id)) && added != null) {
                    added.add(Long.valueOf(id));
                }
                currentIds.add(Long.valueOf(id));
            }
        }
        if (removed != null) {
            removed.addAll(this.visibleIds);
        }
        this.visibleIds = currentIds;
        if (this.listener != null) {
            assert added != null;
            assert removed != null;
            // The listener is not called when the covering set is unchanged.
            if (!added.isEmpty() || !removed.isEmpty()) {
                this.listener.onVisibleChanged(added, removed);
            }
        }
    }

    public void setListener(ChangeListener changeListener) {
        this.listener = changeListener;
    }

    public void setMap(NaverMap naverMap) {
        // Setting the same map again does nothing, so no duplicate listener gets registered.
        NaverMap previousMap = this.map;
        if (previousMap != naverMap) {
            if (previousMap != null) {
                // Removes whichever listener the current mode added; setUseCameraChange moves the
                // listener whenever the mode changes, so the two stay in step.
                if (this.useCameraChange) {
                    previousMap.removeOnCameraChangeListener(this.cameraListener);
                } else {
                    previousMap.removeOnCameraIdleListener(this.idleListener);
                }
            }
            this.map = naverMap;
            if (naverMap != null) {
                if (this.useCameraChange) {
                    naverMap.addOnCameraChangeListener(this.cameraListener);
                } else {
                    naverMap.addOnCameraIdleListener(this.idleListener);
                }
            }
            // After a swap, refresh reports the old map's ids as removed and the new map's as
            // added; with a null map, every id is reported removed.
            refresh();
        }
    }

    public void setMaxZoom(int zoom) {
        // A change triggers refresh only when a map is attached; without a map, the new range
        // takes effect at the next refresh.
        if (this.maxZoom != zoom) {
            this.maxZoom = zoom;
            if (this.map != null) {
                refresh();
            }
        }
    }

    public void setMinZoom(int zoom) {
        // Same rule as setMaxZoom.
        if (this.minZoom != zoom) {
            this.minZoom = zoom;
            if (this.map != null) {
                refresh();
            }
        }
    }

    public void setUseCameraChange(boolean useCameraChange) {
        // Moves the attached listener on the current map without refreshing; the next event of the
        // new kind drives the next refresh.
        if (this.useCameraChange != useCameraChange) {
            this.useCameraChange = useCameraChange;
            NaverMap naverMap = this.map;
            if (naverMap != null) {
                if (useCameraChange) {
                    naverMap.removeOnCameraIdleListener(this.idleListener);
                    this.map.addOnCameraChangeListener(this.cameraListener);
                    return;
                }
                naverMap.removeOnCameraChangeListener(this.cameraListener);
                this.map.addOnCameraIdleListener(this.idleListener);
            }
        }
    }

    public interface ChangeListener {
        void onVisibleChanged(@NonNull List<Long> added, @NonNull List<Long> removed);
    }
}
