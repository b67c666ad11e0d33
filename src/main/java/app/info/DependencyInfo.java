package app.info;

import de.c_2;
import de.d_2;
import de.q_2;

import java.util.Iterator;
import java.util.Set;

/**
 * Describes dependencies as space-separated "name/version" pairs: the set fixed at construction,
 * then whatever the registry holds when describe() runs.
 */
public class DependencyInfo implements Describable {
    public final String dependencies;
    public final DependencyRegistry source;

    public DependencyInfo(Set<Dependency> dependencies, DependencyRegistry source) {
        this.dependencies = formatDependencies(dependencies);
        this.source = source;
    }

    public static c_2<Describable> component() {
        return c_2.e(Describable.class).b(q_2.o(Dependency.class)).f(container -> DependencyInfo.create(container)).d();
    }

    public static Describable create(d_2 container) {
        return new DependencyInfo(container.g(Dependency.class), DependencyRegistry.getInstance());
    }

    /**
     * Entries are joined by single spaces with no trailing space, e.g. {a 1.0, b 2} gives "a/1.0
     * b/2". Order follows the set's iterator, and an empty set gives "".
     */
    public static String formatDependencies(Set<Dependency> dependencies) {
        StringBuilder info = new StringBuilder();
        for (Iterator<Dependency> i = dependencies.iterator(); i.hasNext(); ) {
            Dependency dep = i.next();
            info.append(dep.getName())
                    .append('/')
                    .append(dep.getVersion());
            if (i.hasNext()) {
                info.append(' ');
            }
        }
        return info.toString();
    }

    @Override
    public String describe() {
        // The registry is read on every call, so later registrations show up; the separating space
        // is added only when it has entries.
        return source.getDependencies().isEmpty() ? dependencies : dependencies + " " + formatDependencies(source.getDependencies());
    }
}
