/*
 * Schedules one persistent periodic job for JobHandleService with the system JobScheduler. Nothing
 * is scheduled when no context is set or a stored switch turns the job off. The period and retry
 * backoff come from JobIntervals, with the backoff held to at least 30 seconds.
 */
package app.push.resources;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.transsion.push.config.PushRepository;
import com.transsion.push.service.JobHandleService;
import com.transsion.push.utils.PushLogUtils;

import core.ContextHolder;
import schedule.JobIntervals;

/**
 * Schedules the periodic push job on {@link JobHandleService}.
 */
public class PushJobScheduler{
    public static void schedule(){
        // A failing context lookup is treated like a missing one, so nothing is scheduled.
        try {
            if(ContextHolder.getContext() == null){
                return;
            }
        }catch (Exception e){
            return;
        }
        //job service switched off
        Boolean close = PushRepository.getInstance().getSpValue("app_close_job_service",false);
        if(close){
            PushLogUtils.LOG.g("close job service");
            return;
        }
        PushLogUtils.LOG.g("Start Timer");
        if (isSupported()) {
            JobScheduler jobScheduler = (JobScheduler) ContextHolder.getContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
            // Job id 1010. Scheduling again with the same id replaces the earlier job instead of
            // adding a second one.
            JobInfo.Builder builder = new  JobInfo.Builder(1010,
                    new ComponentName(ContextHolder.getContext(), JobHandleService.class));
            builder.setBackoffCriteria(getIntervalMillis(), JobInfo.BACKOFF_POLICY_LINEAR);
            // Keeps the job across reboots, which needs the RECEIVE_BOOT_COMPLETED permission.
            builder.setPersisted(true);
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
            builder.setPeriodic(JobIntervals.getPeriodMillis());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.setTriggerContentMaxDelay(30000L);
            }
            JobInfo info = builder.build();
            if(jobScheduler!=null) {
                try {
                    jobScheduler.schedule(info);
                }catch (Exception e){
                    PushLogUtils.LOG.i("start scheduler fail, e:"+e.getMessage());
                }
            }
        }
    }

    public static long getIntervalMillis(){
        long time = JobIntervals.getBackoffMillis();
        // A backoff of 10000 becomes 30000, while 60000 stays as it is.
        return Math.max(time, 30000L);
    }

    public static boolean isSupported() {
        // JobScheduler exists only from API 21 on.
        return  Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
