package footprint;

/** The similarity under which a scan counts as a move, by the strongest level: strong scans judge stricter. */
public abstract class Thresholds {
    public static float fromValue(float quality) {
        if (quality >= -60) return 0.5F;
        if (quality >= -75) return 0.3F;
        return 0.2F;
    }
}
