/*
 * Click handler that eases the camera to the state's position at one zoom level past its maxZoom;
 * a maxZoom of 13 zooms to 14.
 */
package app.cluster;

import androidx.annotation.NonNull;

import com.naver.maps.map.CameraAnimation;
import com.naver.maps.map.CameraUpdate;
import com.naver.maps.map.NaverMap;
import com.naver.maps.map.overlay.Overlay;

public class ZoomInClickListener implements Overlay.OnClickListener {
    @NonNull
    public final MarkerState state;

    public ZoomInClickListener(@NonNull MarkerState state) {
        this.state = state;
    }

    @Override
    public boolean onClick(@NonNull Overlay overlay) {
        NaverMap naverMap = overlay.getMap();
        if (naverMap != null) {
            naverMap.moveCamera(
                    CameraUpdate.scrollAndZoomTo(
                            state.getPosition(),
                            state.getMaxZoom() + 1
                    ).animate(CameraAnimation.Easing)
            );
        }

        // Returning true consumes the click, even when the overlay is not on a map and the camera
        // does not move.
        return true;
    }
}
