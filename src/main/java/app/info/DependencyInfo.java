/*
 * Builds one text description of named, versioned dependencies for the Firebase component system.
 * Its component gathers every Dependency contributed to the container and formats them once, at
 * construction. describe then appends whatever the shared registry holds when it is called, so
 * registry entries added later still appear.
 */
package app.info;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;

import java.util.Iterator;
import java.util.Set;

public class DependencyInfo implements Describable {
    public final String dependencies;
    public final DependencyRegistry source;

    public DependencyInfo(Set<Dependency> dependencies, DependencyRegistry source) {
        this.dependencies = formatDependencies(dependencies);
        this.source = source;
    }

    public static Component<Describable> component() {
        return Component.builder(Describable.class).add(com.google.firebase.components.Dependency.setOf(Dependency.class)).factory(container -> DependencyInfo.create(container)).build();
    }

    public static Describable create(ComponentContainer container) {
        return new DependencyInfo(container.setOf(Dependency.class), DependencyRegistry.getInstance());
    }

    /**
     * Joins name/version pairs with single spaces and no trailing space, in the set's iteration
     * order; for example {a 1.0, b 2} gives "a/1.0 b/2", and an empty set gives an empty string.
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
        return source.getDependencies().isEmpty() ? dependencies : dependencies + " " + formatDependencies(source.getDependencies());
    }
}
