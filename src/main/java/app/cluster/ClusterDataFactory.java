/*
 * Builds an optional payload object for a cluster node, which may be null.
 */
package app.cluster;

import androidx.annotation.NonNull;

public interface ClusterDataFactory {
    Object create(@NonNull ClusterNode cluster);
}
