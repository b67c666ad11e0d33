/*
 * Keeps one map marker per marker id and applies clustering results to them, either at once
 * through update or with position animations through animate. A VisibleIdTracker follows the
 * camera between the given zoom limits and, on each change, asks the AsyncClusterer to recompute
 * clusters for the changed and removed ids at the current zoom. The marker table, the map
 * reference and currentAnimator are shared by these paths. So clear, update and animate first stop
 * any running animation, and they only touch markers while a map is set.
 */
package app.cluster;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import androidx.collection.LongSparseArray;

import com.naver.maps.map.NaverMap;

import geometry.Point;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import app.map.VisibleIdTracker;


public class MarkerAnimator {

  public NaverMap map;
  @NonNull
  public final MarkerUpdater config;
  @NonNull
  public final PointMarkerUpdater layer;
  @NonNull
  public final MarkerPool options;
  @NonNull
  public final AsyncClusterer<?> manager;
  @NonNull
  public final VisibleIdTracker tracker;
  /**
   * Animation length in milliseconds; zero or less makes animate place and remove markers
   * immediately.
   */
  public final int duration;
  public Animator currentAnimator;
  @NonNull
  public final LongSparseArray<MarkerItem> nodes;

  public MarkerAnimator(@NonNull AsyncClusterer<?> strategy, @NonNull MarkerPool options,
      @NonNull MarkerUpdater config, @NonNull PointMarkerUpdater layer, int minZoom, int maxZoom, int period, boolean onZoomChange) {
    manager = strategy;
    this.options = options;
    this.config = config;
    this.layer = layer;
    duration = period;
    nodes = new LongSparseArray<>();
    tracker = new VisibleIdTracker();
      tracker.setMinZoom(minZoom);
      tracker.setMaxZoom(maxZoom + 1);
      tracker.setUseCameraChange(onZoomChange);

      tracker.setListener(new VisibleIdTracker.ChangeListener() {
      @Override
      public void onVisibleChanged(@NonNull List<Long> changedIds, @NonNull List<Long> removedIds) {
        if (map == null) {
          return;
        }

        // Zoom is truncated, so a camera at 14.7 is reported as 14.
        int zoom = (int) map.getCameraPosition().zoom;
        manager.updateClusters(zoom, changedIds, removedIds);
      }
    });
  }

  @NonNull
  public MarkerPool getOptions() {
    return options;
  }

  @NonNull
  public final MarkerItem getOrCreateNode(@NonNull MarkerState state) {
    // An equal state reuses the marker. A different state detaches the old one and creates a fresh
    // MarkerItem, so callers can pass the same id repeatedly.
    MarkerItem n = nodes.get(state.getMarkerId());
    if (n != null) {
      if (state.equals(n.getState())) {
        return n;
      }

      nodes.remove(state.getMarkerId());
      n.updateMarker(null);
    }

    n = new MarkerItem(this, state);
    nodes.put(state.getMarkerId(), n);
    n.updateMarker(map);
    return n;
  }

  public final void removeNode(long markerId) {
    MarkerItem n = nodes.get(markerId);
    if (n == null) {
      return;
    }

    n.updateMarker(null);
    nodes.remove(markerId);
  }

  public void clear(final Refreshable callback) {
    if (map != null) {
      cancelCurrentAnimation(false);

      for (int i = 0; i < nodes.size(); i++) {
        nodes.valueAt(i).updateMarker(null);
      }

      nodes.clear();
    }

    if (callback != null) {
      callback.refresh();
    }
  }

  public void setMap(NaverMap map) {
    if (this.map == map) {
      return;
    }

    // Markers leave the old map before the reference changes, and the clusterer is cleared before
    // the tracker is attached to the new map.
    clear(null);

    this.map = map;

    manager.clear();
    tracker.setMap(map);
  }

  public void update(Collection<Object> elements, final Refreshable callback) {
    if (map != null && elements != null) {
      // Ending rather than cancelling lets the running animation's end handlers settle its final
      // markers before this batch is applied.
      cancelCurrentAnimation(true);

      nodes.size();
      // MarkerState elements add or replace markers, Long elements remove by id, and anything else
      // is ignored.
      for (Object elem : elements) {
        if (elem instanceof MarkerState) {
          getOrCreateNode((MarkerState) elem);
        } else if (elem instanceof Long) {
          removeNode((long) (Long) elem);
        }
      }
    }

    if (callback != null) {
      callback.refresh();
    }
  }

