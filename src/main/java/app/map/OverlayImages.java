/*
 * Holds shared overlay images for map markers, each created once from a drawable resource when the
 * class loads. Three app drawables serve as cluster icons, and the remaining images are built from
 * resource ids in p_2.
 */
package app.map;

import androidx.annotation.NonNull;

import com.naver.maps.map.overlay.OverlayImage;
import com.naver.maps.map.p_2;
import com.lge.lgemembership.R;

public class OverlayImages {
    /** Cluster icons by item count: under 10, under 100, more. */
    @NonNull
    public static final OverlayImage clusterIconSmall = OverlayImage.fromResource(R.drawable.cluster_small);
    @NonNull
    public static final OverlayImage clusterIconMedium = OverlayImage.fromResource(R.drawable.cluster_medium);
    @NonNull
    public static final OverlayImage clusterIconLarge = OverlayImage.fromResource(R.drawable.cluster_large);

    /**
     * Because these are static finals, each image is built once per process and reused by every
     * marker that sets it, instead of a new OverlayImage being made per marker.
     */
    @NonNull
    public static final OverlayImage iconL = OverlayImage.fromResource(p_2.l);
    @NonNull
    public static final OverlayImage iconM = OverlayImage.fromResource(p_2.m);
    @NonNull
    public static final OverlayImage iconN = OverlayImage.fromResource(p_2.n);
    @NonNull
    public static final OverlayImage iconO = OverlayImage.fromResource(p_2.o);
    @NonNull
    public static final OverlayImage iconP = OverlayImage.fromResource(p_2.p);
    @NonNull
    public static final OverlayImage iconQ = OverlayImage.fromResource(p_2.q);
    @NonNull
    public static final OverlayImage iconR = OverlayImage.fromResource(p_2.r);
    @NonNull
    public static final OverlayImage iconK = OverlayImage.fromResource(p_2.k);
    @NonNull
    public static final OverlayImage iconD = OverlayImage.fromResource(p_2.d);
    @NonNull
    public static final OverlayImage iconE = OverlayImage.fromResource(p_2.e);
    @NonNull
    public static final OverlayImage iconC = OverlayImage.fromResource(p_2.c);
}
