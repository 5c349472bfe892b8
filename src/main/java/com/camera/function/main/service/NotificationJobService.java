/*
 * The job does no background work itself. On each run it reads the notification-push setting,
 * which defaults to on, and starts the notification service when it is set. It then returns false,
 * so the job counts as finished at once. Scheduling is handed to AliveJobService with this class
 * and job id.
 */
package com.camera.function.main.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.preference.PreferenceManager;

import com.camera.function.main.daemon.AliveJobService;

/**
 * Periodic job that keeps NotificationService running while notification push is on.
 */
public class NotificationJobService extends JobService {
    private static final int JOB_ID = 1002;

    public static void schedule(Context context) {
        AliveJobService.schedulePeriodic(context, NotificationJobService.class, JOB_ID);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("preference_notification_push", true)) {
            NotificationService.start(this);
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
