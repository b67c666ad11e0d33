/*
 * Runs cluster-tree work on one background thread and marker rendering on the main thread. The
 * public tree methods each wrap a ClusterWorker call in a task on the executor, so those calls run
 * one at a time in submission order. The worker calls back into applyUpdate, renderAll and
 * renderMarkers, which post MarkerAnimator calls to the main looper. The constructor clamps the
 * zoom and level bounds once and gives the same values to both the worker and the animator.
 */
package app.cluster;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.core.math.MathUtils;

import com.naver.maps.map.NaverMap;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AsyncClusterer<T extends Clusterable> {
    /**
     * Single worker thread: every ClusterWorker call made through this class runs here, one at a
     * time, in the order it was submitted.
     */
    @NonNull
    public final Executor executor;
    /**
     * Bound to the main looper; all MarkerAnimator calls are posted here.
     */
    @NonNull
    public final Handler mainHandler;
    @NonNull
    public final ClusterWorker<T> worker;
    @NonNull
    public final MarkerAnimator renderer;

    public AsyncClusterer(@NonNull RadiusProvider gridSizing,
                   @NonNull DistanceFunction strategy,
                   @NonNull CentroidProvider splitter,
                   @NonNull ClusterDataFactory merger,
                   @NonNull MarkerPool scheduler,
                   @NonNull MarkerUpdater markerUpdater,
                   @NonNull PointMarkerUpdater renderer,
                   int minZoom, int maxZoom, int minLevel, int maxLevel,
                   double gridSize, int animationDuration,
                   boolean autoAnimate) {
        // Zooms are clamped to ZoomScales' 0..21 range, so a maxZoom of 25 becomes 21.
        minZoom = MathUtils.clamp(minZoom, ZoomScales.MIN_ZOOM, ZoomScales.MAX_ZOOM);
        maxZoom = MathUtils.clamp(maxZoom, ZoomScales.MIN_ZOOM, ZoomScales.MAX_ZOOM);
        // The level range is widened to cover the zoom range: minLevel 5 with minZoom 3 becomes 3,
        // and on the next line maxLevel 18 with maxZoom 20 becomes 20.
        minLevel = Math.min(MathUtils.clamp(minLevel, ZoomScales.MIN_ZOOM, ZoomScales.MAX_ZOOM), minZoom);
        maxLevel = Math.max(MathUtils.clamp(maxLevel, ZoomScales.MIN_ZOOM, ZoomScales.MAX_ZOOM), maxZoom);

        this.executor = Executors.newSingleThreadExecutor();
        this.mainHandler = new Handler(Looper.getMainLooper());
        // The worker gets animationDuration > 0 as its animated flag, so a duration of 0 turns off
        // animated diffs whatever autoAnimate says.
        this.worker = new ClusterWorker<>(
                this,
                gridSizing,
                strategy,
                splitter,
                merger,
                minZoom,
                maxZoom,
                minLevel,
                maxLevel,
                gridSize,
                animationDuration > 0
        );
        this.renderer = new MarkerAnimator(
                this,
                scheduler,
                markerUpdater,
                renderer,
                minLevel,
                maxLevel,
                animationDuration,
                autoAnimate
        );
    }

    public void clear() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                worker.clear();
            }
        });
    }

    public void updateClusters(int level, @NonNull Collection<Long> include, @NonNull Collection<Long> exclude) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                worker.update(level, include, exclude);
            }
        });
    }

    public void removeItem(@NonNull T item, Refreshable callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                worker.removeItem(item, callback);
            }
        });
    }

    public void reset(Refreshable callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                worker.reset(callback);
            }
        });
    }

    public void setMap(NaverMap map) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Passing through the executor before posting puts the map change on the main
                // queue after any renders posted by tasks that were submitted earlier.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        renderer.setMap(map);
                    }
                });
            }
        });
    }

    /**
     * Called by the worker on the executor thread; update() builds these collections fresh for
     * each call before they are handed to the animator on the main thread.
     */
    public void applyUpdate(@NonNull Collection<Pair<MarkerState, Long>> create,
                     @NonNull Collection<Pair<Long, Long>> destroy,
                     @NonNull Map<Long, MarkerState> stay) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                renderer.animate(create, destroy, stay);
            }
        });
    }

    public void addItems(@NonNull Map<T, ?> items, Refreshable callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                worker.setItems(items, callback);
            }
        });
    }

    /**
     * Posts renderer.clear with the callback; the worker calls this at the end of reset.
     */
    public void renderAll(Refreshable callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                renderer.clear(callback);
            }
        });
    }

    /**
     * nodes is null when the worker has only a callback to deliver.
     */
    public void renderMarkers(Collection<Object> nodes, Refreshable callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                renderer.update(nodes, callback);
            }
        });
    }
}
