/*
 * Computes the map zoom at which a geographic bounds fits a padded viewport. Projecting the
 * corners of the bounds to the screen at the current zoom gives the bounds' size in pixels. Since
 * each zoom step doubles the scale, the base-2 logarithm of the fit ratio is the zoom change
 * needed.
 */
package app.map;

import android.graphics.PointF;

import androidx.annotation.NonNull;
import androidx.core.math.MathUtils;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.geometry.LatLngBounds;
import com.naver.maps.map.NaverMap;

public class ZoomCalculator {
    /**
     * Divisor that turns a natural logarithm into a base-2 logarithm.
     */
    public static final double LOG_2 = Math.log(2.0d);

    // Zoom level at which the bounds fill the map area left inside the given paddings.
    public static double getFittingZoom(@NonNull NaverMap naverMap, @NonNull LatLngBounds latLngBounds, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        PointF point;
        double zoom = naverMap.getCameraPosition().zoom;
        int width = (naverMap.getWidth() - paddingLeft) - paddingRight;
        int height = (naverMap.getHeight() - paddingTop) - paddingBottom;
        LatLng[] vertexes = latLngBounds.getVertexes();
        float minX = Float.POSITIVE_INFINITY;
        float minY = Float.POSITIVE_INFINITY;
        float maxX = Float.NEGATIVE_INFINITY;
        float maxY = Float.NEGATIVE_INFINITY;
        for (LatLng latLng : vertexes) {
            point = naverMap.getProjection().toScreenLocation(latLng, zoom, 0.0d, 0.0d, false);
            float x = point.x;
            if (x < minX) {
                minX = x;
            }
            float y = point.y;
            if (y < minY) {
                minY = y;
            }
            if (x > maxX) {
                maxX = x;
            }
            if (y > maxY) {
                maxY = y;
            }
        }
        // The smaller of the two ratios makes the tighter axis fit. For example, at zoom 10, a
        // 1000x800 area and bounds spanning 250x400 px give ratios 4 and 2, so log2(2) = 1 and the
        // result is 11 before it is clamped to the map's zoom limits.
        return MathUtils.clamp(zoom + (Math.log(Math.min(((double) width) / ((double) (maxX - minX)), ((double) height) / ((double) (maxY - minY)))) / LOG_2), naverMap.getMinZoom(), naverMap.getMaxZoom());
    }
}
