/*
 * Gson targets for the place cloud's answers. Every answer shares the base fields (status, type,
 * reason, anid and config), and a search answer adds the place, nearby places, area names, fix,
 * public IP, advertisement and stations. Fields without SerializedName take their JSON keys from
 * their Java names, which is why Advertisement, Station and Config use snake_case fields.
 */
package com.alnozo.placeengine.cloud;

import com.alnozo.placeengine.GeoLocation;
import com.alnozo.placeengine.PlaceEngineState.Place;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** The place cloud's answers. Each carries status ("success" or "fail"), type and reason. */
public abstract class ResponseMessage {

    /**
     * anid and config sit on the base class, so any answer type can carry a new identity or new
     * settings for CloudClient.saveAnid and saveConfig.
     */
    public static class BaseResMessage {
        private String status;
        private String type;
        private String reason;
        private String anid;
        private Config config;

        public String getStatus() { return status; }

        public String getType() { return type; }

        public void setType(String type) { this.type = type; }

        public String getReason() { return reason; }

        public String getAnid() { return anid; }

        public Config getConfig() { return config; }
    }

    public static class AliveRes extends BaseResMessage {
    }

    public static class LeavePlaceRes extends BaseResMessage {
    }

    public static class RegisterUserRes extends BaseResMessage {
    }

    public static class ConfigSdkEventRes extends BaseResMessage {
    }

    public static class ReportPlaceEngState extends BaseResMessage {
    }

    public static class SearchPlaceRes extends BaseResMessage {
        /**
         * Place has no SerializedName keys, so its JSON uses Java names such as alnozoId and
         * publicIp, unlike the snake_case keys here.
         */
        private Place place;
        private String area;
        private String district;
        private String complex;
        private List<Place> nearbys;
        @SerializedName("geo_fence")
        private String geoFence;
        private GeoLocation location;
        @SerializedName("public_ip")
        private String publicIp;
        private Advertisement ad;
        private ArrayList<Station> stations;
        @SerializedName("request_id")
        private String requestId;

        public Place getPlace() { return place; }

        public void setPlace(Place place) { this.place = place; }

        public String getArea() { return area; }

        public String getDistrict() { return district; }

        public String getComplex() { return complex; }

        public List<Place> getNearbys() { return nearbys; }

        public String getGeoFence() { return geoFence; }

        public GeoLocation getLocation() { return location; }

        public void setLocation(GeoLocation location) { this.location = location; }

        public String getPublicIp() { return publicIp; }

        public Advertisement getAd() { return ad; }

        public ArrayList<Station> getStations() { return stations; }

        public String getRequestId() { return requestId; }
    }

    /** A campaign's notification; delay is in minutes, counted from time (epoch ms). */
    public static class Advertisement {
        private int campaign_id;
        private String alarm;
        private String delay_type;
        /**
         * In minutes: against a time of 1,000,000 ms, a delay of 5 falls at 1,000,000 + 5 × 60,000
         * = 1,300,000 ms.
         */
        private long delay;
        private String title;
        private String body;
        private long time;

        public int getCampaign_id() { return campaign_id; }

        public String getAlarm() { return alarm; }

        public String getDelay_type() { return delay_type; }

        public long getDelay() { return delay; }

        public String getTitle() { return title; }

        public String getBody() { return body; }

        public long getTime() { return time; }

        public void setTime(long time) { this.time = time; }
    }

    public static class Station {
        private String client_code;

        public String getClient_code() { return client_code; }
    }

    /** The engine's settings; CloudClient.saveConfig stores them for ConfigHelper. */
    public static class Config {
        /**
         * A key missing from the answer leaves an int at 0 and a boolean at false. Gson builds
         * this class through its no-argument constructor, so the field initializers run, and the
         * true defaults below survive an absent key.
         */
        public int config_id;
        public int engine_type;
        /**
         * 0 when absent, which saveConfig treats as no interval.
         */
        public int interval;
        public int upload_policy;
        public int ad;
        public boolean suspended;
        public boolean disabled;
        public boolean wifi_only_upload;
        public boolean foreground_service;
        public boolean fused_provider;
        public boolean station;
        // Left out of a config, these keep the engine's defaults.
        public boolean background = true;
        public boolean footprint_disabled;
        public boolean motion = true;
        public boolean scan = true;
        public boolean auto_update = true;
        public boolean tracking = true;
        /**
         * Null when absent, and saveConfig still writes it.
         */
        public String positioning_mode;
        public String app_name;
    }
}
