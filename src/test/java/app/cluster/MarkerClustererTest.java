/*
 * Drives MarkerClusterer against a test NaverMap. Items are added or removed from the test thread,
 * the clusterer works on its own thread, and await pumps the main looper until the markers match.
 * Each marker is either a single point with an empty caption or a cluster captioned with its item
 * count. Each test starts from zoom 10 at 37.5, 127.0 and checks adding, removing, clearing,
 * detaching, zooming and cluster clicks.
 */
package app.cluster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.map.OverlayImages;
import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.NaverMap;
import com.naver.maps.map.CameraUpdate;
import com.naver.maps.map.overlay.Marker;
import com.naver.maps.map.overlay.Overlay;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MarkerClustererTest {
  /**
   * Item does not override equals, so every instance is a separate map key and a separate item,
   * even when two positions are equal.
   */
  static final class Item implements Clusterable {
    final LatLng position;

    Item(double latitude, double longitude) {
      position = new LatLng(latitude, longitude);
    }

    @Override
    public LatLng getPosition() {
      return position;
    }
  }

  private final NaverMap map = new NaverMap(1000, 1000);
  /**
   * An array, so that callback lambdas can set the flag; each test gets a fresh copy.
   */
  private final boolean[] called = {false};

  /** Lets the clusterer's thread and the main looper run until the condition holds. */
  static void await(BooleanSupplier condition) throws InterruptedException {
    // Gives up after 10 seconds.
    long end = System.currentTimeMillis() + 10_000;
    while (!condition.getAsBoolean()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      // Advancing the main looper by 50 ms runs posted marker updates and animation steps, and the
      // sleep gives the clusterer thread time to work.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      Thread.sleep(10);
    }
  }

  /** Caption of each marker on the map (a point's is ""), sorted. */
  private List<String> captions() {
    List<String> captions = new ArrayList<>();
    for (Overlay overlay : map.overlays) {
      captions.add(((Marker) overlay).getCaptionText());
    }
    // A null comparator sorts by natural order, so strings sort as text: "", "12", "120", "3".
    captions.sort(null);
    return captions;
  }

  private Marker markerCaptioned(String caption) {
    for (Overlay overlay : map.overlays) {
      if (((Marker) overlay).getCaptionText().equals(caption)) {
        return (Marker) overlay;
      }
    }
    throw new AssertionError("no marker " + caption);
  }

  private static Map<Item, Object> group(Map<Item, Object> items, double latitude, double longitude, int count) {
    for (int i = 0; i < count; i++) {
      // Each item is 1e-6 degrees (about 0.1 m) from the previous one, so a group stays together
      // at zoom 10 while every position differs.
      items.put(new Item(latitude + i * 1e-6, longitude), "data" + i);
    }
    return items;
  }

  private MarkerClusterer<Item> clusterer(int animation) {
    // The camera is reset before each clusterer is built, so every test starts from the same view.
    map.moveCamera(CameraUpdate.scrollAndZoomTo(new LatLng(37.5, 127.0), 10));
    return new MarkerClusterer.MarkerClustererBuilder<Item>().setMarkerSize(animation).build();
  }

  @Test
  public void addedItemsBecomeOneMarkerPerPointOrCluster() throws Exception {
    MarkerClusterer<Item> clusterer = clusterer(0);
    Map<Item, Object> items = group(new HashMap<>(), 37.5, 127.0, 3);
    group(items, 37.4, 126.85, 12);
    group(items, 37.6, 127.15, 120);
    Item alone = new Item(37.45, 127.2);
    items.put(alone, "alone");
    // Items are added before the map is attached. The markers appear only after setMap.
    clusterer.addItemsWithCallback(items, () -> called[0] = true);
    await(() -> called[0]);
    clusterer.setMap(map);
    await(() -> map.overlays.size() == 4);

    // Each group becomes one cluster captioned with its size, and the lone item becomes a point.
    assertEquals(List.of("", "12", "120", "3"), captions());
    // The icon grows with cluster size: small for 3, medium for 12 and large for 120.
    assertEquals(OverlayImages.clusterIconSmall, markerCaptioned("3").getIcon());
    assertEquals(OverlayImages.clusterIconMedium, markerCaptioned("12").getIcon());
    assertEquals(OverlayImages.clusterIconLarge, markerCaptioned("120").getIcon());
    assertEquals(alone.position, markerCaptioned("").getPosition());
    assertTrue(clusterer.contains(alone));
  }

  @Test
  public void addDropsNullKeysAndKnownItems() throws Exception {
    MarkerClusterer<Item> clusterer = clusterer(0);
    Item known = new Item(37.5, 127.0);
    clusterer.addItems(Map.of(known, "known"));
    clusterer.setMap(map);
    await(() -> map.overlays.size() == 1);

    Map<Item, Object> more = new HashMap<>();
    // HashMap accepts a null key. The clusterer drops it and skips the item it already holds, so
    // only one new point appears.
    more.put(null, "none");
    more.put(known, "again");
    Item added = new Item(37.45, 127.2);
    more.put(added, "added");
    clusterer.addItemsWithCallback(more, () -> called[0] = true);
    await(() -> called[0] && map.overlays.size() == 2);
    assertEquals(List.of("", ""), captions());
    assertTrue(clusterer.contains(added));
  }

  @Test
  public void removeShrinksClustersAndIgnoresUnknownItems() throws Exception {
    MarkerClusterer<Item> clusterer = clusterer(0);
    // The two items at 127.001 and the one at 127.0 form a cluster of 3 at zoom 10, and the lone
    // item stays a separate point.
    Map<Item, Object> items = group(new HashMap<>(), 37.5, 127.001, 2);
    Item inCluster = new Item(37.5, 127.0);
    items.put(inCluster, null);
    Item alone = new Item(37.45, 127.2);
    items.put(alone, null);
    clusterer.addItems(items);
    clusterer.setMap(map);
    await(() -> captions().equals(List.of("", "3")));

    clusterer.removeItemWithCallback(alone, () -> called[0] = true);
    await(() -> called[0] && captions().equals(List.of("3")));
    assertFalse(clusterer.contains(alone));
    // Removing a member of the cluster lowers its caption from 3 to 2.
    clusterer.removeItem(inCluster);
    await(() -> captions().equals(List.of("2")));

    called[0] = false;
    // Removing an unknown item never runs the callback and leaves the markers as they are.
    clusterer.removeItemWithCallback(new Item(1, 1), () -> called[0] = true);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    assertFalse(called[0]);
    assertEquals(List.of("2"), captions());
  }

  @Test
  public void clearAndDetachRemoveMarkers() throws Exception {
    MarkerClusterer<Item> clusterer = clusterer(0);
    clusterer.addItems(group(new HashMap<>(), 37.5, 127.0, 5));
    clusterer.setMap(map);
    await(() -> map.overlays.size() == 1);
    // Detaching removes the markers from the map, and attaching again rebuilds them from the items
    // the clusterer still holds.
    clusterer.setMap(null);
    await(() -> map.overlays.isEmpty());

    clusterer.setMap(map);
    await(() -> map.overlays.size() == 1);
    // Clearing removes the markers; the callback runs before the map is empty or along with it.
    clusterer.clearWithCallback(() -> called[0] = true);
    await(() -> called[0] && map.overlays.isEmpty());
    assertFalse(clusterer.contains(new Item(37.5, 127.0)));
  }

  @Test
  public void zoomingSplitsAndMergesWithAnimations() throws Exception {
    // A non-zero value is passed to the builder here, unlike the 0 used in the other tests.
    MarkerClusterer<Item> clusterer = clusterer(300);
    Map<Item, Object> items = new HashMap<>();
    items.put(new Item(37.5, 127.0), null);
    items.put(new Item(37.5, 127.001), null);
    clusterer.addItems(items);
    clusterer.setMap(map);
    // The two items are 0.001° of longitude apart (about 88 m at latitude 37.5). They merge at
    // zoom 10, split at zoom 18, and merge again on the way back out.
    await(() -> captions().equals(List.of("2")));

    map.moveCamera(CameraUpdate.scrollAndZoomTo(new LatLng(37.5, 127.0005), 18));
    await(() -> captions().equals(List.of("", "")));
    map.moveCamera(CameraUpdate.scrollAndZoomTo(new LatLng(37.5, 127.0005), 10));
    await(() -> captions().equals(List.of("2")));
  }

  @Test
  public void clusterClickZoomsPastItsMaxZoom() throws Exception {
    MarkerClusterer<Item> clusterer = clusterer(0);
    clusterer.addItems(group(new HashMap<>(), 37.5, 127.0, 4));
    clusterer.setMap(map);
    await(() -> map.overlays.size() == 1);

    // performClick returns true, so the cluster handles its own click.
    assertTrue(markerCaptioned("4").performClick());
    // the points never split within the levels (up to 20), so the camera goes to 21
    assertEquals(21, map.getCameraPosition().zoom, 0);
    // The camera is centred on the cluster's items to within 1e-4 degrees.
    assertEquals(37.5, map.getCameraPosition().target.latitude, 1e-4);
    assertEquals(127.0, map.getCameraPosition().target.longitude, 1e-4);
  }
}
