/*
 * Runs the work for one scheduled job, chosen by the job ID passed in with the JobService and its
 * parameters. Each run first lets StandbyHelper schedule if eligible and records the job ID. It
 * then dispatches to one of six tasks: an engine check, ad scheduling, delivering progress to the
 * foreground service or the engine, a Wi-Fi scan callback broadcast, location cache cleanup with
 * shadow-area rescheduling, or a scan request. Any other ID does nothing further.
 */
package app.notify;

import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.alnozo.placeengine.EventReceiver;
import com.alnozo.placeengine.PlaceEngine;
import com.alnozo.placeengine.service.ForegroundService;
import com.alnozo.placeengine.service.PeriodicJobService;
import com.plengi.app.GuideStartingActivity;

import app.location.PlaceLocationFinder;

import ads.AdScheduler;

import scheduler.AlarmScheduler;
import scheduler.StandbyHelper;

import config.ConfigHelper;

public final class PeriodicJobTask implements Runnable {
  public final PeriodicJobService service;
  public final int jobId;
  public final JobParameters jobParameters;

  public PeriodicJobTask(PeriodicJobService service, int id, JobParameters params) {
    this.service = service;
    jobId = id;
    jobParameters = params;
  }

  @Override
  public final void run() {
    StandbyHelper.scheduleIfEligible(service.context);
    boolean needsEngineStart = PeriodicJobService.skipNextCheck;
    PeriodicJobService.recordJob(jobId);
    switch (jobId) {
      default:
        return;
      case 141224: {
        // skipNextCheck suppresses a single engine check. It is consumed here, so the check runs
        // again on the next firing.
        if (PeriodicJobService.skipNextCheck) {
          PeriodicJobService.skipNextCheck = false;
        } else {
          int mode = PlaceEngine.getEngineStatus(service.context);
          int isRunning = 2;
          // checkEngine runs only when getEngineStatus returns 2.
          if (isRunning == mode) {
            PlaceEngine.checkEngine(service.context);
          }
        }
        return;
      }
      case 181029: {
        AdScheduler bgAdScheduler = AdScheduler.getInstance(service.context);
        bgAdScheduler.schedule();

        return;
      }
      case 220112: {

        // Falls back to 3 when the job's transient extras carry no "engine_progress" value.
        int progress = jobParameters.getTransientExtras().getInt("engine_progress", 3);


        Context context = service.context;

        final boolean isFgRunning = ForegroundService.isForegroundEnabled(context);
        // With the foreground service enabled, progress travels in its start intent; otherwise it
        // goes straight to PlaceEngine.
        if (isFgRunning) {

          Intent startIntent = new Intent(context, ForegroundService.class);
          startIntent.putExtra("engine_progress", progress);
          startIntent.setPackage(context.getPackageName());
          ForegroundService.start(context, startIntent);

        } else {

          PlaceEngine.updateProgress(context, progress);

        }

        // Without a running foreground service, show the guide activity on Android 10+.
        if (!ForegroundService.isRunning(context) && Build.VERSION.SDK_INT >= 29) {

          GuideStartingActivity.start(context);

        }

        return;
      }
      case 221221: {

        // Setting both the package and the EventReceiver class makes the broadcast explicit, so
        // only that receiver gets it.
        Intent broadcastIntent = new Intent("com.alnozo.placeengine.event.wifi_scan_cb_delay");
        broadcastIntent.setPackage(service.context.getPackageName());
        broadcastIntent.setClass(service.context, EventReceiver.class);
        service.sendBroadcast(broadcastIntent);

        return;
      }
      case 221227: {

        PlaceLocationFinder.getInstance(service.context).getClass();
        PlaceLocationFinder.clearStaleCache();

        Context context = service.context;
        AlarmScheduler.scheduleShadowAreaRequest(context);

        return;
      }
      case 20070303: {

        // A scan is requested only when scanning is enabled in config, the engine has started, and
        // no scan is already in progress.
        if (ConfigHelper.isScanEnabled(service.context)
            && PlaceEngine.isStarted(service.context)
            && !PlaceEngine.isScanning()) {
          PlaceEngine.requestScan(service.context, 3);
        }

        return;
      }
    }
  }
}
