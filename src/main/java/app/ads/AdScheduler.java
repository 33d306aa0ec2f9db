/*
 * Shares one scheduled thread pool for delayed and immediate background work. scheduleTask returns
 * the future that cancelTask needs to cancel the task and drop it from the queue.
 */
package app.ads;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class AdScheduler {
    public static final ScheduledThreadPoolExecutor executor;

    static {
        // A ScheduledThreadPoolExecutor stays at its core size and queues extra work rather than
        // adding threads.
        executor = new ScheduledThreadPoolExecutor(12);
        executor.setKeepAliveTime(60L, TimeUnit.SECONDS);
        // Rejected tasks are dropped silently
        executor.setRejectedExecutionHandler(new RejectedExecutionHandler(){

            @Override
            public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
            }
        });
    }

    public static void cancelTask(RunnableScheduledFuture<?> runnableScheduledFuture) {
        if (runnableScheduledFuture == null) {
            return;
        }
        // cancel(true) interrupts a running task; remove drops it from the queue, where a
        // cancelled delayed task would otherwise stay until its delay passes.
        runnableScheduledFuture.cancel(true);
        executor.remove(runnableScheduledFuture);
    }

    public static RunnableScheduledFuture<?> scheduleTask(Runnable runnable, long delay, TimeUnit timeUnit) {
        return (RunnableScheduledFuture)executor.schedule(runnable, delay, timeUnit);
    }

    public static void executeTask(Runnable runnable) {
        executor.execute(runnable);
    }
}
