package app.cluster;

import androidx.annotation.NonNull;

import com.naver.maps.map.NaverMap;
import com.naver.maps.map.overlay.Overlay;

/**
 * Set on cluster markers by DefaultClusterMarkerUpdater.
 */
public class ZoomInClickListener implements Overlay.c_2 {
    @NonNull
    public final MarkerState state;

    public ZoomInClickListener(@NonNull MarkerState state) {
        this.state = state;
    }

    @Override
    public boolean a(@NonNull Overlay overlay) {
        NaverMap naverMap = overlay.k();
        if (naverMap != null) {
            // Targets one zoom level past the state's maxZoom.
            naverMap.l0(
                    com.naver.maps.map.c_2.u(
                            state.getPosition(),
                            state.getMaxZoom() + 1
                    ).g(com.naver.maps.map.b_2.Easing)
            );
        }

        // Returns true even when the overlay has no map.
        return true;
    }
}
