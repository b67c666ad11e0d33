/*
 * Strategy for choosing the single point that stands for a cluster node.
 */
package app.cluster;

import androidx.annotation.NonNull;

import geometry.Point;

public interface CentroidProvider {
    @NonNull
    Point computeCentroid(@NonNull ClusterNode cluster);
}
