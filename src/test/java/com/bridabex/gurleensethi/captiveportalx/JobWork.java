package com.bridabex.gurleensethi.captiveportalx;

import android.app.Service;
import android.app.job.IJobCallback;
import android.app.job.IJobService;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.os.Binder;
import android.os.IInterface;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The system's side of JobIntentService work. Robolectric's JobScheduler keeps the JobInfo of an
 * enqueue call but drops its work item and runs no job; this shadow (use it with
 * {@code @Config(shadows = JobWork.class)}) keeps the items, and {@link #runEnqueued()} starts the job
 * in a new instance of its service through the service's job binder, handing it the items one by one.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class JobWork extends ShadowJobScheduler.ShadowJobSchedulerImpl {
    private static final ConcurrentLinkedQueue<Map.Entry<JobInfo, JobWorkItem>> enqueued = new ConcurrentLinkedQueue<>();

    @Implementation
    @Override
    public int enqueue(JobInfo job, JobWorkItem work) {
        enqueued.add(Map.entry(job, work));
        return super.enqueue(job, work);
    }

    /** Whether work waits for a job to run. */
    public static boolean pending() {
        return !enqueued.isEmpty();
    }

    /** Starts the job of the first enqueued work, which then takes every item enqueued for its id. */
    public static void runEnqueued() throws Exception {
        JobInfo job = enqueued.peek().getKey();
        IJobCallback callback = new IJobCallback.Default() {
            @Override
            public JobWorkItem dequeueWork(int jobId) {
                for (Iterator<Map.Entry<JobInfo, JobWorkItem>> it = enqueued.iterator(); it.hasNext(); ) {
                    Map.Entry<JobInfo, JobWorkItem> entry = it.next();
                    if (entry.getKey().getId() == jobId) {
                        it.remove();
                        return entry.getValue();
                    }
                }
                return null;
            }

            @Override
            public boolean completeWork(int jobId, int workId) {
                return true;
            }
        };
        Binder binder = new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return callback;
            }
        };
        JobParameters params = new JobParameters(binder, null, job.getId(), job.getExtras(), null, null, 0,
                false, false, false, null, null, null);
        Service service = Robolectric.buildService(Class.forName(job.getService().getClassName()).asSubclass(Service.class))
                .create().get();
        IJobService.Stub.asInterface(service.onBind(new Intent())).startJob(params);
    }
}
