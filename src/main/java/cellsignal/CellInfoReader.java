/*
 * Reads the device's serving cell into a CellRecord, or returns null. readCellRecord needs a
 * TelephonyManager and granted fine-location permission. It lists all cells, takes the first one
 * marked as registered, maps its CellInfo subclass to a numeric type, and copies identity fields
 * and, on newer API levels, signal fields into a new record. isEmptyOrNull is the MCC/MNC validity
 * test used by every branch except CDMA. Nothing is cached between calls; each call builds a new
 * record from the platform's current cell list.
 */
package cellsignal;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityNr;
import android.telephony.CellIdentityTdscdma;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoTdscdma;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.TelephonyManager;

import com.alnozo.placeengine.cloud.CellRecord;

import java.util.List;

import permissions.PermissionUtils;

public abstract class CellInfoReader {
    /**
     * Only null and the zero-length string count as empty; a string of spaces counts as present,
     * so a whitespace MCC or MNC passes the checks below.
     */
    public static boolean isEmptyOrNull(String s) {
        return s == null || s.isEmpty();
    }

    /**
     * Static and synchronized, so concurrent callers are serialized on the class lock. It returns
     * null when the telephony service is missing, permission is not granted, the list is null or
     * has no registered entry, the type is unrecognised, the API level is too low for that type,
     * or the MCC/MNC check fails.
     */
    public static synchronized CellRecord readCellRecord(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Both conditions must hold before cells are queried; without the permission,
        // getAllCellInfo is never called and the method returns null.
        if (telephonyManager != null && PermissionUtils.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            // getAllCellInfo may return null, which is handled below; an empty list skips the loop
            // and ends in null.
            List<CellInfo> AllCells = telephonyManager.getAllCellInfo();
            if (AllCells != null) {
                for (int i = 0; i < AllCells.size(); i++) {
                    // Unregistered entries are passed over without effect.
                    CellInfo cellInfo = AllCells.get(i);
                    // Only the first registered cell is evaluated
                    if (cellInfo.isRegistered()) {
                        // Network type codes: 1 LTE, 2 WCDMA, 3 GSM, 4 CDMA, 5 TD-SCDMA, 6 NR
                        int cellType = 0;
                        // Read once so every branch tests the same level: Q gates the NR and
                        // TD-SCDMA classes, and R gates most signal fields and most whole
                        // branches.
                        int currentSdkVersion = Build.VERSION.SDK_INT;
                        // An unmatched subclass, or NR/TD-SCDMA below Q, leaves cellType at 0,
                        // which falls to the default branch and returns null.
                        if (cellInfo instanceof CellInfoLte) cellType = 1;
                        else if (cellInfo instanceof CellInfoGsm) cellType = 3;
                        else if (cellInfo instanceof CellInfoCdma) cellType = 4;
                        else if (cellInfo instanceof CellInfoWcdma) cellType = 2;
                        else if (currentSdkVersion >= Build.VERSION_CODES.Q) {
                            if (cellInfo instanceof CellInfoNr) cellType = 6;
                            else if (cellInfo instanceof CellInfoTdscdma) cellType = 5;
                        }

                        // Each case returns its record only when the cell passes its checks; a
                        // failed check breaks out of the switch.
                        switch (cellType) {
                            case 1:
                                // LTE
                                CellIdentityLte LTE = ((CellInfoLte) cellInfo).getCellIdentity();
                                // The type is set before validation, but the whole record is
                                // dropped if MCC or MNC is missing.
                                CellRecord record = new CellRecord();
                                record.setType(1);

                                String lteMcc = LTE.getMccString();
                                String lteMnc = LTE.getMncString();
                                // Example: MCC present and MNC null gives true, so nothing is
                                // copied and the method returns null.
                                boolean isWrongLteCell = isEmptyOrNull(lteMnc) || isEmptyOrNull(lteMcc);

                                if(!(isWrongLteCell)) {
                                    record.setMcc(lteMcc);
                                    record.setMnc(lteMnc);
                                    // Identity fields are copied on every API level, and values
                                    // the platform reports as unavailable are stored as they come,
                                    // without filtering.
                                    record.setCellId(LTE.getCi());
                                    record.setPci(LTE.getPci());
                                    record.setAreaCode(LTE.getTac());
                                    record.setArfcn(LTE.getEarfcn());
                                    // Below R the LTE record is still returned with identity only;
                                    // signal fields, bands and bandwidth are left unset.
                                    if (currentSdkVersion >= Build.VERSION_CODES.R) {
                                        CellSignalStrengthLte strengthLte = (CellSignalStrengthLte) cellInfo.getCellSignalStrength();
                                        record.setRsrp(strengthLte.getRsrp());
                                        record.setRsrq(strengthLte.getRsrq());

                                        record.setBands(LTE.getBands());
                                        record.setBandwidth(LTE.getBandwidth());

                                        record.setRssi(strengthLte.getRssi());
                                        record.setDbm(strengthLte.getDbm());
                                        // The SINR field is filled from getRssnr.
                                        record.setSinr(strengthLte.getRssnr());
                                        record.setTimingAdvance(strengthLte.getTimingAdvance());
                                        record.setCqi(strengthLte.getCqi());
                                    }
                                    return record;
                                }
                                break;
                            case 2:
                                // WCDMA
                                if (currentSdkVersion >= Build.VERSION_CODES.R) {
                                    CellIdentityWcdma wcdma = (CellIdentityWcdma) cellInfo.getCellIdentity();
                                    CellSignalStrengthWcdma wcdmaSignalStrength = (CellSignalStrengthWcdma) cellInfo.getCellSignalStrength();
                                    CellRecord wcdmaRecord = new CellRecord();
                                    wcdmaRecord.setType(2);

                                    String wcdmaMcc = wcdma.getMccString();
                                    String wcdmaMnc = wcdma.getMncString();
                                    boolean isWrongWcdmaCell = isEmptyOrNull(wcdmaMcc) || isEmptyOrNull(wcdmaMnc);

                                    if(!(isWrongWcdmaCell)) {
                                        wcdmaRecord.setMcc(wcdmaMcc);
                                        wcdmaRecord.setMnc(wcdmaMnc);
                                        wcdmaRecord.setCellId(wcdma.getCid());
                                        wcdmaRecord.setAreaCode(wcdma.getLac());

                                        // The RSSI and dBm fields are both filled from getDbm.
                                        wcdmaRecord.setRssi(wcdmaSignalStrength.getDbm());
                                        wcdmaRecord.setDbm(wcdmaSignalStrength.getDbm());
                                        wcdmaRecord.setArfcn(wcdma.getUarfcn());
                                        return wcdmaRecord;
                                    }
                                }
                                break;
                            case 3:
                                // GSM
                                if (currentSdkVersion >= Build.VERSION_CODES.R) {
                                    CellIdentityGsm gsm = (CellIdentityGsm) cellInfo.getCellIdentity();
                                    CellSignalStrengthGsm gsmSignalStrength = (CellSignalStrengthGsm) cellInfo.getCellSignalStrength();
                                    CellRecord gsmRecord = new CellRecord();
                                    gsmRecord.setType(3);

                                    String gsmMcc = gsm.getMccString();
                                    String gsmMnc = gsm.getMncString();
                                    boolean isWrongGsmCell = isEmptyOrNull(gsmMcc) || isEmptyOrNull(gsmMnc);
                                    if(!(isWrongGsmCell)) {
                                        gsmRecord.setMcc(gsmMcc);
                                        gsmRecord.setMnc(gsmMnc);

                                        gsmRecord.setCellId(gsm.getCid());
                                        gsmRecord.setTimingAdvance(gsmSignalStrength.getTimingAdvance());
                                        gsmRecord.setAreaCode(gsm.getLac());
                                        gsmRecord.setRssi(gsmSignalStrength.getRssi());
                                        gsmRecord.setDbm(gsmSignalStrength.getDbm());
                                        return gsmRecord;
                                    }
                                }
                                break;
                            case 4:
                                // CDMA
                                if (currentSdkVersion >= Build.VERSION_CODES.R) {
                                    CellIdentityCdma cdma = (CellIdentityCdma) cellInfo.getCellIdentity();
                                    CellSignalStrengthCdma cdmaSignalStrength = (CellSignalStrengthCdma) cellInfo.getCellSignalStrength();
                                    CellRecord cdmaRecord = new CellRecord();
                                    cdmaRecord.setType(4);
                                    cdmaRecord.setCellId(cdma.getBasestationId());

                                    int cdmaDbm = cdmaSignalStrength.getDbm();
                                    cdmaRecord.setRssi(cdmaDbm);
                                    cdmaRecord.setDbm(cdmaDbm);
                                    return cdmaRecord;
                                }
                                break;
                            case 5:
                                // TDSCDMA
                                if (currentSdkVersion >= Build.VERSION_CODES.R) {
                                    CellIdentityTdscdma tdscdma = (CellIdentityTdscdma) cellInfo.getCellIdentity();
                                    CellSignalStrengthTdscdma signalTdscdma = (CellSignalStrengthTdscdma) cellInfo.getCellSignalStrength();
                                    CellRecord tdscdmaRecord = new CellRecord();
                                    tdscdmaRecord.setType(5);

                                    String tdscdmaMcc = tdscdma.getMccString();
                                    String tdscdmaMnc = tdscdma.getMncString();
                                    boolean isWrongTdscdmaCell = isEmptyOrNull(tdscdmaMcc) || isEmptyOrNull(tdscdmaMnc);
                                    if(!(isWrongTdscdmaCell)) {
                                        tdscdmaRecord.setMcc(tdscdma.getMccString());
                                        tdscdmaRecord.setMnc(tdscdma.getMncString());
                                        tdscdmaRecord.setCellId(tdscdma.getCid());
                                        tdscdmaRecord.setAreaCode(tdscdma.getLac());

                                        // The RSRP field receives getRscp for TD-SCDMA.
                                        tdscdmaRecord.setRsrp(signalTdscdma.getRscp());
                                        tdscdmaRecord.setRssi(signalTdscdma.getDbm());
                                        tdscdmaRecord.setDbm(signalTdscdma.getDbm());
                                        tdscdmaRecord.setArfcn(tdscdma.getUarfcn());
                                        return tdscdmaRecord;
                                    }
                                }
                                break;
                            case 6:
                                // NR
                                if (currentSdkVersion >= Build.VERSION_CODES.Q) {

                                    CellInfoNr cellInfoNr = (CellInfoNr) cellInfo;
                                    CellIdentityNr nr = (CellIdentityNr) cellInfoNr.getCellIdentity();

                                    // Unlike the other branches, the NR type is set only after
                                    // validation, so a rejected NR cell leaves this record
                                    // untouched and it is dropped.
                                    CellRecord nrRecord = new CellRecord();

                                    String nrMcc = nr.getMccString();
                                    String nrMnc = nr.getMncString();

                                    boolean isWrongNrCell = isEmptyOrNull(nrMcc) || isEmptyOrNull(nrMnc);

                                    if(!(isWrongNrCell)) {
                                        // getNci returns a long and is stored through setNci; the
                                        // cell-id field used by the other types stays unset for
                                        // NR.
                                        long cellId = nr.getNci();

                                        nrRecord.setType(6);
                                        nrRecord.setMcc(nrMcc);
                                        nrRecord.setMnc(nrMnc);
                                        nrRecord.setNci(cellId);
                                        nrRecord.setPci(nr.getPci());
                                        nrRecord.setAreaCode(nr.getTac());
                                        nrRecord.setArfcn(nr.getNrarfcn());

                                        // Here RSRP, RSRQ and SINR come from the CSI reference
                                        // signals. SignalStrengthListener and
                                        // TelephonyCallbackImpl write SS-based values onto the
                                        // record held by SignalMonitor.
                                        if (currentSdkVersion >= Build.VERSION_CODES.R) {
                                            CellSignalStrengthNr strengthNr = (CellSignalStrengthNr) cellInfo.getCellSignalStrength();
                                            nrRecord.setRsrp(strengthNr.getCsiRsrp());
                                            nrRecord.setRsrq(strengthNr.getCsiRsrq());
                                            nrRecord.setBands(NrBandHelper.getBands(nr));

                                            // RSSI and dBm both take getDbm.
                                            nrRecord.setRssi(strengthNr.getDbm());
                                            nrRecord.setDbm(strengthNr.getDbm());
                                            nrRecord.setSinr(strengthNr.getCsiSinr());
                                            // The CQI report needs S, one level above the other NR
                                            // signal fields, so on R alone it stays unset.
                                            if (currentSdkVersion >= Build.VERSION_CODES.S)
                                                nrRecord.setCqiReport(NrCsiHelper.getCsiCqiReport(strengthNr));
                                        }
                                        return nrRecord;
                                    }
                                }
                                break;
                            case 0:
                            default:
                                break;
                        }
                        // Reached when the first registered cell's case breaks or falls to
                        // default; the loop never goes on to other registered cells.
                        return null;
                    }
                }
            }
        }
        // Reached when the service or permission is missing, the list is null, or no entry is
        // registered.
        return null;
    }

}
