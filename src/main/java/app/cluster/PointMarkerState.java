/*
 * Marker state for a single point that also carries its Clusterable source, which takes part in
 * equality and hashing. States with equal base fields but different sources are therefore unequal.
 */
package app.cluster;

import androidx.annotation.NonNull;

import com.naver.maps.geometry.LatLng;

import geometry.Point;

public class PointMarkerState extends MarkerState {
    @NonNull
    public final Clusterable source;

    public PointMarkerState(
            long markerId,
            Object data,
            @NonNull Point point,
            @NonNull LatLng position,
            int minZoom,
            int maxZoom,
            @NonNull Clusterable source
    ) {
        super(markerId, data, point, position, minZoom, maxZoom);
        this.source = source;
    }

    @NonNull
    @Override
    public LatLng getPosition() {
        return super.getPosition();
    }

    @Override
    public Object getData() {
        return super.getData();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        // super.equals repeats the identity and class checks and compares the six base fields; the
        // source is compared only after that.
        if (!super.equals(o)) {
            return false;
        }

        final PointMarkerState that = (PointMarkerState) o;
        return source.equals(that.source);
    }

    @Override
    public int hashCode() {
        // The source is mixed in last with the same multiplier 31, so equal states still hash
        // alike.
        final int result = super.hashCode();
        return 31 * result + source.hashCode();
    }
}
