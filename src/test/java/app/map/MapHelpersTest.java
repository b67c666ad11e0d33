/*
 * Tests two map helpers against a map object sized in pixels. The first is a tracker that reports
 * which tile ids enter and leave view as the camera moves. The second picks the zoom at which
 * given bounds fill the padded map, clamped to the map's zoom range. Each test sets the camera
 * before it calls the helper whose output it checks.
 */
package app.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.geometry.LatLngBounds;
import com.naver.maps.map.NaverMap;
import com.naver.maps.map.CameraUpdate;
import com.naver.maps.map.TileId;
import geometry.Point;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapHelpersTest {

  @Test
  public void trackerReportsAddedAndRemovedTilesOnIdleOrCameraChange() {
    NaverMap map = new NaverMap(256, 256);
    map.moveCamera(CameraUpdate.scrollAndZoomTo(new LatLng(0, 0), 1));
    VisibleIdTracker tracker = new VisibleIdTracker();
    List<List<Long>> reports = new ArrayList<>();
    // The listener appends the added list and then the removed list, so each report takes two
    // slots: added ids at even indices and removed ids at the odd index after them.
    tracker.setListener((added, removed) -> {
      reports.add(added);
      reports.add(removed);
    });
    // Attaching the map reports at once, so the first pair is already at indices 0 and 1 when the
    // assertions run.
    tracker.setMap(map);
    // a 256-pixel view at zoom 1 centred on (0, 0) shows the four zoom-1 tiles around it
    assertEquals(4, reports.get(0).size());
    assertTrue(reports.get(0).contains(TileId.from(1, Point.fromLatLng(new LatLng(10, 10)))));

    // Zooming from 1 to 2 replaces the whole visible set: index 2 holds the four added zoom-2
    // tiles and index 3 holds the four zoom-1 tiles removed.
    map.moveCamera(CameraUpdate.scrollAndZoomTo(new LatLng(0, 0), 2));
    // at zoom 2 the clamped query (max 21) shows the four zoom-2 tiles around the centre
    assertEquals(4, reports.get(2).size());
    assertEquals(4, reports.get(3).size());
    assertTrue(reports.get(2).contains(TileId.from(2, Point.fromLatLng(new LatLng(-10, -10)))));

    // With camera-change reporting on and max zoom 1, moving to zoom 3 at the same centre adds no
    // report. Moving to (60, 90) adds exactly one added/removed pair.
    tracker.setUseCameraChange(true);
    tracker.setMaxZoom(1);
    int before = reports.size();
    map.moveCamera(CameraUpdate.scrollAndZoomTo(new LatLng(0, 0), 3));
    assertEquals(before, reports.size());
    map.moveCamera(CameraUpdate.scrollAndZoomTo(new LatLng(60, 90), 3));
    assertEquals(before + 2, reports.size());

    // Detaching the map reports an empty added list and a removed list of one id.
    tracker.setMap(null);
    assertTrue(reports.get(reports.size() - 2).isEmpty());
    assertEquals(1, reports.get(reports.size() - 1).size());
  }

  @Test
  public void fittingZoomFillsThePaddedMapWithinItsZoomRange() {
    NaverMap map = new NaverMap(1000, 800);
    map.moveCamera(CameraUpdate.scrollAndZoomTo(new LatLng(37.5, 127.0), 10));
    LatLngBounds bounds = new LatLngBounds(new LatLng(37.45, 126.95), new LatLng(37.55, 127.05));
    double zoom = ZoomCalculator.getFittingZoom(map, bounds, 100, 0, 100, 0);

    // The corners of the bounds are projected at the computed zoom to measure the pixel span they
    // take on screen.
    map.moveCamera(CameraUpdate.scrollAndZoomTo(new LatLng(37.5, 127.0), zoom));
    float left = map.getProjection().toScreenLocation(bounds.southWest, zoom, 0, 0, false).x;
    float right = map.getProjection().toScreenLocation(bounds.northEast, zoom, 0, 0, false).x;
    float top = map.getProjection().toScreenLocation(bounds.northEast, zoom, 0, 0, false).y;
    float bottom = map.getProjection().toScreenLocation(bounds.southWest, zoom, 0, 0, false).y;
    // the tighter side fills its room: 800 px wide or 800 px tall
    assertEquals(800, Math.max(right - left, bottom - top), 1);
    // Neither span may exceed the 800 px room by more than a pixel of rounding.
    assertTrue(right - left <= 801 && bottom - top <= 801);

    // The 0.1 degree box needs roughly 800 * 360 / (256 * 0.1) ≈ 11250 = 2^13.5, so about zoom
    // 13.5, and it is clamped down to 12. The 340 degree world box needs about zoom 2 across 1000
    // px, so it is clamped up to 5.
    map.setZoomBounds(5, 12);
    assertEquals(12, ZoomCalculator.getFittingZoom(map, bounds, 100, 0, 100, 0), 0);
    LatLngBounds world = new LatLngBounds(new LatLng(-80, -170), new LatLng(80, 170));
    assertEquals(5, ZoomCalculator.getFittingZoom(map, world, 0, 0, 0, 0), 0);
  }
}
