/*
 * Sends each kind of place-cloud request as a JSON POST through Retrofit and routes the answer to
 * a callback built for that kind. The constructor reuses one OkHttpClient through
 * CloudSender.sessionClient. It stores its Context in a static field that every instance and
 * saveConfig use. send picks the endpoint by the request's runtime class, and only a place search
 * passes the caller's listener and a fresh PlaceEngineState to its callback. saveConfig and
 * saveAnid persist what the cloud returns, so later requests and settings reads see it.
 */
package com.alnozo.placeengine.cloud;

import android.content.Context;
import android.location.Location;

import com.alnozo.placeengine.GeoLocation;
import com.alnozo.placeengine.PlaceEngineState;

import listeners.PlaceResultListener;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import storage.CacheStore;

/**
 * The place cloud's client. Its base URL is the setting "placecloud.base.url"; each request type
 * goes to its endpoint and its answer to the callback that handles it.
 */
public final class CloudClient {
    /**
     * Static, so each new CloudClient overwrites it for all instances, and saveConfig and saveAnid
     * write through whichever context was set last.
     */
    public static Context context;
    private final Api api;

    interface Api {
        @POST("searchplace")
        Call<ResponseMessage.SearchPlaceRes> searchPlace(@Body LocationScanRequest request);

        @POST("registeruser")
        Call<ResponseMessage.RegisterUserRes> registerUser(@Body ConfigRequest request);

        @POST("configevent")
        Call<ResponseMessage.ConfigSdkEventRes> configEvent(@Body ConfigEventRequest request);

        @POST("alive")
        Call<ResponseMessage.AliveRes> alive(@Body HeartbeatRequest request);

        @POST("statelog")
        Call<ResponseMessage.ReportPlaceEngState> stateLog(@Body StateLogRequest request);

        @POST("leaveplace")
        Call<ResponseMessage.LeavePlaceRes> leavePlace(@Body PlaceResponse request);

        @POST("campaignresult")
        Call<ResponseMessage.BaseResMessage> campaignResult(@Body CampaignResult request);
    }

    public CloudClient(Context c) {
        context = c;
        // Creates the shared OkHttpClient only once. Later clients reuse it, and its connection
        // pool with it.
        if (CloudSender.sessionClient == null) CloudSender.sessionClient = new OkHttpClient();
        // Retrofit requires a base URL ending in '/' and resolves the endpoint paths against it,
        // so a setting without the slash makes build throw.
        api = new Retrofit.Builder()
                .baseUrl(System.getProperty("placecloud.base.url", "http://localhost:8090/"))
                .client(CloudSender.sessionClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Api.class);
    }

    public void send(CloudRequest request, PlaceResultListener listener) {
        // The search's LocationInfo is rebuilt as an android Location, so the state's GeoLocation
        // starts from the fix that was sent. With no fix, state.location stays null.
        if (request instanceof LocationScanRequest) {
            LocationScanRequest search = (LocationScanRequest) request;
            PlaceEngineState state = new PlaceEngineState(context);
            LocationInfo info = search.getLocation();
            if (info != null) {
                Location location = new Location(info.getProvider());
                location.setLatitude(info.getLat());
                location.setLongitude(info.getLng());
                location.setAccuracy(info.getAccuracy());
                location.setTime(info.getTime());
                state.location = new GeoLocation(location);
            }
            Call<ResponseMessage.SearchPlaceRes> call = api.searchPlace(search);
            // Kept in CloudSender.sessionCall so the search in flight can be reached there.
            // CloudSender.resetState clears it.
            CloudSender.sessionCall = call;
            call.enqueue(new SearchPlaceCallback(listener, state, this, search));
        } else if (request instanceof HeartbeatRequest) {
            api.alive((HeartbeatRequest) request).enqueue(new AliveCallback(this, (HeartbeatRequest) request));
        } else if (request instanceof ConfigEventRequest) {
            ConfigEventRequest event = (ConfigEventRequest) request;
            api.configEvent(event).enqueue(new ConfigEventCallback(this, event));
        } else if (request instanceof ConfigRequest) {
            api.registerUser((ConfigRequest) request).enqueue(new RegisterUserCallback(this, (ConfigRequest) request));
        } else if (request instanceof StateLogRequest) {
            api.stateLog((StateLogRequest) request).enqueue(new ReportStateCallback(this, (StateLogRequest) request));
        } else if (request instanceof PlaceResponse) {
            api.leavePlace((PlaceResponse) request).enqueue(new LeavePlaceCallback(this, (PlaceResponse) request));
        } else if (request instanceof CampaignResult) {
            api.campaignResult((CampaignResult) request).enqueue(new NoOpCallback(request.getType()));
        }
    }

    /** Stores the settings that ConfigHelper and the engine read. */
    public void saveConfig(ResponseMessage.Config config) {
        // Each boolean is stored as 1 or 0. Strings are stored as given, which can be null when
        // the key was missing from the answer.
        if (config == null) return;
        CacheStore.putInt(context, "config_id", config.config_id, false);
        CacheStore.putInt(context, "cfg_engine_type", config.engine_type, false);
        // Only a positive interval is stored, so a config without one, which Gson leaves at 0,
        // keeps the interval stored before.
        if (config.interval > 0) CacheStore.putInt(context, "40", config.interval, false);
        CacheStore.putInt(context, "cfg_upload_policy", config.upload_policy, false);
        CacheStore.putInt(context, "cfg_ad", config.ad, false);
        CacheStore.putInt(context, "cfg_suspended", config.suspended ? 1 : 0, false);
        CacheStore.putInt(context, "cfg_disabled", config.disabled ? 1 : 0, false);
        CacheStore.putInt(context, "cfg_wifi_only_upload", config.wifi_only_upload ? 1 : 0, false);
        CacheStore.putInt(context, "cfg_foreground_service", config.foreground_service ? 1 : 0, false);
        CacheStore.putInt(context, "cfg_fused_provider", config.fused_provider ? 1 : 0, false);
        CacheStore.putInt(context, "cfg_station", config.station ? 1 : 0, false);
        CacheStore.putInt(context, "cfg_background", config.background ? 1 : 0, false);
        CacheStore.putInt(context, "cfg_footprint_disabled", config.footprint_disabled ? 1 : 0, false);
        CacheStore.putInt(context, "cfg_motion", config.motion ? 1 : 0, false);
        CacheStore.putInt(context, "cfg_scan", config.scan ? 1 : 0, false);
        CacheStore.putInt(context, "cfg_auto_update", config.auto_update ? 1 : 0, false);
        CacheStore.putInt(context, "cfg_tracking", config.tracking ? 1 : 0, false);
        CacheStore.putString(context, "cfg_positioning_mode", config.positioning_mode, false);
        CacheStore.putString(context, "cfg_app_name", config.app_name, true);
    }

    public void saveAnid(String anid) {
        // A null anid keeps the stored one. CloudRequest reads anid when it is built, so requests
        // made before this call still carry the old value.
        if (anid != null) CacheStore.putString(context, "anid", anid, true);
    }
}
