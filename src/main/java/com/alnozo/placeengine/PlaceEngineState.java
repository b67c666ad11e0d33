/*
 * Carries one result the engine publishes: a status code and message, the place cloud's answer
 * (area, district, complex, geofence, nearby places, advertisement, request id), and the fix and
 * scan behind it. The nested Place holds one place and is built through empty, create, copy or
 * asMoved. Copies share the footprint list and the advertisement with their source. isValid reads
 * accuracy against radius, isStable reads it against 1, and normalize clamps it into 0 to 1.
 */
package com.alnozo.placeengine;

import android.content.Context;

import com.alnozo.placeengine.cloud.ResponseMessage;

import java.util.List;

import scan.ScanInfo;
import scan.wifiScan;

/** One result the engine publishes to its PlaceResultListener. */
public class PlaceEngineState {
    /**
     * Marked transient, so Gson and Java serialization skip it, and turning a state into JSON
     * leaves the Context out.
     */
    public final transient Context context;
    /** 0 success, -1 refused or failed with message, -3 network failure, -4 HTTP error. */
    public int code;
    public String message;
    public int status;
    public int type;
    public int category;
    public int networkState;
    public int resultType;
    public int searchType;
    public int placeType;
    public String fallback;
    public String publicIp;
    public String requestId;
    public String area;
    public String district;
    public String complex;
    public String geoFence;
    public List<Place> nearbys;
    public Place place;
    public GeoLocation location;
    public ScanInfo scanData;
    public ResponseMessage.Advertisement advertisement;

    public PlaceEngineState(Context context) {
        this.context = context;
    }

    /**
     * A place as the place cloud names it. alnozoId 0 is an unknown place, told apart by its
     * address; accuracy is the cloud's confidence (0 to 1), judged against radius. time is the
     * elapsedRealtime entry stamp, replaced with the dwell in seconds when the place is reported.
     */
    public static class Place {
        public long alnozoId;
        public String name;
        public String address;
        public String publicIp;
        public String boundary;
        public String extra;
        public double latitude;
        public double longitude;
        public float accuracy;
        public float radius;
        public long time;
        public boolean moved;
        public List<wifiScan> footprint;
        public ResponseMessage.Advertisement advertisement;

        /**
         * All fields keep their defaults. alnozoId is 0, so this is an unknown place, and accuracy
         * and radius are both 0, so isValid is false.
         */
        public static Place empty() {
            return new Place();
        }

        /**
         * alnozoId stays 0, so the result counts as an unknown place, and address stays null until
         * setAddress is called.
         */
        public static Place create(String publicIp, double latitude, double longitude) {
            Place place = new Place();
            place.publicIp = publicIp;
            place.latitude = latitude;
            place.longitude = longitude;
            return place;
        }

        /**
         * A null source gives an empty place. The footprint list and the advertisement are copied
         * as references, so a change to the list through the copy also changes the source.
         */
        public static Place copy(Place from) {
            Place place = new Place();
            if (from != null) {
                place.alnozoId = from.alnozoId;
                place.name = from.name;
                place.address = from.address;
                place.publicIp = from.publicIp;
                place.boundary = from.boundary;
                place.extra = from.extra;
                place.latitude = from.latitude;
                place.longitude = from.longitude;
                place.accuracy = from.accuracy;
                place.radius = from.radius;
                place.time = from.time;
                place.moved = from.moved;
                place.footprint = from.footprint;
                place.advertisement = from.advertisement;
            }
            return place;
        }

        /** A copy that stands for a move away from the place. */
        public static Place asMoved(Place from) {
            // Built on copy, so a null source gives an empty place with moved set, and the
            // footprint list stays shared with the source.
            Place place = copy(from);
            place.moved = true;
            return place;
        }

        /**
         * True only when accuracy is strictly above radius. Accuracy 0.8 with radius 0.5 passes,
         * while 0.5 against 0.5 fails.
         */
        public boolean isValid() { return accuracy > radius; }

        /**
         * After normalize this holds only at exactly 1.0, but an unclamped 1.2 also counts as
         * stable.
         */
        public boolean isStable() { return accuracy >= 1.0F; }

        public boolean isMoved() { return moved; }

        /**
         * Clamps into 0 to 1, so 1.3 becomes 1.0 and -0.2 becomes 0.0. A NaN accuracy comes out of
         * both calls as NaN.
         */
        public void normalize() { accuracy = Math.max(0F, Math.min(1F, accuracy)); }

        /** Restarts the visit. */
        public void reset() { time = 0; }

        public long getTime() { return time; }

        public void setTime(long time) { this.time = time; }

        public void setAlnozoId(long alnozoId) { this.alnozoId = alnozoId; }

        public void setName(String name) { this.name = name; }

        public String getAddress() { return address; }

        public void setAddress(String address) { this.address = address; }

        public void setBoundary(String boundary) { this.boundary = boundary; }

        public void setPublicIp(String publicIp) { this.publicIp = publicIp; }

        public float getAccuracy() { return accuracy; }

        public void setAccuracy(float accuracy) { this.accuracy = accuracy; }

        public float getRadius() { return radius; }

        public void setRadius(float radius) { this.radius = radius; }

        public double getLatitude() { return latitude; }

        public void setLatitude(double latitude) { this.latitude = latitude; }

        public double getLongitude() { return longitude; }

        public void setLongitude(double longitude) { this.longitude = longitude; }
    }
}
