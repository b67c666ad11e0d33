/*
 * HTTPS GET client whose URL and query parameters are fixed at construction, with headers added
 * later through chained addHeader calls. execute joins the parameters onto the URL through
 * appendQuery and buildQuery, and sends the stored headers. It reads the body as UTF-8 text with
 * readStream and returns the status code and body in a Request. The stream and connection are
 * released in a finally block whether the call succeeds or throws.
 */
package network;

import logging.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpRequest {
    public final String url;
    public final Map<String, String> params;
    /**
     * Filled by addHeader; a repeated key replaces the earlier value, and only entries present
     * when execute runs are sent.
     */
    public final Map<String, String> headers;

    public HttpRequest(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;

        headers = new HashMap<>();
    }

    /**
     * Joins the entries as key=value pairs separated by &, in the map's iteration order,
     * URL-encoding values as UTF-8 and writing null values as empty. For example, {q: "a b", n:
     * null} gives q=a+b&n=, and an empty map gives "".
     */
    public final String buildQuery(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();

        Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
        if (!it.hasNext()) {
            return "";
        }
        Map.Entry<String, String> entry = it.next();

        builder.append(entry.getKey());
        builder.append("=");
        String initialValue;
        if (entry.getValue() == null) {
            initialValue = "";
        } else {
            initialValue = URLEncoder.encode(entry.getValue(), "UTF-8");
        }
        builder.append(initialValue);

        while (it.hasNext()) {
            entry = it.next();

            builder.append("&");
            builder.append(entry.getKey());
            builder.append("=");
            String value;
            if (entry.getValue() == null) {
                value = "";
            } else {
                value = URLEncoder.encode(entry.getValue(), "UTF-8");
            }
            builder.append(value);
        }

        return builder.toString();
    }

    /**
     * A base without ? gets ?q=1 appended, one containing ? gets &q=1, and one already ending in &
     * gets just q=1; an empty query leaves url unchanged.
     */
    public final String appendQuery(String url, Map<String, String> params) throws UnsupportedEncodingException {
        String queryStr = buildQuery(params);
        if (queryStr.isEmpty()) {
            return url;
        }

        if (!url.contains("?")) {
            return url + "?" + queryStr;
        }

        if (!url.endsWith("&")) {
            return url + "&" + queryStr;
        } else {
            return url + queryStr;
        }
    }

    public Request execute() throws IOException {
        InputStream stream = null;
        HttpsURLConnection connection = null;
        int statusCode;
        String body = null;
        try {
            String query = appendQuery(this.url, this.params);
            Logger.getInstance().i("GET Request URL: " + query);

            URL url = new URL(query);
            // The cast requires an https URL; both timeouts are 10 seconds.
            connection = (HttpsURLConnection) url.openConnection();
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.setRequestMethod("GET");

            for (Map.Entry<String, String> entry : headers.entrySet()) {
                connection.addRequestProperty(entry.getKey(), entry.getValue());
            }

            connection.connect();

            // For error status codes, HttpURLConnection's getInputStream throws, so execute then
            // ends with an IOException instead of returning a Request.
            statusCode = connection.getResponseCode();
            stream = connection.getInputStream();

            if (stream != null) {
                body = readStream(stream);
            }
        } finally {
            if (stream != null) {
                stream.close();
            }

            if (connection != null) {
                connection.disconnect();
            }
        }

        return new Request(statusCode, body);
    }

    public HttpRequest addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    /**
     * Reads the whole stream into one string in chunks of up to 8192 chars until read returns -1,
     * leaving the stream open; execute closes it in its finally block.
     */
    public final String readStream(InputStream is) throws IOException {
        Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        char[] rawBuffer = new char[8192];
        StringBuilder buffer = new StringBuilder();
        int readSize;

        while ((readSize = reader.read(rawBuffer)) != -1) {
            buffer.append(rawBuffer, 0, readSize);
        }
        return buffer.toString();
    }
}
