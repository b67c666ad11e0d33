/*
 * Stand-in for the advertiser's conversion server, which cannot be had here: GET conv?subparam=
 * records a conversion once per subparam and answers {"result", "errmsg"} (1 for a new
 * conversion, 0 "duplicate conversion" for a repeat, -1 without a subparam).
 */
package server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ConversionServer {
    public final Set<String> conversions = ConcurrentHashMap.newKeySet();
    public final LocalServer server;

    public ConversionServer() throws Exception {
        server = new LocalServer(false, request -> {
            String subparam = null;
            for (String pair : request.query == null ? new String[0] : request.query.split("&")) {
                if (pair.startsWith("subparam=")) {
                    subparam = URLDecoder.decode(pair.substring(9), StandardCharsets.UTF_8);
                }
            }
            if (!request.path.endsWith("/conv") || subparam == null) {
                return new LocalServer.Answer(200, "{\"result\":-1,\"errmsg\":\"no subparam\"}");
            }
            return new LocalServer.Answer(200, conversions.add(subparam)
                    ? "{\"result\":1,\"errmsg\":\"\"}" : "{\"result\":0,\"errmsg\":\"duplicate conversion\"}");
        });
    }
}
