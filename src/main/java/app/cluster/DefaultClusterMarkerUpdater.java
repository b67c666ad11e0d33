/*
 * Styles a cluster marker with an icon tier and caption taken from the point's index, a centered
 * anchor, and a listener that zooms in on click.
 */
package app.cluster;

import android.graphics.Color;
import android.graphics.PointF;

import androidx.annotation.NonNull;

import app.map.OverlayImages;

import com.naver.maps.map.overlay.Align;
import com.naver.maps.map.overlay.Marker;

public class DefaultClusterMarkerUpdater implements MarkerUpdater {
    @NonNull
    public static final PointF CENTER_ANCHOR = new PointF(0.5f, 0.5f);

    @Override
    public void updateMarker(@NonNull final ClusterPoint clusterPoint, @NonNull final Marker marker) {
        final int size = clusterPoint.getIndex();

        // An index below 10 picks the small icon, 10 to 99 the medium one, and 100 or more the
        // large one; an index of 42 gives the medium icon with caption "42".
        marker.setIcon(
                (size < 10)
                        ? OverlayImages.clusterIconSmall
                        : ((size < 100) ? OverlayImages.clusterIconMedium : OverlayImages.clusterIconLarge)
        );
        marker.setAnchor(CENTER_ANCHOR);
        marker.setCaptionText(Integer.toString(size));
        marker.setCaptionAligns(Align.Center);
        marker.setCaptionColor(Color.WHITE);
        marker.setCaptionHaloColor(Color.TRANSPARENT);
        marker.setOnClickListener(new ZoomInClickListener(clusterPoint));
    }
}
