package com.lge.lgemembership;

import com.google.gson.Gson;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import android.os.Looper;

/**
 * The README's start: launches MainActivity and sends the call given by -Dchannel, -Dmethod and
 * -Dargs (JSON) through the engine's messenger, printing the reply. Tests use it too.
 */
@RunWith(RobolectricTestRunner.class)
public class CallChannel {

  /** Every answer a call got, in order. */
  public static final class Reply implements MethodChannel.Result {
    public final List<Object[]> answers = new ArrayList<>();

    @Override
    public void success(Object result) {
      answers.add(new Object[] {"success", result});
    }

    @Override
    public void error(String code, String message, Object details) {
      answers.add(new Object[] {"error", code, message, details});
    }

    @Override
    public void notImplemented() {
      answers.add(new Object[] {"notImplemented"});
    }

    public Object value() {
      if (answers.size() != 1 || !"success".equals(answers.get(0)[0])) {
        throw new AssertionError("not one success: " + this);
      }
      return answers.get(0)[1];
    }

    @Override
    public String toString() {
      StringBuilder text = new StringBuilder();
      for (Object[] answer : answers) {
        text.append(java.util.Arrays.toString(answer));
      }
      return text.length() == 0 ? "(no reply)" : text.toString();
    }
  }

  public static MainActivity launch() {
    return Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  /** Sends on channel (a MainActivity name without its prefix, or a plugin's full name). */
  public static Reply call(MainActivity activity, String channel, String method, Object arguments) {
    Reply reply = new Reply();
    String name = channel.contains("_") ? channel : MainActivity.CHANNEL_PREFIX + channel;
    activity.getFlutterEngine().getBinaryMessenger().send(name, new MethodCall(method, arguments), reply);
    Shadows.shadowOf(Looper.getMainLooper()).idle();
    return reply;
  }

  /** The app's place engine talks to the place-cloud stand-in for the run. */
  @Test
  public void send() throws Exception {
    try (server.PlaceCloudServer cloud = new server.PlaceCloudServer(java.nio.file.Paths.get("stubs/server/places.json"))) {
      System.setProperty("placecloud.base.url", cloud.url());
      String arguments = System.getProperty("args", "{}");
      Reply reply = call(launch(), System.getProperty("channel", "deviceId"),
          System.getProperty("method", "getId"), new Gson().fromJson(arguments, Object.class));
      System.out.println("reply: " + reply);
    }
  }
}
