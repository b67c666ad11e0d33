/*
 * Sends method calls on the plugin channel through CallChannel.call on a launched activity and
 * reads the replies. value() must get a single success; answers.get(0)[1] gives an error's code.
 * One test sets key and secret, registers the device with setDevice, then works tags, identity and
 * push flags. Another stores pushes, then pages them, reports on them and reads their content, and
 * checks what missing or wrong arguments do. The last wires the plugin through registerWith to an
 * outside registrar's messenger.
 */
package com.belnovex.belnovex_plugin;

import static com.lge.lgemembership.CallChannel.call;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import com.lge.lgemembership.CallChannel;
import com.lge.lgemembership.MainActivity;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.PluginRegistry;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BelnovexPluginTest {
  /**
   * JUnit makes a new instance per test, so each test gets its own launched activity.
   */
  private final MainActivity activity = CallChannel.launch();
  /**
   * The success body that setup, tag, push and identity calls return as a string.
   */
  private static final String OK = "{\"code\":\"200\", \"message\":\"OK\"}";

  /**
   * Parses the single success value as a JSON string; if the reply is not exactly one success,
   * value() throws an AssertionError.
   */
  private JSONObject json(String method, Object arguments) throws Exception {
    return new JSONObject((String) call(activity, "belnovex_plugin", method, arguments).value());
  }

  @Test
  public void setsUpRegistersAndKeepsTagsAndIdentity() throws Exception {
    // setAppKey with no appKey leaves the plugin unkeyed, so setDevice answers error "401".
    call(activity, "belnovex_plugin", "setAppKey", Map.of());
    assertEquals("401", call(activity, "belnovex_plugin", "setDevice", null).answers.get(0)[1]);
    assertNull(call(activity, "belnovex_plugin", "setAppKey", Map.of("appKey", "key")).value());
    call(activity, "belnovex_plugin", "setAppSecret", Map.of("appSecret", "secret"));
    // Before setDevice succeeds, getDeviceTag answers error "404".
    assertEquals("404", call(activity, "belnovex_plugin", "getDeviceTag", null).answers.get(0)[1]);
    assertEquals(OK, call(activity, "belnovex_plugin", "setDevice", null).value());
    assertTrue(((String) call(activity, "belnovex_plugin", "getToken", null).value()).length() > 0);

    // After adding "vip" and "new" and removing "new", the device keeps ["vip"] while getAllTag
    // still lists both, in the order ["new","vip"].
    assertEquals(OK, call(activity, "belnovex_plugin", "setTag", Map.of("tag", "vip")).value());
    call(activity, "belnovex_plugin", "setTag", Map.of("tag", "new"));
    call(activity, "belnovex_plugin", "removeTag", Map.of("tag", "new"));
    JSONObject tags = json("getDeviceTag", null);
    assertEquals("[\"vip\"]", tags.getJSONArray("tags").toString());
    assertEquals("200", tags.getString("code"));
    assertEquals("[\"new\",\"vip\"]", json("getAllTag", null).getJSONArray("tags").toString());
    call(activity, "belnovex_plugin", "removeAllTag", null);
    assertEquals(0, json("getDeviceTag", null).getJSONArray("tags").length());

    // removeIdentity turns identity into JSON null, not an empty string.
    call(activity, "belnovex_plugin", "setIdentity", Map.of("identity", "member-1"));
    assertEquals("member-1", json("getDeviceInfo", null).getString("identity"));
    call(activity, "belnovex_plugin", "removeIdentity", null);
    assertTrue(json("getDeviceInfo", null).isNull("identity"));
    // isReceiveMessage false in setUniqueIdentity is what makes pushEnable read false below.
    Map<String, Object> unique = new HashMap<>();
    unique.put("identity", "member-2");
    unique.put("isReceiveMessage", false);
    assertEquals(OK, call(activity, "belnovex_plugin", "setUniqueIdentity", unique).value());
    call(activity, "belnovex_plugin", "setPushAlive", Map.of("isAlive", false));
    // setAdvertisePushEnable reads the "isAlive" key, so true here sets advertisePushEnable.
    call(activity, "belnovex_plugin", "setAdvertisePushEnable", Map.of("isAlive", true));
    JSONObject info = json("getDeviceInfo", null);
    assertEquals("member-2", info.getString("identity"));
    assertEquals(false, info.getBoolean("pushEnable"));
    assertEquals(false, info.getBoolean("pushAlive"));
    assertEquals(true, info.getBoolean("advertisePushEnable"));
    call(activity, "belnovex_plugin", "setPushEnable", Map.of("isEnable", true));
    assertEquals(true, json("getDeviceInfo", null).getBoolean("pushEnable"));
  }

  @Test
  public void keepsReceivedPushesForListPagesAndContent() throws Exception {
    call(activity, "belnovex_plugin", "setAppKey", Map.of("appKey", "key"));
    call(activity, "belnovex_plugin", "setAppSecret", Map.of("appSecret", "secret"));
    call(activity, "belnovex_plugin", "setDevice", null);
    // Stores pushes p1 to p3. A push without idx is refused with "400" and not counted, so three
    // are received.
    for (int i = 1; i <= 3; i++) {
      assertEquals(OK, call(activity, "belnovex_plugin", "checkPush",
          new HashMap<>(Map.of("idx", "p" + i, "mode", "N", "title", "t" + i))).value());
    }
    assertEquals("400", call(activity, "belnovex_plugin", "checkPush", new HashMap<>(Map.of("title", "x")))
        .answers.get(0)[1]);

    assertEquals(3, json("getPushList", null).getJSONArray("list").length());
    // Page 2 at two per page over three pushes holds one item, p1, so page 1 holds p3 and p2.
    JSONObject page = json("getPushListPage", Map.of("page", 2, "listcnt", 2L));
    assertEquals(1, page.getJSONArray("list").length());
    assertEquals("p1", page.getJSONArray("list").getJSONObject(0).getString("idx"));
    assertEquals(3, json("getAppReport", null).getInt("received"));
    // Content is looked up by the payload's idx; an unknown idx such as p9 answers "404".
    JSONObject content = json("getPushContent", Map.of("payload", Map.of("idx", "p2", "mode", "N")));
    assertEquals("t2", content.getJSONObject("content").getString("title"));
    assertEquals("404", call(activity, "belnovex_plugin", "getPushContent",
        Map.of("payload", Map.of("idx", "p9"))).answers.get(0)[1]);

    // the paths the comments name: no payload is an error, missing arguments throw
    assertEquals("INVALID_ARGUMENT", call(activity, "belnovex_plugin", "getPushContent", Map.of()).answers.get(0)[1]);
    // getPushListPage without listcnt, removeTag without tag and setPushAlive without isAlive
    // throw NullPointerException, and a non-map argument throws ClassCastException; none of them
    // becomes an error reply.
    assertThrows(NullPointerException.class, () -> call(activity, "belnovex_plugin", "getPushListPage", Map.of("page", 1)));
    assertThrows(NullPointerException.class, () -> call(activity, "belnovex_plugin", "removeTag", Map.of()));
    assertThrows(NullPointerException.class, () -> call(activity, "belnovex_plugin", "setPushAlive", Map.of()));
    assertThrows(ClassCastException.class, () -> call(activity, "belnovex_plugin", "checkPush", "not a map"));
  }

  @Test
  public void registerWithAttachesToTheRegistrarsMessenger() {
    // The activity engine's messenger, handed to registerWith through a registrar that also gives
    // the application context.
    BinaryMessenger messenger = activity.getFlutterEngine().getBinaryMessenger();
    BelnovexPlugin.registerWith(new PluginRegistry.Registrar() {
      @Override
      public BinaryMessenger messenger() {
        return messenger;
      }

      @Override
      public Context context() {
        return activity.getApplicationContext();
      }
    });
    CallChannel.Reply reply = new CallChannel.Reply();
    // The message is sent straight on the messenger, not through call, and the looper is not
    // idled; the notImplemented answer is already in place when the assertion runs.
    messenger.send("belnovex_plugin", new MethodCall("unknown", null), reply);
    assertArrayEquals(new Object[] {"notImplemented"}, reply.answers.get(0));
    call(activity, "belnovex_plugin", "getToken", null).value(); // answered with the registrar's context
  }
}
