/*
 * Returns the CSI CQI report list of an NR signal strength, read by CellInfoReader on API S.
 */
package cellsignal;

import android.telephony.CellSignalStrengthNr;

import java.util.List;

public final class NrCsiHelper {
    public static List getCsiCqiReport(CellSignalStrengthNr cellSignalStrengthNr) {
        return cellSignalStrengthNr.getCsiCqiReport();
    }
}
