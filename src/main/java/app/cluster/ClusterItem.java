/*
 * Base for anything placed in a ClusterGrid: it holds an id, a zoom range, an optional parent
 * cluster and a tag. Subclasses supply the point, the marker state and the type code. getPoint
 * caches computePoint on its first call, so the grid keys an item by that first result.
 */
package app.cluster;

import androidx.annotation.NonNull;

import geometry.Point;

public abstract class ClusterItem {
    public final long itemId;
    public int minZoom;
    public int maxZoom;
    /**
     * Filled lazily by getPoint; a later change in what computePoint returns is not seen through
     * getPoint.
     */
    public Point cachedPoint;
    /**
     * Parent cluster; UnclusteredDistance treats any non-null value as already merged.
     */
    public ClusterNode cluster;
    public Object tag;

    public ClusterItem(long itemId) {
        this.itemId = itemId;
    }

    public ClusterNode getCluster() {
        return cluster;
    }

    public void setCluster(ClusterNode cluster) {
        this.cluster = cluster;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    @NonNull
    public abstract MarkerState createState();

    public long getItemId() {
        return itemId;
    }

    public Object getTag() {
        return tag;
    }

    @NonNull
    public Point getPoint() {
        if (null == cachedPoint) {
            cachedPoint = computePoint();
        }

        return cachedPoint;
    }

    @NonNull
    public abstract Point computePoint();

    public int getMinZoom() {
        return minZoom;
    }

    public void setMinZoom(int minZoom) {
        this.minZoom = minZoom;
    }

    public int getMaxZoom() {
        return maxZoom;
    }

    public void setMaxZoom(int maxZoom) {
        this.maxZoom = maxZoom;
    }

    public abstract int getType();
}
