/*
 * Averages the computed points of a cluster's children; children at (0,0) and (4,2) give (2,1).
 */
package app.cluster;

import androidx.annotation.NonNull;

import geometry.Point;

public class AverageCentroidProvider implements CentroidProvider {
    @NonNull
    @Override
    public Point computeCentroid(@NonNull ClusterNode cluster) {
        double x = 0.0;
        double y = 0.0;
        for (final ClusterItem it : cluster.getChildren()) {
            final Point point = it.computePoint();
            x += point.x;
            y += point.y;
        }

        // With no children both sums stay 0.0, and dividing by size 0 yields NaN coordinates.
        final int size = cluster.getChildren().size();
        return new Point(x / size, y / size);
    }
}
