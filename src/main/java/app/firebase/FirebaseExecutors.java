/*
 * Supplies executors: a direct executor that runs each task on the calling thread, and a factory
 * for a pool whose threads are named firebase-iid-executor.
 */
package app.firebase;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.google.android.gms.common.util.concurrent.NamedThreadFactory;

public class FirebaseExecutors {

  private static final String THREAD_NAME = "firebase-iid-executor";

  public static final Executor DIRECT_EXECUTOR = new Executor() {
    @Override
    public void execute(Runnable r) {
      r.run();
    }
  };

  public static Executor getDirectExecutor() {
    return DIRECT_EXECUTOR;
  }

  /**
   * With no core threads, one maximum thread and an unbounded queue, tasks run one at a time in
   * submission order, and the idle thread exits after 30 seconds.
   */
  public static ExecutorService createExecutor() {
    return new ThreadPoolExecutor(
        /* corePoolSize */ 0,
        /* maxPoolSize */ 1,
        /* keepAliveTime */ 30,
        /* keepAliveUnit */ TimeUnit.SECONDS,
        /* queue */ new LinkedBlockingQueue<Runnable>(),
        /* threadFactory */ new NamedThreadFactory(THREAD_NAME));
  }
}
