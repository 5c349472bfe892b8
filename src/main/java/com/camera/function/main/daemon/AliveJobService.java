/*
 * Schedules a periodic job and does no work when the job runs. schedule uses a fixed job ID, while
 * schedulePeriodic accepts any JobService class and ID. onStartJob returns false, so each run
 * finishes at once.
 */
package com.camera.function.main.daemon;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

/**
 * Keep-alive job that the camera screen schedules on start. Each run only wakes the app's process,
 * so the job is done as soon as it starts.
 */
public class AliveJobService extends JobService {
    /**
     * Fixed, so scheduling again replaces the job already queued under this ID instead of adding
     * another.
     */
    private static final int JOB_ID = 1001;

    public static void schedule(Context context) {
        schedulePeriodic(context, AliveJobService.class, JOB_ID);
    }

    /** Runs the job service every 15 minutes, the shortest period the system allows. */
    public static void schedulePeriodic(Context context, Class<? extends JobService> service, int jobId) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.schedule(new JobInfo.Builder(jobId, new ComponentName(context, service))
                .setPeriodic(15 * 60 * 1000L)
                .build());
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        // Returning false tells the scheduler the job is finished and nothing is still running.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false means an interrupted run is not retried.
        return false;
    }
}
