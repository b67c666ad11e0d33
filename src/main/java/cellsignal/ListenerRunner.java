/*
 * Runs on the monitor's executor thread to host a PhoneStateListener. It gives the thread a
 * Looper, records the new listener in SignalMonitor.phoneListener so stop can unregister it, and
 * registers it. It then blocks in Looper.loop until the listener quits the looper.
 */
package cellsignal;

import android.os.Looper;
import android.telephony.TelephonyManager;

public final class ListenerRunner implements Runnable {

    public final SignalMonitor monitor;

    public final TelephonyManager telephonyManager;

    public ListenerRunner(SignalMonitor signalMonitor, TelephonyManager telephonyManager) {
        this.monitor = signalMonitor;
        this.telephonyManager = telephonyManager;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            Looper.prepare();
            SignalMonitor signalMonitor = this.monitor;
            SignalStrengthListener signalStrengthListener = new SignalStrengthListener(this);
            signalMonitor.phoneListener = signalStrengthListener;
            this.telephonyManager.listen(signalStrengthListener, 256);
            Looper.loop();
        } catch (Exception | Error error) {
            String tag = this.monitor.tag;
            error.toString();
            this.monitor.stop(this.telephonyManager);
        }
    }
}
