package app.cluster;

import androidx.annotation.NonNull;

import com.naver.maps.map.NaverMap;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 클러스터러를 관리한다.
 * MarkerClusterer 인스턴스 생성, 아이템 추가/제거, 지도 설정하는 인터페이스를 제공한다.
 */
public class MarkerClusterer<T extends Clusterable> {
    @NonNull
    public final AsyncClusterer<T> asyncClusterer;
    /**
     * Items handed to the clusterer, tracked on the caller's thread. This lets contains() and
     * removals answer without waiting for the worker.
     */
    @NonNull
    public final Set<T> items;
    public NaverMap map;

    public static class MarkerClustererBuilder<T extends Clusterable> {
        /**
         * Defaults used when a setter is not called. AsyncClusterer enforces the zoom and level
         * ranges later.
         */
        @NonNull
        public RadiusProvider gridSizing = new ConstantRadius(70.0d);
        @NonNull
        public DistanceFunction strategy = new ScreenDistance();
        @NonNull
        public CentroidProvider splitter = new AverageCentroidProvider();
        @NonNull
        public ClusterDataFactory merger = new NullClusterDataFactory();
        @NonNull
        public MarkerPool scheduler = new DefaultMarkerPool();
        @NonNull
        public MarkerUpdater markerUpdater = new DefaultClusterMarkerUpdater();
        @NonNull
        public PointMarkerUpdater renderer = new DefaultPointMarkerUpdater();
        public int minZoom = 0;
        public int maxZoom = 20;
        public int minLevel = 0;
        public int maxLevel = 20;
        public double gridSize = 70.0d;
        /**
         * Passed on as the animation duration; any value above 0 turns on animated transitions in
         * the worker.
         */
        public int markerSize = 300;   // 마커 애니메이션 유지시간
        /**
         * Passed on as autoAnimate to the marker animator.
         */
        public boolean animated = false;

        @NonNull
        public MarkerClustererBuilder<T> setMarkerSize(int markerSize) {
            this.markerSize = markerSize;
            return this;
        }

        public MarkerClustererBuilder() {
        }

        @NonNull
        public MarkerClusterer<T> build() {
            return new MarkerClusterer<>(
                    this.gridSizing,
                    this.strategy,
                    this.splitter,
                    this.merger,
                    this.scheduler,
                    this.markerUpdater,
                    this.renderer,
                    this.minZoom,
                    this.maxZoom,
                    this.minLevel,
                    this.maxLevel,
                    this.gridSize,
                    this.markerSize,
                    this.animated
            );
        }

        @NonNull
        public MarkerClustererBuilder<T> setMarkerUpdater(@NonNull MarkerUpdater markerUpdater) {
            this.markerUpdater = markerUpdater;
            return this;
        }

        @NonNull
        public MarkerClustererBuilder<T> setRenderer(@NonNull PointMarkerUpdater renderer) {
            this.renderer = renderer;
            return this;
        }

        @NonNull
        public MarkerClustererBuilder<T> setScheduler(@NonNull MarkerPool scheduler) {
            this.scheduler = scheduler;
            return this;
        }

        @NonNull
        public MarkerClustererBuilder<T> setMaxZoom(int maxZoom) {
            this.maxZoom = maxZoom;
            return this;
        }

        @NonNull
        public MarkerClustererBuilder<T> setMaxLevel(int maxLevel) {
            this.maxLevel = maxLevel;
            return this;
        }

        @NonNull
        public MarkerClustererBuilder<T> setGridSize(double gridSize) {
            this.gridSize = gridSize;
            return this;
        }

        public MarkerClustererBuilder<T> setMinZoom(int minZoom) {
            this.minZoom = minZoom;
            return this;
        }

        @NonNull
        public MarkerClustererBuilder<T> setMinLevel(int minLevel) {
            this.minLevel = minLevel;
            return this;
        }

        @NonNull
        public MarkerClustererBuilder<T> setMerger(@NonNull ClusterDataFactory merger) {
            this.merger = merger;
            return this;
        }

        @NonNull
        public MarkerClustererBuilder<T> setGridSizing(@NonNull RadiusProvider gridSizing) {
            this.gridSizing = gridSizing;
            return this;
        }
    }

