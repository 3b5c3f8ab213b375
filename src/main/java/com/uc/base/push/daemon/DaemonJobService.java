package com.uc.base.push.daemon;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.uc.base.push.daemon.core.DaemonLauncher;

/** The periodic job that keeps the push daemon alive: each run launches it again. */
public final class DaemonJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        DaemonLauncher.launch();
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
