/*
 * Spatial index that buckets cluster items into square cells, with one sparse cell map per zoom
 * level from minZoom to maxZoom. An item is added to or removed from each layer in a caller-given
 * zoom range, and its cell at each zoom comes from its cached point through toCellX, toCellY and
 * packKey. Radius queries turn a pixel radius into a box of cells at one zoom and read only those
 * cells. Candidates are then filtered with a caller-supplied DistanceFunction against the
 * RadiusProvider's limit. Cells that become empty are deleted, so a missing key and an empty cell
 * mean the same.
 */
package app.cluster;

import androidx.annotation.NonNull;

import com.naver.maps.map.TileId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.collection.LongSparseArray;
import geometry.Point;

public class ClusterGrid {
    /**
     * Lowest zoom held; a zoom's layer index is the zoom minus this value.
     */
    public final int minZoom;
    /**
     * One layer per zoom, mapping a packed cell key to the items whose point falls in that cell.
     */
    @NonNull
    public final List<LongSparseArray<List<ClusterItem>>> layers;

    public static long cellKeyOf(final int zoom, @NonNull final Point point) {
        return packKey(toCellX(zoom, point.x), toCellY(zoom, point.y));
    }

    public void clear() {
        for (final LongSparseArray<List<ClusterItem>> layer : layers) {
            layer.clear();
        }
    }