    /**
     * Values are passed through unchanged; AsyncClusterer enforces the zoom and level ranges.
     */
    public MarkerClusterer(@NonNull RadiusProvider gridSizing,
                    @NonNull DistanceFunction strategy,
                    @NonNull CentroidProvider splitter,
                    @NonNull ClusterDataFactory merger,
                    @NonNull MarkerPool scheduler,
                    @NonNull MarkerUpdater markerUpdater,
                    @NonNull PointMarkerUpdater renderer,
                    int minZoom,
                    int maxZoom,
                    int minLevel,
                    int maxLevel,
                    double gridSize,
                    int markerSize,
                    boolean animated) {
        this.items = new HashSet<>();
        this.asyncClusterer = new AsyncClusterer<>(
                gridSizing,
                strategy,
                splitter,
                merger,
                scheduler,
                markerUpdater,
                renderer,
                minZoom,
                maxZoom,
                minLevel,
                maxLevel,
                gridSize,
                markerSize,
                animated
        );
    }

    /**
     * 클러스터링을 사용할 아이템들을 추가한다.
     * 작업은 비동기로 수행된다.
     * 완료 후 콜백을 받으려면 {@link #addItemsWithCallback} 참조.
     *
     * @param items ( key=>value ) 형태
     *              key = (MarkerClusterer 아이템 인터페이스 구현체)
     *              value = 아이템에 연결할 데이터
     */
    public void addItems(@NonNull Map<T, ?> items) {
        addItemsWithCallback(items, null);
    }

    /**
     * 클러스터링을 사용할 아이템들을 추가한다.
     * 아이템들이 추가가 완료되면 전달된 콜백을 호출한다.
     *
     * @param items ( key=>value ) 형태
     *              key = (MarkerClusterer 아이템 인터페이스 구현체)
     *              value = 아이템에 연결할 데이터
     * @param callback 아이템 추가를 완료한 후 콜백
     */
    public void addItemsWithCallback(@NonNull Map<T, ?> items, Refreshable callback) {
        // Works on a copy so the caller's map is left untouched. Null keys and items already added
        // are dropped before the keys are recorded.
        Map<T, Object> newItems = new HashMap<>(items);
        for (Iterator<Map.Entry<T, Object>> iterator = newItems.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<T, Object> entry = iterator.next();
            if (entry.getKey() != null && !contains(entry.getKey())) {
                continue;
            }
            iterator.remove();
        }
        this.items.addAll(newItems.keySet());

        this.asyncClusterer.addItems(newItems, callback);
    }

    /**
     * 클러스터링을 하고 있는 모든 데이터를 삭제한다. 작업은 비동기로 수행된다.
     */
    public void clear() {
        clearWithCallback(null);
    }

    /**
     * 클러스터링을 하고 있는 모든 데이터를 삭제한다. 삭제가 끝나면 콜백을 호출한다.
     * @param callback 클러스터링 데이터 삭제를 완료한 후 콜백
     */
    public void clearWithCallback(Refreshable callback) {
        // The local set is cleared at once, while the worker reset runs later on its queue.
        this.items.clear();
        this.asyncClusterer.reset(callback);
    }

    /**
     * 클러스터링을 사용하는 아이템이 있는지 확인한다.
     * @param item 확인할 아이템
     * @return 아이템이 존재하면 true 아니면 false
     */
    public boolean contains(@NonNull T item) {
        return this.items.contains(item);
    }

    /**
     * 클러스터링을 하고 있는 데이터 중 item을 삭제한다.
     * 작업은 비동기로 수행된다.
     * 완료 후 콜백을 받으려면 {@link #removeItemWithCallback} 참조.
     * @param item 제거할 아이템
     */
    public void removeItem(@NonNull T item) {
        removeItemWithCallback(item, null);
    }

    /**
     * 클러스터링을 하고 있는 데이터 중 item을 삭제한다.
     * 삭제가 끝나면 callback을 호출한다.
     * 클러스터링 중인 아이템이 아니면 아무 작업도 하지 않는다.
     * @param item 제거할 아이템
     * @param callback 아이템 제거 후 콜백
     */
    public void removeItemWithCallback(@NonNull T item, Refreshable callback) {
        // Items that are not tracked return early, so the callback is never called for them.
        if (!this.items.remove(item)) {
            return;
        }

        this.asyncClusterer.removeItem(item, callback);
    }

    /**
     * 클러리터링을 적용할 맵을 설정한다.
     * @param newMap 클러스터링을 적용할 맵
     */
    public void setMap(NaverMap newMap) {
        // Setting the same map again does nothing; null is passed on like any other map.
        if (this.map == newMap) {
            return;
        }

        this.map = newMap;
        this.asyncClusterer.setMap(newMap);
    }
}
