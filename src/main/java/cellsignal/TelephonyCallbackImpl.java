/*
 * Covers the TelephonyCallback side of SignalMonitor's sessions. registerCallback creates it with
 * its own single-thread executor and registers it, and the platform calls onSignalStrengthsChanged
 * on that executor. It uses the same NR scan and array layout as SignalStrengthListener but needs
 * no Looper.
 */
package cellsignal;

import android.os.Build;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthNr;
import android.telephony.SignalStrength;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;

import com.alnozo.placeengine.cloud.CellRecord;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * One-shot callback for API 31 and above. It copies NR values from the first report, hands the
 * record to the monitor's listener, then unregisters itself, shuts down its executor and clears
 * both from the monitor.
 */
public final class TelephonyCallbackImpl extends TelephonyCallback implements TelephonyCallback.SignalStrengthsListener {

    public final SignalMonitor monitor;

    public final TelephonyManager telephonyManager;

    /**
     * The same executor registerCallback stored in the monitor; this callback shuts it down
     * itself.
     */
    public final ExecutorService executor;

    public TelephonyCallbackImpl(SignalMonitor signalMonitor, TelephonyManager telephonyManager, ExecutorService executor) {
        this.monitor = signalMonitor;
        this.telephonyManager = telephonyManager;
        this.executor = executor;
    }

    @Override
    public final void onSignalStrengthsChanged(SignalStrength signalStrength) {
        SignalMonitor signalMonitor = this.monitor;
        List<CellSignalStrength> cellSignalStrengthList = signalStrength.getCellSignalStrengths();
        // Stays null when no NR entry exists, and the record is then delivered unchanged.
        int[] nrValues = null;
        Iterator<CellSignalStrength> iterator = cellSignalStrengthList.iterator();
        // Take the first NR signal strength
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            CellSignalStrength cellSignalStrength = iterator.next();
            if (cellSignalStrength instanceof CellSignalStrengthNr) {
                CellSignalStrengthNr cellSignalStrengthNr = (CellSignalStrengthNr) cellSignalStrength;
                nrValues = new int[]{6, cellSignalStrengthNr.getSsRsrq(), cellSignalStrengthNr.getSsRsrp(), cellSignalStrengthNr.getSsSinr()};
                break;
            }
        }
        try {
            CellRecord cellRecord = signalMonitor.cellRecord;
            if (cellRecord != null && nrValues != null && nrValues.length >= 4) {
                cellRecord.setRsrq(nrValues[1]);
                signalMonitor.cellRecord.setRsrp(nrValues[2]);
                signalMonitor.cellRecord.setSinr(nrValues[3]);
            }
        } catch (Exception | Error error) {
            error.toString();
        }
        // Delivery comes before unregistering, and notifyListener clears the listener, so a later
        // stop cannot deliver a second time.
        signalMonitor.notifyListener();
        // unregisterTelephonyCallback exists only from API 31, the level registerTelephonyCallback
        // also needs.
        if (Build.VERSION.SDK_INT >= 31) {
            TelephonyManager telephonyManager = this.telephonyManager;
            if (telephonyManager != null) {
                telephonyManager.unregisterTelephonyCallback(this);
            }
        }
        ExecutorService executorService = this.executor;
        if (executorService != null) {
            // shutdown lets this running callback task finish while refusing new tasks, so it can
            // be called from the executor's own thread.
            executorService.shutdown();
        }
        // The registration is over, so the next registerCallback starts a new one.
        signalMonitor.callback = null;
        signalMonitor.executor = null;
    }
}
