/*
 * Cluster item for one Clusterable source at a fixed position, projected to a grid point once in
 * the constructor. Its marker state copies the item's id, tag, point, position, zoom range and
 * source, and its type code is 1.
 */
package app.cluster;

import androidx.annotation.NonNull;

import com.naver.maps.geometry.LatLng;

import geometry.Point;

public class PointItem extends ClusterItem {
    @NonNull
    public final Clusterable source;
    @NonNull
    public final Point point;
    @NonNull
    public final LatLng position;

    public PointItem(long id, @NonNull Clusterable source, @NonNull LatLng position) {
        super(id);
        this.source = source;
        // computePoint returns this same instance, so getPoint's cache and later computePoint
        // calls agree.
        this.point = Point.fromLatLng(position);
        this.position = position;
    }

    @NonNull
    @Override
    public MarkerState createState() {
        return createPointState();
    }

    @NonNull
    @Override
    public Point computePoint() {
        return point;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public Object getTag() {
        return super.getTag();
    }

    @NonNull
    public Clusterable getSource() {
        return source;
    }

    @NonNull
    public PointMarkerState createPointState() {
        return new PointMarkerState(
                this.getItemId(),
                this.getTag(),
                this.computePoint(),
                this.getPosition(),
                this.getMinZoom(),
                this.getMaxZoom(),
                this.getSource()
        );
    }

    @NonNull
    public LatLng getPosition() {
        return position;
    }
}
