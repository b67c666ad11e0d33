package logging;

import android.util.Log;

/** The app's log, under one tag. */
public final class Logger {
    private static final Logger INSTANCE = new Logger();

    public static Logger getInstance() {
        return INSTANCE;
    }

    public void i(String message) {
        Log.i("Alnozo", message);
    }
}
