/*
 * Gives a marker the default point look and overwrites each property the cluster updater sets, so
 * a pooled marker that last showed a cluster loses its icon, caption style and zoom-in listener.
 */
package app.cluster;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.naver.maps.map.overlay.Align;
import com.naver.maps.map.overlay.Marker;

public class DefaultPointMarkerUpdater implements PointMarkerUpdater {
    @Override
    public void update(@NonNull final PointMarkerState state, @NonNull final Marker marker) {
        marker.setIcon(Marker.DEFAULT_ICON);
        marker.setAnchor(Marker.DEFAULT_ANCHOR);
        marker.setCaptionText("");
        marker.setCaptionAligns(Align.Bottom);
        marker.setCaptionColor(Color.BLACK);
        marker.setCaptionHaloColor(Color.WHITE);
        marker.setOnClickListener(null);
    }
}
