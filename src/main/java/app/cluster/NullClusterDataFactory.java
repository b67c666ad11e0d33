/*
 * Cluster data factory that attaches no payload, returning null for any cluster.
 */
package app.cluster;

import androidx.annotation.NonNull;

public class NullClusterDataFactory implements ClusterDataFactory {
    @Override
    public Object create(@NonNull ClusterNode cluster) {
        return null;
    }
}
