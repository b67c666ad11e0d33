/*
 * Checks the channel wrappers around a Flutter MethodCall. ForwardingMethodCall reads the call's
 * arguments and passes each result to a CallChannel.Reply in order. MethodCallRequest stores its
 * outcome and builds result or error envelopes, but builds none when it is flagged. ResultRunner
 * runs its action when execute is called.
 */
package app.channel2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.codec.Codec;
import com.lge.lgemembership.CallChannel;
import io.flutter.plugin.common.MethodCall;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;

public class Channel2Test {

  @Test
  public void forwardingCallReadsArgumentsAndPassesResults() {
    CallChannel.Reply reply = new CallChannel.Reply();
    ForwardingMethodCall call = new ForwardingMethodCall(
        new MethodCall("query", Map.of("sql", "x", "noResult", true, "transactionId", 3)), reply);
    assertEquals("query", call.getMethod());
    assertEquals("x", call.argument("sql"));
    assertTrue(call.hasArgument("sql"));
    // "noResult" set to true makes the call flagged, and "transactionId" supplies the integer
    // argument.
    assertTrue(call.isFlagged());
    assertEquals(Integer.valueOf(3), call.getIntegerArgument());
    assertEquals(Codec.STANDARD, call.getMessageCodec());

    call.success(1);
    call.error("E", "m", null);
    // Each answer is recorded in call order, and element 1 holds the result or the error code.
    assertEquals(1, reply.answers.get(0)[1]);
    assertEquals("E", reply.answers.get(1)[1]);
  }

  @Test
  public void requestBuildsEnvelopesUnlessFlagged() {
    Map<String, Object> arguments = new HashMap<>(Map.of("method", "update", "continueOnError", true));
    MethodCallRequest request = new MethodCallRequest(arguments, false);
    assertEquals("update", request.getMethod());
    // "continueOnError" set to true makes the request enabled.
    assertTrue(request.isEnabled());
    request.success(List.of(1));
    request.error("code", "message", "data");

    List<Map<String, Object>> target = new ArrayList<>();
    request.appendSuccessEnvelope(target);
    request.appendErrorEnvelope(target);
    // A success envelope maps "result" to the value. An error envelope nests code, message and
    // data under "error".
    assertEquals(Map.of("result", List.of(1)), target.get(0));
    assertEquals(Map.of("code", "code", "message", "message", "data", "data"), target.get(1).get("error"));
    CallChannel.Reply reply = new CallChannel.Reply();
    request.sendError(reply);
    // sendError passes the stored error to the reply, with the message in element 2.
    assertEquals("message", reply.answers.get(0)[2]);

    MethodCallRequest flagged = new MethodCallRequest(arguments, true);
    List<Map<String, Object>> none = new ArrayList<>();
    flagged.appendSuccessEnvelope(none);
    flagged.appendErrorEnvelope(none);
    // A flagged request adds no envelope of either kind.
    assertTrue(none.isEmpty());

    boolean[] ran = {false};
    new ResultRunner(request, () -> ran[0] = true).execute();
    assertTrue(ran[0]);
    // A request with no arguments is not flagged.
    assertFalse(new MethodCallRequest(new HashMap<>(), false).isFlagged());
  }
}
