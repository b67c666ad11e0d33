/*
 * Wraps a distance function so that items already in a cluster never match, and measures at a
 * fixed zoom.
 */
package app.cluster;

import androidx.annotation.NonNull;

public class UnclusteredDistance implements DistanceFunction {
    @NonNull
    public final DistanceFunction delegate;
    public final int zoom;

    public UnclusteredDistance(@NonNull DistanceFunction delegate, int zoom) {
        this.delegate = delegate;
        this.zoom = zoom;
    }

    @Override
    public double distance(int mergeZoom, @NonNull ClusterItem a, @NonNull ClusterItem b) {
        // Only b is checked; an infinite distance fails any finite radius test in ClusterGrid.
        if (b.getCluster() != null) {
            return Double.POSITIVE_INFINITY;
        }

        // mergeZoom is ignored in favour of the zoom given at construction.
        return delegate.distance(zoom, a, b);
    }
}
