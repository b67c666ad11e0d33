/*
 * Returns the band array of an NR cell identity for CellInfoReader.
 */
package cellsignal;

import android.telephony.CellIdentityNr;

public final class NrBandHelper {
    public static int[] getBands(CellIdentityNr identityNr) {
        return identityNr.getBands();
    }
}
