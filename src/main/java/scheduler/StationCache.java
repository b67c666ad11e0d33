package scheduler;

import com.alnozo.placeengine.cloud.ResponseMessage;

import java.util.ArrayList;
import java.util.HashMap;

/** The stations of the last search in station mode, by client code. */
public final class StationCache {
    public static ArrayList<ResponseMessage.Station> stations;
    public static HashMap<String, ResponseMessage.Station> stationMap;
    public static ArrayList<String> clientCodes;
}
