package listeners;

import com.alnozo.placeengine.PlaceEngineState;

/** Receives each result the place engine publishes. */
public interface PlaceResultListener {
    void onResult(PlaceEngineState state);
}
