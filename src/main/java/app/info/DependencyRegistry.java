/*
 * Collects name and version pairs into one process-wide set kept in insertion order. Both calls
 * are synchronized on the singleton.
 */
package app.info;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** The process-wide set of dependencies registered at run time. */
public final class DependencyRegistry {
    private static final DependencyRegistry INSTANCE = new DependencyRegistry();
    /**
     * Duplicate pairs collapse here because Dependency compares both fields.
     */
    private final Set<Dependency> dependencies = new LinkedHashSet<>();

    public static DependencyRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String name, String version) {
        dependencies.add(Dependency.create(name, version));
    }

    public synchronized Set<Dependency> getDependencies() {
        // Copies the set before wrapping it, so the caller holds a snapshot that later
        // registrations leave unchanged.
        return Collections.unmodifiableSet(new LinkedHashSet<>(dependencies));
    }
}
