/*
 * Runs under Robolectric with shadow telephony. The tests check three things: CellInfoReader
 * turning the registered cell into a CellRecord, SignalMonitor filling and delivering a record
 * from one signal-strength callback per registration, and the listener being answered once the
 * half-second wait has passed. Cell lists and signal strengths are injected through the
 * TelephonyManager shadow, and the tests act on the callback objects that SignalMonitor registers.
 */
package cellsignal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.CellIdentityTdscdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoTdscdma;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.TelephonyManager;

import com.alnozo.placeengine.cloud.CellRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellIdentityNrBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellInfoNrBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.CellSignalStrengthNrBuilder;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CellSignalTest {
    private Application app;
    private TelephonyManager telephony;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The reader gives null without fine location, as the last case of servingCellRecord
        // shows, so every test starts with it granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Builds an LTE cell with a fixed identity and fixed signal values; only the MCC and the
     * registered flag change between cases.
     */
    private CellInfo lte(String mcc, boolean registered) {
        return CellInfoLteBuilder.newBuilder().setRegistered(registered)
                .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc(mcc).setMnc("05").setCi(1234)
                        .setPci(7).setTac(99).setEarfcn(1800).build())
                .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-95).setRsrq(-10)
                        .setRssnr(12).build())
                .build();
    }

    @Test
    public void servingCellRecord() {
        // The list holds an unregistered copy as well, and an unregistered cell on its own gives
        // null (see below), so the record comes from the registered entry.
        shadowOf(telephony).setAllCellInfo(List.of(lte("450", false), lte("450", true)));
        CellRecord lte = CellInfoReader.readCellRecord(app);
        // LTE is reported as type 1, with the TAC as area code and the RSSNR of 12 as SINR.
        assertEquals(1, lte.getType());
        assertEquals("450", lte.getMcc());
        assertEquals(1234, lte.getCellId());
        assertEquals(99, lte.getAreaCode());
        assertEquals(-95, lte.getRsrp());
        assertEquals(12, lte.getSinr());

        // The NCI is 2^36 - 1, the largest 36-bit value, so the record must keep it as a long and
        // not truncate it.
        shadowOf(telephony).setAllCellInfo(Collections.singletonList(CellInfoNrBuilder.newBuilder().setRegistered(true)
                .setCellIdentity(CellIdentityNrBuilder.newBuilder().setMcc("450").setMnc("08").setNci(68719476735L)
                        .setPci(3).setTac(5).setNrarfcn(632628).build())
                .setCellSignalStrength(CellSignalStrengthNrBuilder.newBuilder().setCsiRsrp(-80).build())
                .build()));
        CellRecord nr = CellInfoReader.readCellRecord(app);
        // NR is type 6, and its RSRP comes from the CSI-RSRP of -80.
        assertEquals(6, nr.getType());
        assertEquals(68719476735L, nr.getNci());
        assertEquals(632628, nr.getArfcn());
        assertEquals(-80, nr.getRsrp());

        // TD-SCDMA has no Robolectric builder, so the cell is put together with the platform
        // constructors.
        CellInfoTdscdma tdscdma = new CellInfoTdscdma();
        tdscdma.setRegistered(true);
        tdscdma.setCellIdentity(new CellIdentityTdscdma("460", "00", 12, 345, 6, 10087, null, null,
                Collections.emptyList(), null));
        // The arguments are RSSI, bit error rate and RSCP; the record's RSRP of -90 is the RSCP,
        // not the RSSI.
        tdscdma.setCellSignalStrength(new CellSignalStrengthTdscdma(-70, 0, -90));
        shadowOf(telephony).setAllCellInfo(Collections.singletonList(tdscdma));
        CellRecord td = CellInfoReader.readCellRecord(app);
        assertEquals(5, td.getType());
        assertEquals(-90, td.getRsrp());

        // Any one of these gives null: an empty MCC, a cell that is not registered, or a denied
        // location permission.
        shadowOf(telephony).setAllCellInfo(Collections.singletonList(lte("", true)));
        assertNull(CellInfoReader.readCellRecord(app));
        shadowOf(telephony).setAllCellInfo(Collections.singletonList(lte("450", false)));
        assertNull(CellInfoReader.readCellRecord(app));
        shadowOf(telephony).setAllCellInfo(Collections.singletonList(lte("450", true)));
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertNull(CellInfoReader.readCellRecord(app));
    }

    @Test
    public void signalCallbackFillsTheRecordAndNotifiesOnce() {
        // The record and listener are filled in directly, so the callback writes into a known
        // object and delivers that same object.
        SignalMonitor monitor = new SignalMonitor(app);
        CellRecord record = new CellRecord();
        List<CellRecord> results = new ArrayList<>();
        monitor.cellRecord = record;
        monitor.listener = results::add;
        monitor.registerCallback(telephony);
        // The shadow keeps the last registered callback, which lets the test play signal changes
        // on it.
        TelephonyCallbackImpl callback = (TelephonyCallbackImpl) shadowOf(telephony).getLastTelephonyCallback();
        callback.onSignalStrengthsChanged(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
                Collections.singletonList(CellSignalStrengthNrBuilder.newBuilder().setSsRsrp(-90).setSsRsrq(-11).setSsSinr(20).build()))
                .build());
        // A second change after the answer adds no result, so each registration answers only once.
        callback.onSignalStrengthsChanged(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Collections.emptyList()).build());
        assertEquals(1, results.size());
        assertSame(record, results.get(0));
        assertEquals(-90, record.getRsrp());
        assertEquals(-11, record.getRsrq());
        assertEquals(20, record.getSinr());

        // a later request registers again and is answered
        monitor.listener = results::add;
        monitor.registerCallback(telephony);
        TelephonyCallbackImpl again = (TelephonyCallbackImpl) shadowOf(telephony).getLastTelephonyCallback();
        // A new registration creates a new callback object, and here even an empty set of
        // strengths is enough to answer the request.
        assertNotSame(callback, again);
        again.onSignalStrengthsChanged(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Collections.emptyList()).build());
        assertEquals(2, results.size());
    }

    @Test
    public void waitingListenerStopsAfterHalfASecond() {
        SignalMonitor monitor = new SignalMonitor(app);
        List<CellRecord> results = new ArrayList<>();
        monitor.listener = results::add;
        // An executor is supplied so the test can check that it is released when the wait ends.
        monitor.executor = java.util.concurrent.Executors.newSingleThreadExecutor();
        monitor.startListening(telephony);
        // At 400 ms, still within the half second, a second start adds no answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        monitor.startListening(telephony);
        assertEquals(0, results.size());
        // By 600 ms, past the half second, the listener has its single answer and the executor has
        // been set to null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        monitor.startListening(telephony);
        assertEquals(1, results.size());
        assertNull(monitor.executor);
    }
}
