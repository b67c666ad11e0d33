package ads;

import android.content.Context;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.alnozo.placeengine.cloud.ResponseMessage.Advertisement;

import java.util.ArrayList;
import java.util.List;

import app.notify.NotificationHelper;
import app.res.Icons;
import scheduler.AlarmScheduler;
import storage.CacheStore;

/**
 * The ads that place searches bring. An ad is shown as notification 190828; a delayed one waits
 * in the saved list until job 181029 finds it due (its time plus its delay in minutes).
 */
public final class AdScheduler {
    public static final int AD_JOB = 181029;
    public static final int NOTIFICATION_ID = 190828;
    private static AdScheduler instance;
    private final Context context;

    private AdScheduler(Context context) {
        this.context = context.getApplicationContext();
    }

    public static AdScheduler getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) instance = new AdScheduler(context);
        return instance;
    }

    public List<Advertisement> getPendingAds() {
        CacheStore.getInstance(context);
        return CacheStore.getList("pending_ads");
    }

    public void savePendingAds(List<Advertisement> ads) {
        CacheStore.getInstance(context);
        CacheStore.putList("pending_ads", ads);
    }

    public void showNotification(Advertisement ad) {
        NotificationHelper.createChannel(context, "plengi_default_2");
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "plengi_default_2")
                .setSmallIcon(Icons.notificationIcon)
                .setContentTitle(ad.getTitle())
                .setContentText(ad.getBody())
                .setAutoCancel(true);
        try {
            NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, builder.build());
        } catch (SecurityException e) {
            // notifications not permitted
        }
    }

    /** A saved ad that is due now leaves the list by being shown. */
    public void removeAd(Advertisement ad) {
        showNotification(ad);
    }

    /** Runs job 181029 when the campaign's delay has passed. */
    public void scheduleAlarm(int campaignId, long delayMillis) {
        AlarmScheduler.job(context, AD_JOB, Math.max(0L, delayMillis), 0L, null);
    }

    /** Shows the saved ads that are due and arms the job for the next one. */
    public void schedule() {
        long now = System.currentTimeMillis();
        long next = Long.MAX_VALUE;
        List<Advertisement> waiting = new ArrayList<>();
        for (Advertisement ad : getPendingAds()) {
            long due = ad.getTime() + ad.getDelay() * 60000L;
            if (ad.getTime() > 0 && due <= now) {
                showNotification(ad);
            } else {
                waiting.add(ad);
                if (ad.getTime() > 0) next = Math.min(next, due);
            }
        }
        savePendingAds(waiting);
        if (next != Long.MAX_VALUE) scheduleAlarm(0, next - now);
    }
}
