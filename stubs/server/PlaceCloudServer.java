/*
 * Stand-in for the place cloud, a server that cannot be had here: it answers the engine's
 * requests (CloudClient's endpoints) on this machine from the place list it is given (a JSON file
 * like places.json beside this file: a config, stations by client code, and places with their
 * position and Wi-Fi footprint).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Parses the place list once at construction and answers over plain HTTP from it. registeruser
 * hands out ids anid-1, anid-2 and so on, counted from the ids already kept, and searchplace
 * answers only for a kept anid. A search prefers a place whose footprint shares a BSSID with the
 * scan, taking the last such place in list order with accuracy 1. Otherwise it takes the nearest
 * place within 1000 m, with accuracy falling linearly, so 250 m gives 0.75. The place's ad is
 * moved out to a top-level field, and unknown paths get 404.
 */
public final class PlaceCloudServer implements AutoCloseable {
    /** How far from a place a fix still finds it, in metres. */
    static final double REACH_METRES = 1000;
    public final LocalServer server;
    private final JsonObject data;
    private final Set<String> anids = ConcurrentHashMap.newKeySet();

    public PlaceCloudServer(Path places) throws Exception {
        data = JsonParser.parseString(Files.readString(places)).getAsJsonObject();
        server = new LocalServer(false, this::answer);
    }

    public String url() {
        return server.url();
    }

    private LocalServer.Answer answer(LocalServer.Received request) {
        JsonObject body = request.body.isEmpty() ? new JsonObject() : JsonParser.parseString(request.body).getAsJsonObject();
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "success");
        reply.add("type", body.get("type"));
        switch (request.path) {
            case "/registeruser": {
                String anid = "anid-" + (anids.size() + 1);
                anids.add(anid);
                reply.addProperty("anid", anid);
                reply.add("config", data.get("config"));
                break;
            }
            case "/configevent":
            case "/statelog":
                reply.add("config", data.get("config"));
                break;
            case "/searchplace":
                if (!body.has("anid") || !anids.contains(body.get("anid").getAsString())) {
                    reply.addProperty("status", "fail");
                    reply.addProperty("reason", "Not Allowed Client");
                    break;
                }
                search(body, reply, request.remoteAddress);
                reply.add("stations", data.get("stations"));
                break;
            case "/alive":
            case "/leaveplace":
            case "/campaignresult":
                break;
            default:
                return new LocalServer.Answer(404, "{\"reason\":\"no such endpoint\"}");
        }
        return new LocalServer.Answer(200, new Gson().toJson(reply));
    }

    /** The place whose footprint shares a BSSID with the scan, else the nearest within reach. */
    private void search(JsonObject body, JsonObject reply, String clientAddress) {
        if ("searchplace_ip".equals(body.get("type").getAsString())) {
            reply.addProperty("public_ip", clientAddress);
        }
        JsonObject found = null;
        float accuracy = 0;
        if (body.has("scan")) {
            for (JsonElement place : data.getAsJsonArray("places")) {
                // a place without a footprint matches no scan
                if (!place.getAsJsonObject().has("footprint")) continue;
                for (JsonElement ap : place.getAsJsonObject().getAsJsonArray("footprint")) {
                    for (JsonElement seen : body.getAsJsonArray("scan")) {
                        if (ap.getAsJsonObject().get("bssid").equals(seen.getAsJsonObject().get("bssid"))) {
                            found = place.getAsJsonObject();
                            accuracy = 1;
                        }
                    }
                }
            }
        }
        if (found == null && body.has("location")) {
            JsonObject location = body.getAsJsonObject("location");
            double nearest = REACH_METRES;
            for (JsonElement element : data.getAsJsonArray("places")) {
                JsonObject place = element.getAsJsonObject();
                double distance = metres(location.get("lat").getAsDouble(), location.get("lng").getAsDouble(),
                        place.get("latitude").getAsDouble(), place.get("longitude").getAsDouble());
                if (distance <= nearest) {
                    nearest = distance;
                    found = place;
                    accuracy = (float) (1 - distance / REACH_METRES);
                }
            }
        }
        if (found != null) {
            JsonObject place = found.deepCopy();
            place.remove("ad");
            place.addProperty("accuracy", accuracy);
            reply.add("place", place);
            if (found.has("ad")) reply.add("ad", found.get("ad"));
        }
    }

    /** The great-circle distance on a sphere of the Earth's mean radius. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371008.8 * Math.asin(Math.sqrt(a));
    }

    @Override
    public void close() {
        server.close();
    }
}