  public void animate(@NonNull Collection<Pair<MarkerState, Long>> addedMarkerStates,
                      @NonNull Collection<Pair<Long, Long>> removedMarkerIds,
                      @NonNull final Map<Long, MarkerState> markerStates) {
    if (map == null) {
      return;
    }

    // Cancelling still runs the old animation's handlers, which drop merged markers and place its
    // final states before new ones are created.
    cancelCurrentAnimation(false);

    AnimatorSet animator = duration > 0 ? new AnimatorSet() : null;
    nodes.size();
    for (Pair<MarkerState, Long> pair : addedMarkerStates) {
      final MarkerItem node = getOrCreateNode(pair.first);
      // This is the id of the marker this one replaces; without it, or without animation, the
      // marker simply appears at its own point.
      final Long oldId = pair.second;
      if (oldId != null && animator != null) {
        MarkerItem old = nodes.get(oldId);
        if (old == null) {
          // Throws AssertionError, so a missing source marker aborts the whole call.
          failUnreachable();
          continue;
        }

        // Move the new marker from the position of the one it replaces.
        ValueAnimator positionAnimator = ValueAnimator.ofObject(POSITION_EVALUATOR,
            old.getPoint(), node.getState().getPoint());
        positionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
          @Override
          public void onAnimationUpdate(ValueAnimator animation) {
            node.setPoint((Point) animation.getAnimatedValue());
          }
        });
        positionAnimator.addListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationCancel(Animator animation) {
            node.setPoint(null);
          }
          @Override
          public void onAnimationEnd(Animator animation) {
            node.setPoint(null);
          }
        });
        animator.play(positionAnimator);
        // Shown at the old position right away so it does not appear at its destination before the
        // first frame.
        node.setPoint(old.getPoint());
      }
    }

    for (Pair<Long, Long> pair : removedMarkerIds) {
      // first is the marker to remove and second is the id of the state it merges into, looked up
      // in markerStates; without a target or without animation the marker is removed at once.
      if (pair.second != null && animator != null) {
        final MarkerItem node = nodes.get(pair.first);
        if (node == null) {
          failUnreachable();
          continue;
        }

        MarkerState target = markerStates.get(pair.second);
        if (target == null) {
          failUnreachable();
          continue;
        }

        // Move the removed marker into its target and drop it afterwards.
        ValueAnimator positionAnimator = ValueAnimator.ofObject(POSITION_EVALUATOR,
            node.getPoint(), target.getPoint());
        positionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
          @Override
          public void onAnimationUpdate(ValueAnimator animation) {
            node.setPoint((Point) animation.getAnimatedValue());
          }
        });
        positionAnimator.addListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationCancel(Animator animation) {
            // Whether the animation finishes or is cancelled, the merged marker is detached and
            // dropped from the table.
            node.updateMarker(null);
            nodes.remove(node.getState().getMarkerId());
          }
          @Override
          public void onAnimationEnd(Animator animation) {
            node.updateMarker(null);
            nodes.remove(node.getState().getMarkerId());
          }
        });
        animator.play(positionAnimator);
        node.setPoint(node.getPoint());
      } else {
        removeNode(pair.first);
      }
    }

    // A set with no child animations is never started, and currentAnimator stays null.
    if (animator != null && !animator.getChildAnimations().isEmpty()) {
      animator.setDuration(duration);
      animator.setInterpolator(new DecelerateInterpolator());
      animator.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationCancel(Animator animation) {
          currentAnimator = null;
          // After the set stops, each final state goes through getOrCreateNode, which adds any
          // marker still missing and replaces any whose state differs.
          for (MarkerState s : markerStates.values()) {
            getOrCreateNode(s);
          }
        }
        @Override
        public void onAnimationEnd(Animator animation) {
          currentAnimator = null;
          for (MarkerState s : markerStates.values()) {
            getOrCreateNode(s);
          }
        }
      });
      animator.start();
      // Stored so cancelCurrentAnimation can stop it; the set's own listeners reset it to null
      // when it finishes.
      currentAnimator = animator;
    }
  }

  public final void cancelCurrentAnimation(boolean immediately) {
    if (currentAnimator == null) {
      return;
    }

    if (immediately) {
      // end jumps each animation to its final value before finishing; cancel stops them where they
      // are.
      currentAnimator.end();
    } else {
      currentAnimator.cancel();
    }

    currentAnimator = null;
  }

  @NonNull
  public MarkerUpdater getConfig() {
    return config;
  }

  @NonNull
  public PointMarkerUpdater getLayer() {
    return layer;
  }

  public static void failUnreachable() {
    throw new AssertionError();
  }

  @NonNull
  public static final TypeEvaluator<Point> POSITION_EVALUATOR = new TypeEvaluator<Point>() {
    @Override
    public Point evaluate(float fraction, Point startValue, Point endValue) {
      // Linear interpolation on each axis: at fraction 0.5 from (0, 0) to (10, 20) the result is
      // (5, 10).
      double lat = startValue.x + (endValue.x - startValue.x) * fraction;
      double lng = startValue.y + (endValue.y - startValue.y) * fraction;

      return new Point(lat, lng);
    }
  };

}
