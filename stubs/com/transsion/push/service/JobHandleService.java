package com.transsion.push.service;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.transsion.push.utils.PushLogUtils;

/**
 * Stand-in for the push SDK's periodic job (re-connecting to the push server). There is no
 * server, so each run only logs and finishes.
 */
public class JobHandleService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        PushLogUtils.LOG.i("push job " + params.getJobId());
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
