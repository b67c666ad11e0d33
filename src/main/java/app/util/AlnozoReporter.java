package app.util;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import network.HttpRequest;

/** Sends a report to the report server, off the calling thread. */
public final class AlnozoReporter {
    /** The report server's URL; a run points it elsewhere with -Dalnozo.report.url. */
    public static volatile String reportUrl = System.getProperty("alnozo.report.url", "https://localhost:8443/alnozo");

    private AlnozoReporter() {
    }

    /** The payload goes as the "data" query parameter and the date as "date". */
    public static Thread send(Context context, JsonObject payload, String date) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("data", payload.toString());
        params.put("date", date);
        HttpRequest request = new HttpRequest(reportUrl, params).addHeader("Content-Type", "application/json");
        Thread thread = new Thread(() -> {
            try {
                request.execute();
            } catch (IOException e) {
                Log.w("AlnozoReporter", "report failed", e);
            }
        });
        thread.start();
        return thread;
    }
}
