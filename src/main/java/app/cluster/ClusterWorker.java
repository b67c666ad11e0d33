/*
 * Builds and maintains the cluster tree on the executor thread and turns its changes into marker
 * updates. Each node sits in the tree under a sentinel root and in the ClusterGrid on every level
 * of its zoom span. buildAll clusters a fresh item set level by level, and insertItem and
 * detachItem patch the tree one item at a time. update() records which tile keys are visible at
 * currentLevel and sends create, destroy and stay lists to applyUpdate. Later edits to visible
 * keys are collected into a map that dispatch forwards to renderMarkers.
 */
package app.cluster;

import androidx.annotation.NonNull;
import androidx.collection.LongSparseArray;
import androidx.core.util.Pair;
import androidx.core.math.MathUtils;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.TileId;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 클러스터 구성 작업을 담당한다.
 * - insertItem(): 아이템 추가
 * - removeItem(): 아이템 제거
 * - 그 외의 작업: 새로운 node 구성 및 relocate를 위한 node 리스트 제공.
 *
 * 클러스터 렌더링(Marker 생성/삭제 등)은 AsyncClusterer를 통해 MarkerAnimator에 전달된다.
 *
 * @param <T> 클러스터링할 아이템 타입
 */
public class ClusterWorker<T extends Clusterable> {
    @NonNull
    public final AsyncClusterer<T> dispatcher;
    /**
     * insertItem looks for neighbours from maxZoom down to minZoom, and buildAll forms clusters
     * only in that range.
     */
    public final int minZoom;
    public final int maxZoom;


    /**
     * Leaf for each item. insertItem and buildAll skip items that are already present, and
     * detachItem finds the leaf here.
     */
    @NonNull
    public final Map<T, ClusterItem> itemNodes;
    /**
     * For each visible tile key, a copy of the grid's nodes shown at currentLevel, which indexNode
     * and unindexNode then edit.
     */
    @NonNull
    public final LongSparseArray<List<ClusterItem>> nodesByKey;

    /**
     * Keys included by update and not excluded since; when empty, newUpdateMap returns null and
     * edits produce no marker updates.
     */
    @NonNull
    public final Set<Long> dirtyKeys;

    public final int minLevel;
    public final int maxLevel;

    public final double gridSize;
    @NonNull
    public final ClusterGrid levels;
    @NonNull
    public final RadiusProvider gridSizing;
    @NonNull
    public final DistanceFunction strategy;
    @NonNull
    public final CentroidProvider splitter;
    @NonNull
    public final ClusterDataFactory merger;


    /**
     * Sentinel whose children are the top-level nodes; updateAncestors stops before it, and reset
     * replaces it.
     */
    public ClusterNode root;
    public int nextNodeId;
    // update()가 아직 한 번도 호출되지 않은 상태
    public int currentLevel = -2;
    public final boolean animated;

    public ClusterWorker(@NonNull AsyncClusterer<T> dispatcher,
                  @NonNull RadiusProvider gridSizing,
                  @NonNull DistanceFunction strategy,
                  @NonNull CentroidProvider splitter,
                  @NonNull ClusterDataFactory merger,
                  int minZoom,
                  int maxZoom,
                  int minLevel,
                  int maxLevel,
                  double gridSize,
                  boolean animated
    ) {
        this.dispatcher = dispatcher;
        this.gridSizing = gridSizing;
        this.strategy = strategy;
        this.splitter = splitter;
        this.merger = merger;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
        this.minLevel = minLevel;
        this.maxLevel = maxLevel;
        this.gridSize = gridSize;
        this.animated = animated;

        this.levels = new ClusterGrid(minLevel, maxLevel + 1);
        this.itemNodes = new HashMap<>();
        this.nodesByKey = new LongSparseArray<>();
        this.dirtyKeys = new HashSet<>();

        createRoot();
    }

    // 현재 레벨에서 노드가 속한 영역의 키
    public final long nodeKey(@NonNull ClusterItem node) {
        // Depends on currentLevel, so the same node maps to a different key after update changes
        // the level.
        return TileId.from(currentLevel, node.getPoint());
    }

    public void clear() {
        nodesByKey.clear();
        dirtyKeys.clear();
    }

