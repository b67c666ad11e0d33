/*
 * Holds a library's name and version as an immutable value made only through create. Equality and
 * hash use both fields.
 */
package app.info;

import java.util.Objects;

/** A library's name and version. */
public final class Dependency {
    /**
     * Must not be null, since equals and hashCode dereference it; version may be null.
     */
    private final String name;
    private final String version;

    private Dependency(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public static Dependency create(String name, String version) {
        return new Dependency(name, version);
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Dependency && name.equals(((Dependency) obj).name)
                && Objects.equals(version, ((Dependency) obj).version);
    }

    @Override
    public int hashCode() {
        return name.hashCode() * 31 + Objects.hashCode(version);
    }
}
