package scheduler;

/** The engine's debug switch (system property "placeengine.debug"). */
public final class SchedulerConfig {
    public static boolean debugEnabled = Boolean.getBoolean("placeengine.debug");
}
