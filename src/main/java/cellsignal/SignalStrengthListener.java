/*
 * One-shot PhoneStateListener created by ListenerRunner on its Looper thread. The first
 * signal-strength report copies SS-based RSRQ, RSRP and SINR from the first NR entry onto the
 * monitor's pending record. The finally block then unregisters the listener, delivers the record,
 * shuts down the executor and quits the looper, so ListenerRunner.run can return.
 */
package cellsignal;

import android.os.Looper;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthNr;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import com.alnozo.placeengine.cloud.CellRecord;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

public final class SignalStrengthListener extends PhoneStateListener {

    public final ListenerRunner runner;

    public SignalStrengthListener(ListenerRunner runner) {
        this.runner = runner;
    }

    @Override // android.telephony.PhoneStateListener
    public final void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);
        try {
            try {
                SignalMonitor signalMonitor = this.runner.monitor;
                List<CellSignalStrength> cellSignalStrengthList = signalStrength.getCellSignalStrengths();
                int[] nrValues = null;
                Iterator<CellSignalStrength> iterator = cellSignalStrengthList.iterator();
                // Take the first NR signal strength
                while (true) {
                    boolean hasNext = iterator.hasNext();
                    if (hasNext) {
                        CellSignalStrength cellSignalStrength = iterator.next();
                        if (cellSignalStrength instanceof CellSignalStrengthNr) {
                            CellSignalStrengthNr cellSignalStrengthNr = (CellSignalStrengthNr) cellSignalStrength;
                            // Index 0 holds 6, the NR type code CellInfoReader uses; indices 1 to
                            // 3 hold RSRQ, RSRP and SINR, in the order the setters below read
                            // them.
                            nrValues = new int[]{6, cellSignalStrengthNr.getSsRsrq(), cellSignalStrengthNr.getSsRsrp(), cellSignalStrengthNr.getSsSinr()};
                            break;
                        }
                    } else {
                        break;
                    }
                }
                try {
                    CellRecord cellRecord = signalMonitor.cellRecord;
                    // With no pending record or no NR entry, nothing is changed, but the record is
                    // still delivered in the finally block.
                    if (cellRecord != null && nrValues != null && nrValues.length >= 4) {
                        cellRecord.setRsrq(nrValues[1]);
                        signalMonitor.cellRecord.setRsrp(nrValues[2]);
                        signalMonitor.cellRecord.setSinr(nrValues[3]);
                    }
                } catch (Exception | Error error) {
                    error.toString();
                }
            } catch (Exception e) {
                String tag = this.runner.monitor.tag;
                e.toString();
            }
        } finally {
            ListenerRunner listenerRunner = this.runner;
            String tag = listenerRunner.monitor.tag;
            // Event mask 0 stops all updates, which keeps the listener one-shot even if a later
            // cleanup step fails.
            listenerRunner.telephonyManager.listen(this, 0);
            listenerRunner.monitor.notifyListener();
            ExecutorService executorService = this.runner.monitor.executor;
            if (executorService != null) {
                // shutdown, not shutdownNow, lets this running task finish on the executor thread.
                executorService.shutdown();
            }
            if (Looper.myLooper() != null) {
                Looper.myLooper().quit();
            }
        }
    }
}
