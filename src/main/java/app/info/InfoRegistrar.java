/*
 * Creates Firebase components that each add one Dependency to the set that DependencyInfo gathers.
 * A constant component fixes the name and version up front. A context component requires the
 * Context and gets the version from it through a ValueExtractor when the container builds the
 * component.
 */
package app.info;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;

public class InfoRegistrar {
    public static Component<?> constantComponent(String name, String version) {
        return Component.intoSet(Dependency.create(name, version), Dependency.class);
    }

    public static Component<?> contextComponent(String name, ValueExtractor<Context> valueExtractor) {
        return Component.intoSetBuilder(Dependency.class).add(com.google.firebase.components.Dependency.required(Context.class)).factory(container -> InfoRegistrar.resolveFromContext(name, valueExtractor, container)).build();
    }

    public static Dependency resolveFromContext(String name, ValueExtractor valueExtractor, ComponentContainer container) {
        // The ValueExtractor is given the container's Context, and the string it returns becomes
        // the version.
        return Dependency.create(name, valueExtractor.extract((Context) container.get(Context.class)));
    }

    public interface ValueExtractor<T> {
        String extract(T input);
    }
}