    public void update(int nextLevel, @NonNull Collection<Long> includedNodes,
                @NonNull Collection<Long> excludedNodes) {
        // Levels are clamped to [minLevel, maxLevel + 1]; with maxLevel 20, a request for 25
        // becomes 21.
        nextLevel = MathUtils.clamp(nextLevel, minLevel, maxLevel + 1);

        Set<ClusterItem> nodesToAdd = new HashSet<>();
        Set<ClusterItem> nodesToRemove = new HashSet<>();
        Set<ClusterItem> stay = new HashSet<>();
        ArrayList<Pair<MarkerState, Long>> nodesToMove = new ArrayList<>();
        ArrayList<Pair<Long, Long>> nodesToSplit = new ArrayList<>();

        // Each included key is marked visible and its grid nodes are cached; all of those nodes
        // become candidates for creation.
        for (long key: includedNodes) {
            dirtyKeys.add(key);

            List<ClusterItem> nodes = levels.getItemsByPackedKey(key);
            nodesToAdd.addAll(nodes);
            nodesByKey.put(key, new ArrayList<>(nodes));
        }

        // Each excluded key stops being visible, and whatever was cached for it becomes a
        // candidate for removal.
        for (long key: excludedNodes) {
            dirtyKeys.remove(key);
            List<ClusterItem> nodes = nodesByKey.get(key);
            if (nodes != null) {
                nodesToRemove.addAll(nodes);
            }
            nodesByKey.remove(key);
        }

        // Nodes that are both added and removed cancel out: a node in both an included and an
        // excluded key ends up in neither list and is not sent.
        Set<ClusterItem> toStay = new HashSet<>(nodesToAdd);
        toStay.retainAll(nodesToRemove);
        nodesToAdd.removeAll(toStay);
        nodesToRemove.removeAll(toStay);

        // Animated diffs need an earlier update to have set a real level, plus a change of level;
        // otherwise both lists are plain.
        if (animated && currentLevel >= 0 && nextLevel != currentLevel) {
            if (nextLevel > currentLevel) {
                // 줌인

                for (ClusterItem a: nodesToAdd) {
                    // Zoom-in: each new node is paired with the id of its nearest ancestor that is
                    // being removed, or with null if there is none.
                    ClusterItem parent = a.getCluster();
                    Long parentId = null;

                    while (parent != null) {
                        if (nodesToRemove.contains(parent)) {
                            parentId = parent.getItemId();
                            break;
                        }

                        parent = parent.getCluster();
                    }

                    nodesToMove.add(new Pair<>(a.createState(), parentId));
                }

                for (ClusterItem r: nodesToRemove) {
                    nodesToSplit.add(new Pair<>(r.getItemId(), null));
                }
            } else {
                // 줌아웃

                for (ClusterItem r: nodesToRemove) {
                    // Zoom-out: each removed node is paired with its nearest ancestor that is
                    // being added, and that ancestor moves into stay.
                    ClusterItem parent = r.getCluster();
                    Long parentId = null;

                    while (parent != null) {
                        if (nodesToAdd.contains(parent)) {
                            parentId = parent.getItemId();
                            stay.add(parent);
                            break;
                        }

                        parent = parent.getCluster();
                    }

                    nodesToSplit.add(new Pair<>(r.getItemId(), parentId));
                }

                // Added nodes that were chosen as partners go out through restingNodes and are not
                // created.
                for (ClusterItem a: nodesToAdd) {
                    if (!stay.contains(a)) {
                        nodesToMove.add(new Pair<>(a.createState(), null));
                    }
                }
            }
        } else {
            for (ClusterItem a: nodesToAdd) {
                nodesToMove.add(new Pair<>(a.createState(), null));
            }

            for (ClusterItem r: nodesToRemove) {
                nodesToSplit.add(new Pair<>(r.getItemId(), null));
            }
        }

        Map<Long, MarkerState> restingNodes = new HashMap<>();

        for (ClusterItem p: stay) {
            restingNodes.put(p.getItemId(), p.createState());
        }

        currentLevel = nextLevel;
        dispatcher.applyUpdate(nodesToMove, nodesToSplit, restingNodes);
    }

    /**
     * Walks from node up to, but not including, root and recomputes each cluster's tag through the
     * merger; node must descend from root, because the assert rules out reaching null. When out is
     * given, each ancestor visible at currentLevel whose key is cached records its snapshot.
     */
    public final void updateAncestors(@NonNull ClusterNode node, Map<Long, Object> out) {
        while (node != root) {
            assert node != null;

            node.setTag(merger.create(node));

            if (out != null
                    && node.getMinZoom() <= currentLevel
                    && currentLevel <= node.getMaxZoom()
                    && nodesByKey.containsKey(nodeKey(node))) {
                out.put(node.getItemId(), node.snapshot());
            }

            node = node.getCluster();
        }
    }

    public void removeItem(@NonNull T item, Refreshable callback) {
        Map<Long, Object> out = newUpdateMap();
        detachItem(item, out);
        dispatch(out, callback);
    }

