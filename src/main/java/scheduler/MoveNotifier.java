package scheduler;

import android.content.Context;
import android.os.SystemClock;

import com.alnozo.placeengine.PlaceUpdater;

/** Records a move that a Wi-Fi footprint showed. */
public abstract class MoveNotifier {
    public static void notifyMoved(Context context) {
        PlaceUpdater.saveMoveTime(context, SystemClock.elapsedRealtime());
    }
}
