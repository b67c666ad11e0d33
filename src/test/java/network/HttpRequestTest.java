/*
 * Robolectric tests of HttpRequest: query building and stream reading on their own, then a real
 * HTTPS exchange with a LocalServer covering headers and error statuses.
 */
package network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.net.ssl.HttpsURLConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

  @Test
  public void buildsQueriesOnEachKindOfUrl() throws Exception {
    // Insertion order fixes the query order. Form encoding turns the space into + and & into %26,
    // and the null value becomes an empty b=.
    Map<String, String> params = new LinkedHashMap<>();
    params.put("a", "x y&z");
    params.put("b", null);
    HttpRequest request = new HttpRequest("https://h/p", params);
    assertEquals("a=x+y%26z&b=", request.buildQuery(params));
    assertEquals("https://h/p?a=x+y%26z&b=", request.appendQuery("https://h/p", params));
    // An existing query is joined with &, and a trailing & is not doubled. An empty map leaves the
    // URL without a ?.
    assertEquals("https://h/p?c=1&a=x+y%26z&b=", request.appendQuery("https://h/p?c=1", params));
    assertEquals("https://h/p?c=1&a=x+y%26z&b=", request.appendQuery("https://h/p?c=1&", params));
    assertEquals("https://h/p", request.appendQuery("https://h/p", Map.of()));
    // 9000 two-byte characters make 18000 UTF-8 bytes, and readStream must return them unchanged.
    String long8k = "\u00e9".repeat(9000);
    assertEquals(long8k, request.readStream(new ByteArrayInputStream(long8k.getBytes(StandardCharsets.UTF_8))));
  }

  @Test
  public void sendsHeadersAndReadsTheReplyOrThrowsOnErrorStatus() throws Exception {
    try (LocalServer server = new LocalServer(true, r -> new LocalServer.Answer(
        r.path.equals("/missing") ? 404 : 200, "{\"seen\":\"" + r.query + "\"}"))) {
      HttpsURLConnection.setDefaultSSLSocketFactory(server.clientContext().getSocketFactory());
      // The server's first X-Key value is k, so the later addHeader for the same name wins.
      Request reply = new HttpRequest(server.url() + "ok", Map.of("q", "1"))
          .addHeader("X-Key", "old").addHeader("X-Key", "k").execute();
      assertEquals(200, reply.statusCode);
      assertEquals("{\"seen\":\"q=1\"}", reply.body);
      assertEquals("k", server.received.get(0).headers.getFirst("X-Key"));

      // A 404 status is thrown as an IOException instead of being returned as a Request.
      assertThrows(IOException.class, () -> new HttpRequest(server.url() + "missing", Map.of()).execute());
    }
  }
}
