package config;

/** The app's settings: whether it is the primary (default) app and its data-collection default. */
public final class AppSettings {
    private final boolean primary;
    private final boolean dataCollectionDefaultEnabled;

    public AppSettings(boolean primary, boolean dataCollectionDefaultEnabled) {
        this.primary = primary;
        this.dataCollectionDefaultEnabled = dataCollectionDefaultEnabled;
    }

    public boolean isPrimary() {
        return primary;
    }

    public boolean isDataCollectionDefaultEnabled() {
        return dataCollectionDefaultEnabled;
    }
}
