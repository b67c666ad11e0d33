package config;

/** The payload of a data-collection change. */
public final class DataCollectionState {
    public final boolean enabled;

    public DataCollectionState(boolean enabled) {
        this.enabled = enabled;
    }
}
