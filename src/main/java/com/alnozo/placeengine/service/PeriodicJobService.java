package com.alnozo.placeengine.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;

import app.notify.PeriodicJobTask;

/** Runs the engine's scheduled jobs through PeriodicJobTask. */
public class PeriodicJobService extends JobService {
    /** Set when the engine starts, so that the next engine check only clears it. */
    public static boolean skipNextCheck;
    /** The id of the last job run. */
    public static int lastJobId;
    public Context context;

    public static void recordJob(int jobId) {
        lastJobId = jobId;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        context = getApplicationContext();
        new PeriodicJobTask(this, params.getJobId(), params).run();
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
