/*
 * Fills two tables once, at class load, with one entry per zoom level from 0 to 21.
 */
package app.cluster;

import androidx.annotation.NonNull;

public class ZoomScales {
    static final int MIN_ZOOM = 0;
    static final int MAX_ZOOM = 21;

    @NonNull
    public static final double[] zoomScales;
    @NonNull
    public static final double[] zoomHalfScales;

    static {
        zoomScales = new double[MAX_ZOOM + 1];
        zoomHalfScales = new double[MAX_ZOOM + 1];

        for (int i = 0; i < zoomScales.length; ++i) {
            // Each level is half the one before it, because 1 << i doubles with every step.
            zoomScales[i] = 40075016.68557849d / (double)(1 << i);
            zoomHalfScales[i] = zoomScales[i] / 512.0d;
        }
    }
}
