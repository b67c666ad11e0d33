package footprint;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import scan.wifiScan;

/** How alike two footprints are: shared access points over all of them (0 to 1). */
public abstract class SimilarityCalculator {
    public static float compare(List<?> scan, List<?> stored) {
        if (stored == null || stored.isEmpty()) return 1F;
        Set<String> seen = ids(scan);
        Set<String> kept = ids(stored);
        Set<String> all = new HashSet<>(seen);
        all.addAll(kept);
        seen.retainAll(kept);
        return all.isEmpty() ? 1F : (float) seen.size() / all.size();
    }

    private static Set<String> ids(List<?> entries) {
        Set<String> ids = new HashSet<>();
        if (entries != null) {
            for (Object entry : entries) {
                if (entry instanceof wifiScan) ids.add(((wifiScan) entry).id);
            }
        }
        return ids;
    }
}
