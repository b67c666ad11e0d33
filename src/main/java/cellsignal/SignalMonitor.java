/*
 * Coordinates one-shot signal-strength sessions and holds their shared state: the pending record,
 * the result listener, the executor, and whichever TelephonyCallback or PhoneStateListener is
 * registered. registerCallback (TelephonyCallback path) or startListening (Looper path) opens a
 * session. The listener classes or stop close it, each delivering the record through
 * notifyListener, which fires at most once per assigned listener. stop resets every field so the
 * next call starts fresh.
 */
package cellsignal;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.alnozo.placeengine.cloud.CellRecord;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SignalMonitor {
    public static SignalMonitor instance;
    public final Context context;
    public ExecutorService executor;
    /**
     * The record that listeners enrich with NR values and hand to the ResultCallback; while null,
     * the callback receives null.
     */
    public CellRecord cellRecord = null;
    public boolean running = false;
    public TelephonyCallbackImpl callback = null;
    public PhoneStateListener phoneListener = null;
    /**
     * Elapsed-realtime milliseconds of the first repeat start while a session is pending; -1 means
     * no such call yet.
     */
    public long throttleStart = -1L;
    public ResultCallback listener = null;
    public final String tag = SignalMonitor.class.getSimpleName();

    public SignalMonitor(Context context) {
        this.context = context;
    }

    /**
     * Clearing the listener after one call means repeated notifications, from a listener class and
     * then stop, reach the callback only once.
     */
    public final synchronized void notifyListener() {
        if(listener != null) {
            listener.onResult(cellRecord);
            listener = null;
        }
    }

    /**
     * Tears down whichever mechanism is active and swallows failures so the finally block always
     * runs. It delivers the current record before clearing it, then resets every field,
     * throttleStart included.
     */
    public final synchronized void stop(TelephonyManager telephony) {
        try {
            if (executor != null) {
                // shutdownNow interrupts the running task instead of waiting for it.
                executor.shutdownNow();
            }
            TelephonyCallbackImpl callbackImpl = this.callback;
            if (callbackImpl != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                telephony.unregisterTelephonyCallback(callbackImpl);
            }
            PhoneStateListener phoneStateListener = this.phoneListener;
            if (phoneStateListener != null) {
                telephony.listen(phoneStateListener, 0);
            }
        } catch (Exception | Error error) {
            error.toString();
        } finally {
            notifyListener();
            this.cellRecord = null;
            this.throttleStart = -1L;
            this.listener = null;
            this.executor = null;
            this.callback = null;
            this.phoneListener = null;
            this.running = false;
        }
    }

    public final void startListening(TelephonyManager telephonyManager) {
        if (this.executor == null) {
            this.executor = Executors.newSingleThreadExecutor();
            // The runner registers the listener on the executor thread, so this method returns
            // before any result arrives.
            this.executor.execute(new ListenerRunner(this, telephonyManager));
            return;
        }
        // A listener is already pending: stop it once it has been waiting for more than 500 ms
        long now = SystemClock.elapsedRealtime();
        // Example: a repeat call at 1000 ms records throttleStart=1000; a call at 1400 ms does
        // nothing; a call at 1600 ms sees 600 > 500 and calls stop, so the following call starts a
        // new session.
        boolean stale = false;
        if (this.throttleStart != -1) {
            if (now - this.throttleStart > 500) {
                stale = true;
            }
        } else {
            this.throttleStart = now;
        }
        if (stale) {
            stop(telephonyManager);
        }
    }

    public final void registerCallback(TelephonyManager telephony) {
        // Already registered to listen callback
        if (callback != null) return;

        try {
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor();
                callback = new TelephonyCallbackImpl(this, telephony, executor);
                // Callbacks are delivered on this executor, which TelephonyCallbackImpl shuts down
                // when it finishes.
                telephony.registerTelephonyCallback(executor, callback);
            } else {
                // An executor with no callback means another session is pending, so the same 500
                // ms throttle as startListening applies.
                boolean stale = false;
                if (throttleStart != -1) {
                    if (SystemClock.elapsedRealtime() - throttleStart > 500) stale = true;
                } else {
                    throttleStart = SystemClock.elapsedRealtime();
                }
                if (stale) stop(telephony);
            }
        } catch (Exception | Error error) {
            error.toString();
            stop(telephony);
        }
    }
}
