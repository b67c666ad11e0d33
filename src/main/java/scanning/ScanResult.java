package scanning;

import scan.ScanInfo;

/**
 * A Wi-Fi scan as FootprintHelper judges it. status: 1 usable, 2 not valid, 3 weak (the strongest
 * access point under -80 dBm), 4 nothing seen, 5 handled.
 */
public class ScanResult {
    public int status;
    public ScanInfo data;
    /** The strongest access point's level in dBm. */
    public float quality;
    public int count;

    public boolean isValid() {
        return data != null && count > 0;
    }
}
