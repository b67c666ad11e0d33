package app.cluster;

import androidx.annotation.NonNull;

import com.naver.maps.map.overlay.Marker;

/**
 * Marker 를 업데이트할 때 사용하는 콜백 인터페이스
 */
public interface MarkerUpdater {
    /**
     * @param point 업데이트할 ClusterPoint (POI)
     * @param marker 업데이트할 Marker
     */
    void updateMarker(@NonNull ClusterPoint point, @NonNull Marker marker);
}
