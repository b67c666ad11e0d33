/*
 * Receives the record a SignalMonitor session delivers; it may be null.
 */
package cellsignal;

import com.alnozo.placeengine.cloud.CellRecord;

public interface ResultCallback {
    void onResult(CellRecord result);
}