    /**
     * Searches the levels from maxZoom down for the nearest node within gridSize, and the first
     * hit decides the shape. With no hit the point becomes a child of root. A cluster whose top
     * level is the hit zoom adopts the point. Any other neighbour is split at that zoom: a hit at
     * 15 on a point spanning 3..21 leaves that point at 16..21 and makes a cluster at 3..15 that
     * holds both.
     */
    public final void insertItem(@NonNull T item, Object data, Map<Long, Object> out) {
        if (itemNodes.containsKey(item)) {
            return;
        }

        LatLng position = item.getPosition();
        ClusterItem node = new PointItem(nextNodeId++, item, position);
        node.setTag(data);

        int zoom = maxZoom;
        ClusterItem near = null;

        while (zoom >= minZoom) {
            near = levels.findNearest(zoom, node, gridSize, gridSizing, strategy);

            if (near != null) {
                break;
            }

            --zoom;
        }

        int minZoom;

        if (near == null) {
            root.addChild(node);
            minZoom = minLevel;
        } else if (near instanceof ClusterNode && near.getMaxZoom() == zoom) {
            ((ClusterNode) near).addChild(node);
            updateAncestors((ClusterNode) near, out);
            minZoom = zoom + 1;
        } else {
            ClusterNode parent = near.getCluster();
            assert parent != null;

            parent.removeChild(near);
            int nearMinZoom = near.getMinZoom();
            near.setMinZoom(zoom + 1);
            unindexNode(near, nearMinZoom, zoom, out);

            ClusterNode n = new ClusterNode(nextNodeId++, splitter);
            n.setMinZoom(nearMinZoom);
            n.setMaxZoom(zoom);
            n.addChild(near);
            n.addChild(node);
            n.setTag(merger.create(n));

            indexNodeAt(n, out);

            parent.addChild(n);
            updateAncestors(parent, out);

            minZoom = zoom + 1;
        }

        node.setMaxZoom(maxLevel + 1);
        node.setMinZoom(minZoom);

        indexNodeAt(node, out);
        this.itemNodes.put(item, node);
    }

    /**
     * Removes the item's leaf from the grid and the tree. If a parent other than root is left with
     * one child, that parent is dissolved: the child takes over the parent's lower levels and
     * moves up to the grandparent. For example, a cluster at 3..15 holding A (16..21) and B:
     * removing B makes A span 3..21.
     */
    public final void detachItem(@NonNull T item, Map<Long, Object> out) {
        ClusterItem node = this.itemNodes.get(item);

        if (node == null) {
            return;
        }

        unindexNodeAt(node, out);
        this.itemNodes.remove(item);

        ClusterNode parent = node.getCluster();
        assert parent != null;

        parent.removeChild(node);

        if (parent == root) {
            return;
        }

        if (parent.getChildren().size() == 1) {
            ClusterNode grandParent = parent.getCluster();
            assert grandParent != null;

            ClusterItem childNode = parent.getChildren().get(0);
            childNode.setMinZoom(parent.getMinZoom());

            unindexNodeAt(parent, out);
            indexNode(childNode, parent.getMinZoom(), parent.getMaxZoom(), out);

            grandParent.removeChild(parent);
            grandParent.addChild(childNode);

            parent = grandParent;
        }

        // After a collapse this starts at the grandparent; if that is root, no tags are refreshed.
        updateAncestors(parent, out);

    }

    /**
     * Adds node to grid levels minZoom..maxZoom. It joins the shown list only if out is given,
     * currentLevel lies in that range and the node's key is cached; out then records its new
     * state.
     */
    public final void indexNode(@NonNull ClusterItem node, int minZoom, int maxZoom, Map<Long, Object> out) {
        levels.addItem(minZoom, maxZoom, node);

        if (out == null || minZoom > currentLevel || currentLevel > maxZoom) {
            return;
        }

        List<ClusterItem> nodes = nodesByKey.get(nodeKey(node));
        if (nodes != null && nodes.add(node)) {
            out.put(node.getItemId(), node.createState());
        }
    }

    public final void indexNodeAt(@NonNull ClusterItem node, Map<Long, Object> out) {
        indexNode(node, node.getMinZoom(), node.getMaxZoom(), out);
    }

    /**
     * dirtyKeys and currentLevel are kept, so a later buildAll refills nodesByKey for the keys
     * that are still visible.
     */
    public void reset(Refreshable callback) {
        createRoot();
        levels.clear();
        itemNodes.clear();
        nodesByKey.clear();
        dispatcher.renderAll(callback);
    }

    /**
     * An empty tree is clustered in bulk; otherwise the items are inserted one by one.
     */
    public void setItems(@NonNull Map<T, ?> items, Refreshable callback) {
        if (itemNodes.isEmpty()) {
            buildAll(items, callback);
        } else {
            insertAll(items, callback);
        }
    }

    public final void createRoot() {
        this.root = new ClusterNode(this.nextNodeId++, this.splitter);
        this.root.setMinZoom(-1);
        this.root.setMaxZoom(-1);
    }