    /**
     * Collects each stored item in the scanned cells whose distance from item is at most the
     * radius for mergeZoom; item itself is not excluded if it is stored there.
     */
    @NonNull
    public List<ClusterItem> findWithinRadius(int mergeZoom, @NonNull ClusterItem item,
                                              double pixelRadius, @NonNull RadiusProvider rp,
                                              @NonNull DistanceFunction dm) {
        final List<ClusterItem> results = new ArrayList<>();
        final Point pt = item.computePoint();
        // Scales the pixel radius by the zoom's half-scale entry to get the half-width of the
        // search box in map units.
        final double delta = pixelRadius * ZoomScales.zoomHalfScales[mergeZoom];

        int x0 = toCellX(mergeZoom, pt.x - delta);
        // Cell y indices grow as y falls, so the upper edge (y + delta) gives the smallest index
        // y0 and the lower edge gives the largest, y1.
        int y0 = toCellY(mergeZoom, pt.y + delta);
        int x1 = toCellX(mergeZoom, pt.x + delta);
        int y1 = toCellY(mergeZoom, pt.y - delta);

        final LongSparseArray<List<ClusterItem>> layer = getLayer(mergeZoom);
        final double mr = rp.getRadius(mergeZoom);

        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                final long packed = packKey(x, y);
                final List<ClusterItem> items = layer.get(packed);
                if (items == null) {
                    continue;
                }

                for (final ClusterItem other : items) {
                    // Cells only bound the search; the distance test decides membership, so items
                    // in the box corners beyond the radius are dropped.
                    if (dm.distance(mergeZoom, item, other) <= mr) {
                        results.add(other);
                    }
                }
            }
        }

        return results;
    }

    /**
     * Returns the closest stored item within the radius, or null when none qualifies.
     */
    public ClusterItem findNearest(int mergeZoom, @NonNull ClusterItem item,
                                   double pixelRadius, @NonNull RadiusProvider rp,
                                   @NonNull DistanceFunction df) {
        ClusterItem result = null;
        final Point pt = item.computePoint();
        final double delta = pixelRadius * ZoomScales.zoomHalfScales[mergeZoom];

        int x0 = toCellX(mergeZoom, pt.x - delta);
        int y0 = toCellY(mergeZoom, pt.y + delta);
        int x1 = toCellX(mergeZoom, pt.x + delta);
        int y1 = toCellY(mergeZoom, pt.y - delta);

        final LongSparseArray<List<ClusterItem>> layer = getLayer(mergeZoom);
        double mr = rp.getRadius(mergeZoom);

        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                final long packed = packKey(x, y);
                final List<ClusterItem> items = layer.get(packed);
                if (null == items) {
                    continue;
                }

                for (final ClusterItem other : items) {
                    final double _radius = df.distance(mergeZoom, item, other);
                    if (_radius <= mr) {
                        result = other;
                        // Shrinking the limit to the found distance means a later candidate wins
                        // only if it is at least as close; on a tie, the later item replaces the
                        // earlier one.
                        mr = _radius;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Creates maxZoom - minZoom + 1 empty layers; zooms 3 to 5 give three layers, at indices 0, 1
     * and 2.
     */
    public ClusterGrid(int minZoom, int maxZoom) {
        this.minZoom = minZoom;
        layers = new ArrayList<>(maxZoom - minZoom + 1);
        for (int i = 0; i <= maxZoom - minZoom; i++) {
            layers.add(new LongSparseArray<>());
        }
    }

    public void removeItem(int minZoom, int maxZoom, @NonNull ClusterItem item) {
        // Uses the cached point, as addItem does, so the keys computed here match the ones the
        // item was stored under.
        final Point point = item.getPoint();
        for (int i = minZoom; i <= maxZoom; i++) {
            final long cellKey = cellKeyOf(i, point);
            // The parameters shadow the field, and layers are indexed from this.minZoom, so a zoom
            // outside the grid's range throws from List.get.
            final LongSparseArray<List<ClusterItem>> layer = layers.get(i - this.minZoom);
            final List<ClusterItem> items = layer.get(cellKey);
            if (items == null) {
                continue;
            }

            boolean found = false;
            for (final ClusterItem existingItem : items) {
                if (item.equals(existingItem)) {
                    found = true;
                    break;
                }
            }

            if (found) {
                // List.remove drops only the first equal entry, so an item added twice to a cell
                // leaves one copy.
                items.remove(item);
                // Deleting emptied cells keeps get returning null for them.
                if (items.isEmpty()) {
                    layer.remove(cellKey);
                }
            }
        }
    }

    public void addItem(int minZoom, int maxZoom, @NonNull ClusterItem item) {
        final Point point = item.getPoint();
        for (int i = minZoom; i <= maxZoom; i++) {
            final long cellKey = packKey(toCellX(i, point.x), toCellY(i, point.y));
            final LongSparseArray<List<ClusterItem>> layer = layers.get(i - this.minZoom);
            List<ClusterItem> items = layer.get(cellKey);
            if (items == null) {
                items = new ArrayList<>();
                layer.put(cellKey, items);
            }
            // Appends without a duplicate check, so adding the same item twice stores it twice in
            // each cell.
            items.add(item);
        }
    }

    @NonNull
    public LongSparseArray<List<ClusterItem>> getLayer(final int zoom) {
        return layers.get(zoom - minZoom);
    }

    // Coordinates are shifted by half the Web Mercator world width so cell indices start at zero.
    public static int toCellX(final int zoom, final double x) {
        // The shifted x is divided by the zoom's zoomScales entry and truncated to an int cell
        // index.
        return (int) ((x + 2.0037508342789244E07) / ZoomScales.zoomScales[zoom]);
    }

    public static int toCellY(final int zoom, final double y) {
        // Subtracting y flips the axis, so the index grows as y decreases.
        return (int) ((2.0037508342789244E07 - y) / ZoomScales.zoomScales[zoom]);
    }

    /**
     * Puts x in the high 32 bits and y in the low 32 bits; x=3, y=5 gives 3·2^32 + 5 =
     * 12884901893.
     */
    public static long packKey(final int x, final int y) {
        return ((long) x << 32) | y;
    }

    /**
     * Returns the layer's live list rather than a copy, or an immutable empty list when the cell
     * holds nothing.
     */
    @NonNull
    public final List<ClusterItem> getItemsByKey(final int zoom, final long packed) {
        final List<ClusterItem> items = getLayer(zoom).get(packed);
        if (items == null) {
            return Collections.emptyList();
        }

        return items;
    }

    @NonNull
    public List<ClusterItem> getItems(final int zoom, final int cx, final int cy) {
        return getItemsByKey(
                zoom,
                packKey(cx, cy)
        );
    }

    @NonNull
    public List<ClusterItem> getItemsByPackedKey(long packed) {
        return getItems(
                TileId.getZ(packed),
                TileId.getX(packed),
                TileId.getY(packed)
        );
    }
}
