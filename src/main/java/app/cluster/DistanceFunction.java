/*
 * Measures how far candidate b is from a at a merge zoom.
 */
package app.cluster;

import androidx.annotation.NonNull;

public interface DistanceFunction {
    double distance(int mergeZoom, @NonNull ClusterItem a, @NonNull ClusterItem b);
}