    /**
     * Mirror of indexNode; for a removal, out maps the id to the id itself instead of to a state.
     */
    public final void unindexNode(@NonNull ClusterItem node, int minZoom,
                             int maxZoom, Map<Long, Object> out) {
        levels.removeItem(minZoom, maxZoom, node);

        if (out == null || minZoom > currentLevel || currentLevel > maxZoom) {
            return;
        }

        List<ClusterItem> nodes = nodesByKey.get(nodeKey(node));
        if (nodes != null && nodes.remove(node)) {
            out.put(node.getItemId(), node.getItemId());
        }
    }

    public final void unindexNodeAt(@NonNull ClusterItem node, Map<Long, Object> out) {
        unindexNode(node, node.getMinZoom(), node.getMaxZoom(), out);
    }

    /**
     * Each new item first becomes a point on levels maxZoom + 1 to maxLevel + 1, outside the tree.
     * Then, from maxZoom down to minZoom, each parentless node on the level above gathers
     * neighbours within twice gridSize. A lone node extends down one level, or down to minLevel on
     * the last pass, and a group becomes a new cluster spanning that range. Nodes on level
     * minLevel end up under root.
     */
    public final void buildAll(@NonNull Map<T, ?> items, Refreshable callback) {
        for (Map.Entry<T, ?> entry : items.entrySet()) {
            T item = entry.getKey();

            if (item == null || itemNodes.containsKey(item)) {
                continue;
            }

            LatLng position = item.getPosition();
            ClusterItem node = new PointItem(this.nextNodeId++, item, position);
            node.setTag(entry.getValue());

            node.setMinZoom(maxZoom + 1);
            node.setMaxZoom(maxLevel + 1);

            itemNodes.put(item, node);

            indexNodeAt(node, null);
        }

        for (int zoom = maxZoom; zoom >= minZoom; --zoom) {
            RadiusProvider radius = new FixedZoomRadius(gridSizing, zoom);
            DistanceFunction metric = new UnclusteredDistance(strategy, zoom);
            LongSparseArray<List<ClusterItem>> events = levels.getLayer(zoom + 1);
            int minChildZoom = zoom == minZoom ? minLevel : zoom;

            for (int cellData = 0; cellData < events.size(); ++cellData) {
                for (ClusterItem p : events.valueAt(cellData)) {
                    if (p.getCluster() != null) {
                        continue;
                    }

                    List<ClusterItem> nearby = this.levels.findWithinRadius(
                            zoom + 1, p, 2 * gridSize, radius, metric);

                    // With at most one result the node stays single: with maxZoom and maxLevel
                    // both 20, an isolated point on level 21 is added to level 20 here and found
                    // again on the next pass.
                    if (nearby.size() <= 1) {
                        p.setMinZoom(minChildZoom);
                        levels.addItem(minChildZoom, zoom, p);
                        continue;
                    }

                    ClusterNode cluster = new ClusterNode(this.nextNodeId++, splitter);

                    cluster.setMinZoom(minChildZoom);
                    cluster.setMaxZoom(zoom);

                    for (ClusterItem q: nearby) {
                        cluster.addChild(q);
                    }

                    cluster.setTag(merger.create(cluster));
                    indexNodeAt(cluster, null);
                }
            }
        }

        LongSparseArray<List<ClusterItem>> points = levels.getLayer(minLevel);

        for (int cellData = 0; cellData < points.size(); ++cellData) {
            for (ClusterItem p: points.valueAt(cellData)) {
                root.addChild(p);
            }
        }

        // update had already recorded the visible keys, so every node now in them is sent as a
        // creation.
        Map<Long, Object> out = newUpdateMap();

        if (out != null) {
            for (long key: dirtyKeys) {
                List<ClusterItem> nodes =levels.getItemsByPackedKey(key);
                nodesByKey.put(key, new ArrayList<>(nodes));

                for (ClusterItem node: nodes) {
                    out.put(node.getItemId(), node.createState());
                }
            }
        }

        dispatch(out, callback);
    }

    /**
     * null means nothing is visible, which lets every caller skip marker bookkeeping.
     */
    public final Map<Long, Object> newUpdateMap() {
        return dirtyKeys.isEmpty() ? null : new HashMap<>();
    }

    public final void insertAll(@NonNull Map<T, ?> items, Refreshable callback) {
        Map<Long, Object> out = newUpdateMap();

        for (Map.Entry<T, ?> entry : items.entrySet()) {
            Object data = entry.getValue();
            insertItem(entry.getKey(), data, out);
        }

        dispatch(out, callback);
    }

    /**
     * Nothing is sent when there are neither updates nor a callback; otherwise the collected
     * states and ids go to renderMarkers.
     */
    public final void dispatch(Map<Long, Object> out, Refreshable callback) {
        if (out == null && callback == null) {
            return;
        }

        Collection<Object> dirtyNodes = out == null ? null : out.values();
        dispatcher.renderMarkers(dirtyNodes, callback);
    }
}
