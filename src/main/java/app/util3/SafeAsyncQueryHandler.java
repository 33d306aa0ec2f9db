/*
 * AsyncQueryHandler whose worker thread survives runtime failures. createHandler installs
 * SafeWorkerHandler, which catches a RuntimeException thrown while a queued operation runs and
 * posts it back to the calling handler in WorkerArgs.result. On the calling side, a message
 * carrying such a result is reported through ErrorReporter with the app's launcher activity name
 * instead of reaching the completion callbacks. Other messages take the normal path.
 */
package app.util3;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.telrenia.android.localnews.NewsApplication;

public final class SafeAsyncQueryHandler extends AsyncQueryHandler {

    /**
     * Catches query failures on the worker thread and hands them back to the
     * calling handler instead of crashing.
     */
    public final class SafeWorkerHandler extends WorkerHandler {
        public SafeWorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message message) {
            try {
                super.handleMessage(message);
            } catch (RuntimeException e) {
                WorkerArgs workerArgs = (WorkerArgs) message.obj;
                // Keeps the original what and arg1, which carry the operation's token and kind, so
                // the reply matches the request it came from.
                Message obtainMessage = workerArgs.handler.obtainMessage(message.what);
                workerArgs.result = e;
                obtainMessage.obj = workerArgs;
                obtainMessage.arg1 = message.arg1;
                obtainMessage.sendToTarget();
            }
        }
    }

    public SafeAsyncQueryHandler(ContentResolver contentResolver) {
        super(contentResolver);
    }

    @Override
    public final Handler createHandler(Looper looper) {
        return new SafeWorkerHandler(looper);
    }

    @Override
    public final void handleMessage(Message message) {
        Object obj = message.obj;
        if ((obj instanceof WorkerArgs) && (((WorkerArgs) obj).result instanceof RuntimeException)) {
            try {
                Context context = NewsApplication.appHelper.getInstance();
                PackageManager packageManager = context.getPackageManager();
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.setPackage(context.getPackageName());
                intent.addCategory("android.intent.category.LAUNCHER");
                ResolveInfo resolveInfo = null;
                try {
                    // 65536 is PackageManager.MATCH_DEFAULT_ONLY; with no match it retries without
                    // flags, and a lookup error only leaves the activity name null.
                    resolveInfo = packageManager.resolveActivity(intent, 65536);
                    if (resolveInfo == null) {
                        resolveInfo = packageManager.resolveActivity(intent, 0);
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                }
                String str = null;
                if (!(resolveInfo == null || resolveInfo.activityInfo == null)) {
                    str = resolveInfo.activityInfo.name;
                }
                ErrorReporter.INSTANCE.report("Sony badge Error launch:" + str, (RuntimeException) ((WorkerArgs) message.obj).result);
                // The rethrow is caught by the catch of Exception below, so the failure ends as a
                // printed stack trace and no completion callback runs for that token.
                throw (RuntimeException) ((WorkerArgs) message.obj).result;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            super.handleMessage(message);
        }
    }
}
