/*
 * Stand-in servers' common part: an HTTP or HTTPS server on this machine's loopback address that
 * records each request and answers it through the given function. HTTPS uses a self-signed
 * certificate for localhost made by the JDK's keytool; clientContext() trusts it.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Binds port 0 on the loopback address so the system picks a free port, which url() reads back
 * after start. The handler stores each request before calling the answer function, so received
 * also holds requests whose answer throws. An empty reply body is sent with length -1, meaning no
 * body. For HTTPS the keytool keystore is written to a temporary directory, loaded, and then the
 * file and directory are deleted. keyStore stays null for plain HTTP; url() uses that to pick the
 * scheme, and clientContext() needs it to be non-null.
 */
public final class LocalServer implements AutoCloseable {
    /** One received request. */
    public static final class Received {
        public final String method;
        public final String path;
        public final String query;
        public final com.sun.net.httpserver.Headers headers;
        public final String body;
        /** The client's address as the server sees it. */
        public final String remoteAddress;

        Received(HttpExchange exchange, String body) {
            this.remoteAddress = exchange.getRemoteAddress().getAddress().getHostAddress();
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            this.query = exchange.getRequestURI().getRawQuery();
            this.headers = exchange.getRequestHeaders();
            this.body = body;
        }
    }

    /** What the server answers: a status and a JSON body. */
    public static final class Answer {
        final int status;
        final String body;

        public Answer(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    private static final char[] PASSWORD = "localhost".toCharArray();
    public final List<Received> received = new CopyOnWriteArrayList<>();
    private final HttpServer server;
    private final KeyStore keyStore;

    public LocalServer(boolean https, Function<Received, Answer> answer) throws Exception {
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), 0);
        if (https) {
            keyStore = selfSigned();
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            HttpsServer httpsServer = HttpsServer.create(address, 0);
            httpsServer.setHttpsConfigurator(new HttpsConfigurator(context));
            server = httpsServer;
        } else {
            keyStore = null;
            server = HttpServer.create(address, 0);
        }
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                Received request = new Received(exchange, new String(in.readAllBytes(), StandardCharsets.UTF_8));
                received.add(request);
                Answer reply = answer.apply(request);
                byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
                exchange.getResponseBody().write(bytes);
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    private static KeyStore selfSigned() throws Exception {
        File dir = Files.createTempDirectory("localserver").toFile();
        File file = new File(dir, "localhost.p12");
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "localhost", "-keyalg", "RSA", "-keysize", "2048",
                "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-validity", "2",
                "-storetype", "PKCS12", "-keystore", file.getPath(),
                "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
                .redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(file)) {
            store.load(in, PASSWORD);
        }
        file.delete();
        dir.delete();
        return store;
    }

    /** A client context that trusts this server's certificate. */
    public SSLContext clientContext() throws Exception {
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        trusted.load(null, null);
        trusted.setCertificateEntry("localhost", keyStore.getCertificate("localhost"));
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(trusted);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trust.getTrustManagers(), null);
        return context;
    }

    /** The base URL, as http(s)://localhost:port/ */
    public String url() {
        return (keyStore != null ? "https" : "http") + "://localhost:" + server.getAddress().getPort() + "/";
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
