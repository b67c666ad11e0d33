package connector;

import android.os.Bundle;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

/** The rules an origin's events and user properties must pass before they reach the SDK. */
public final class EventValidator {
    /** Origins that may log through the connector. */
    private static final Set<String> ORIGINS = new HashSet<>(Arrays.asList("fcm", "fiam", "clx", "fdl", "frc"));
    /** Events the SDK logs itself; no origin may log them. */
    private static final Set<String> RESERVED_EVENTS = new HashSet<>(Arrays.asList(
            "app_open", "first_open", "session_start", "user_engagement", "app_update", "app_remove"));
    private static final Pattern NAME = Pattern.compile("[A-Za-z][A-Za-z0-9_]*");
    private static final String[] RESERVED_PREFIXES = {"firebase_", "google_", "ga_"};

    private EventValidator() {
    }

    public static boolean isValidOrigin(String origin) {
        return origin != null && ORIGINS.contains(origin);
    }

    /** A valid name and valid parameter names, each at most 40 characters. */
    public static boolean isValidEvent(String name, Bundle params) {
        if (!isValidName(name, 40)) {
            return false;
        }
        for (String key : params.keySet()) {
            if (!isValidName(key, 40)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isAllowedForOrigin(String origin, String name, Bundle params) {
        return !RESERVED_EVENTS.contains(name);
    }

    /** Marks the event with its origin. */
    public static void prepareParams(String origin, String name, Bundle params) {
        params.putString("_o", origin);
    }

    /** A valid name of at most 24 characters. */
    public static boolean isValidUserProperty(String origin, String name) {
        return isValidName(name, 24);
    }

    private static boolean isValidName(String name, int maxLength) {
        if (name == null || name.length() > maxLength || !NAME.matcher(name).matches()) {
            return false;
        }
        for (String prefix : RESERVED_PREFIXES) {
            if (name.startsWith(prefix)) {
                return false;
            }
        }
        return true;
    }
}
