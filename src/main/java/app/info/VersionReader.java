package app.info;

public final class VersionReader {
    public static String getVersion() {
        try {
            // Returns null instead of failing when that class is absent at runtime.
            return bk.f_2.w.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }
}
