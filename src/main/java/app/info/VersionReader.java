/*
 * Returns the Kotlin runtime's current version as text, or null when the Kotlin standard library
 * is absent at run time.
 */
package app.info;

public final class VersionReader {
    public static String getVersion() {
        try {
            return kotlin.KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }
}
