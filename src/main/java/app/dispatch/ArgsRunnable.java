/*
 * Runnable carrying a target and two arguments, with kind choosing one of three actions. Kind 0
 * re-runs a feed fragment's query callback. Kind 1 hands a runnable and a queue entry, wrapped in
 * g_2, to a task executor's executor. Any other kind starts a delayed ad load on a BaseAdLoader.
 * All fields are fixed at construction, so an instance does the same work every time it runs.
 */
package app.dispatch;

import android.content.Context;

import androidx.appcompat.widget.a1_2;

import com.amazon.aps.ads.util.adview.g_2;

import java.util.List;
import java.util.Objects;

import ads.cache.loader.BaseAdLoader;
import app.tasks.TaskExecutor;
import app.tasks.TaskQueue;
import kotlin.jvm.internal.Intrinsics;

public final class ArgsRunnable implements Runnable {
    /**
     * Any value other than 0 or 1 falls to the ad-loader branch. Callers must pass a target and
     * arguments of the types that branch casts to, or run fails with ClassCastException.
     */
    public final int kind;
    public final Object target;
    public final Object arg;
    public final Object arg2;

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                FeedFragment feedFragment = (FeedFragment) target;
                String str = (String) arg;
                List list = (List) arg2;
                // The sql text and argument list are only null-checked here. The query callback is
                // invoked without them.
                Intrinsics.checkNotNullParameter(feedFragment, "this$0");
                Intrinsics.checkNotNullParameter(str, "$sql");
                Intrinsics.checkNotNullParameter(list, "$inputArguments");
                feedFragment.callback.onQuery();
                return;
            }
            case 1: {
                TaskExecutor taskExecutor = (TaskExecutor) target;
                Runnable runnable = (Runnable) arg;
                TaskQueue.Entry entry = (TaskQueue.Entry) arg2;
                // The wrapped task runs on the executor's own thread, not on the thread running
                // this runnable.
                taskExecutor.executor.execute(new g_2(runnable, entry, 1));
                return;
            }
            default: {
                BaseAdLoader baseAdLoader = (BaseAdLoader) target;
                Context context = (Context) arg;
                List list = (List) arg2;
                int i = BaseAdLoader.DEFAULT_STATE;
                Objects.requireNonNull(baseAdLoader);
                a1_2.d(new StringBuilder().append("["), baseAdLoader.tag, "] 延迟开始兜底请求", "algorithm");
                // Loads with the supplied context and list, passing the three flags fixed as true,
                // false and true on this delayed path.
                baseAdLoader.loadAds(context, list, true, false, true);
                return;
            }
        }
    }

    public ArgsRunnable(Object target, Object arg, Object arg2, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
        this.arg2 = arg2;
    }
}
