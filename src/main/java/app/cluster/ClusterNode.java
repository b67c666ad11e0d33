/*
 * Represents a cluster as a tree node whose summed type value, centroid point and LatLng are
 * computed on demand and cached. addChild and removeChild keep each item in at most one cluster
 * and clear the caches of this node and of every ancestor, so the next read recomputes them.
 * snapshot gathers the current values into a ClusterPoint.
 */
package app.cluster;

import androidx.annotation.NonNull;

import com.naver.maps.geometry.LatLng;

import geometry.Point;

import java.util.ArrayList;
import java.util.List;

public class ClusterNode extends ClusterItem {

  @NonNull
  public final CentroidProvider provider;
  @NonNull
  public final List<ClusterItem> children;

  /**
   * Holds the sum of the children's getType values, or -1 when stale; it starts at 0, so a new
   * node reports 0 until a child change invalidates it.
   */
  public int cachedCount;
  public Point cachedPosition;
  public LatLng cachedLatLng;

  public ClusterNode(long chainedIndex, @NonNull CentroidProvider p) {
    super(chainedIndex);

    provider = p;

    children = new ArrayList<>();
  }

  @NonNull
  @Override
  public MarkerState createState() {
    return snapshot();
  }

  @NonNull
  @Override
  public Point computePoint() {
    if (cachedPosition == null) {
      cachedPosition = provider.computeCentroid(this);
    }

    return cachedPosition;
  }

  @Override
  public int getType() {
    // A negative value marks the cached sum as stale.
    if (cachedCount < 0) {
      cachedCount = 0;
      for (ClusterItem child : children) {
        // A nested cluster contributes its own recursive sum here.
        cachedCount += child.getType();
      }
    }

    return cachedCount;
  }

  @Override
  public Object getTag() {
    return super.getTag();
  }

  @NonNull
  public ClusterPoint snapshot() {
    return new ClusterPoint(
        getItemId(),
        getTag(),
        computePoint(),
        getLatLng(),
        getMinZoom(),
        getMaxZoom(),
        getType());
  }

  public void addChild(@NonNull ClusterItem it) {
    if (it.getCluster() == this) {
      return;
    }
    // An item in another cluster leaves it first, so only one cluster counts it.
    if (it.getCluster() != null) {
      it.getCluster().removeChild(it);
    }

    children.add(it);
    it.setCluster(this);

    invalidateCache();
  }

  public void removeChild(@NonNull ClusterItem it) {
    if (it.getCluster() != this) {
      return;
    }

    it.setCluster(null);
    children.remove(it);

    invalidateCache();
  }

  public final void invalidateCache() {
    cachedCount = -1;
    cachedPosition = null;
    cachedLatLng = null;

    // Propagates upward so ancestors do not keep sums or centroids computed from the old
    // membership.
    if (getCluster() != null) {
      getCluster().invalidateCache();
    }
  }

  @NonNull
  public List<ClusterItem> getChildren() {
    return children;
  }

  @NonNull
  public LatLng getLatLng() {
    if (cachedLatLng == null) {
      // Derived from the cached point, so it is cleared together with that point.
      cachedLatLng = computePoint().toLatLng();
    }

    return cachedLatLng;
  }

}
