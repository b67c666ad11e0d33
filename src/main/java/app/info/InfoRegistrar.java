package app.info;

import android.content.Context;

import de.c_2;
import de.d_2;
import de.q_2;

public class InfoRegistrar {
    public static c_2<?> constantComponent(String name, String version) {
        // Name and version are fixed when the component is registered.
        return c_2.l(Dependency.create(name, version), Dependency.class);
    }

    /**
     * The version is computed only when resolved, by applying the extractor to the container's
     * Context.
     */
    public static c_2<?> contextComponent(String name, ValueExtractor<Context> valueExtractor) {
        return c_2.m(Dependency.class).b(q_2.l(Context.class)).f(container -> InfoRegistrar.resolveFromContext(name, valueExtractor, container)).d();
    }

    /**
     * The extractor is raw here, so it must accept a Context.
     */
    public static Dependency resolveFromContext(String name, ValueExtractor valueExtractor, d_2 container) {
        return Dependency.create(name, valueExtractor.extract((Context) container.a(Context.class)));
    }

    public interface ValueExtractor<T> {
        String extract(T input);
    }
}
