/*
 * Handles completion of MainActivity's version-check Task and passes the rest of the work to a
 * coroutine. onComplete fires whether the task succeeded or failed, and the task is not examined
 * here, so both outcomes take the same path. If the activity has been destroyed nothing happens;
 * otherwise updateCheckCoroutine runs with the flag, the version response and the ignore list.
 */
package app.base;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.telrenia.android.localnews.network.rsp.VersionResp;
import com.telrenia.android.localnews.ui.MainActivity;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class VersionCheckCompleteListener implements OnCompleteListener {
    public final MainActivity activity;
    /**
     * Passed as a Ref, so a change that updateCheckCoroutine makes to element is seen by every
     * holder of the same BooleanRef.
     */
    public final kotlin.jvm.internal.Ref.BooleanRef callback;
    public final VersionResp version;
    public final List ignoreList;

    @Override
    public final void onComplete(Task task) {
        MainActivity activity = this.activity;
        kotlin.jvm.internal.Ref.BooleanRef callback = this.callback;
        VersionResp version = this.version;
        List ignoreList = this.ignoreList;
        MainActivity.PushIntentFactory companion = MainActivity.PushIntentFactory;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(callback, "$hasCallBack");
        Intrinsics.checkNotNullParameter(version, "$version");
        Intrinsics.checkNotNullParameter(ignoreList, "$ignoreList");
        Intrinsics.checkNotNullParameter(task, "it");
        if (activity.isDestroyed()) {
            return;
        }
        // Launched in the activity's lifecycleScope on the IO dispatcher, so the work runs off the
        // main thread and is cancelled when the activity's lifecycle is destroyed.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(activity), kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> UpdateCheckCoroutineKt.updateCheckCoroutine(callback, version, activity, ignoreList, continuation));
    }

    public VersionCheckCompleteListener(MainActivity activity, kotlin.jvm.internal.Ref.BooleanRef callback, VersionResp version, List ignoreList) {
        this.activity = activity;
        this.callback = callback;
        this.version = version;
        this.ignoreList = ignoreList;
    }
}
