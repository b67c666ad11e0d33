package report;

import android.content.Context;

/** Holds the context that ReportSender's requests go out with. */
public final class ReportManager {
    public static Context client;
    private static final ReportManager instance = new ReportManager();

    public static ReportManager getInstance(Context context) {
        client = context;
        return instance;
    }
}
