/*
 * Divides the distance between both items' computed points by the zoom's half-scale entry, which
 * reverses ClusterGrid's pixel-to-map scaling.
 */
package app.cluster;

import androidx.annotation.NonNull;

public class ScreenDistance implements DistanceFunction {
    @Override
    public double distance(int mergeZoom, @NonNull ClusterItem a, @NonNull ClusterItem b) {
        return a.computePoint().distance(b.computePoint()) / ZoomScales.zoomHalfScales[mergeZoom];
    }
}
