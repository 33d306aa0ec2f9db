/*
 * Handles a failed Play Services Task in MainActivity's version check by falling back to the
 * version response already in hand. If the activity is still alive, it sets the shared flag. It
 * then starts the activity's version handling when the response reports a newer version, and
 * otherwise moves on to the activity's dialog queue.
 */
package app.base;

import com.google.android.gms.tasks.OnFailureListener;
import com.telrenia.android.localnews.network.rsp.VersionResp;
import com.telrenia.android.localnews.ui.MainActivity;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class VersionCheckFailureListener implements OnFailureListener {
    public final MainActivity activity;
    public final kotlin.jvm.internal.Ref.BooleanRef callback;
    public final VersionResp version;
    public final List ignoreList;

    @Override
    public final void onFailure(Exception exc) {
        MainActivity activity = this.activity;
        kotlin.jvm.internal.Ref.BooleanRef callback = this.callback;
        VersionResp version = this.version;
        List ignoreList = this.ignoreList;
        MainActivity.PushIntentFactory companion = MainActivity.PushIntentFactory;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(callback, "$hasCallBack");
        Intrinsics.checkNotNullParameter(version, "$version");
        Intrinsics.checkNotNullParameter(ignoreList, "$ignoreList");
        Intrinsics.checkNotNullParameter(exc, "exception");
        if (activity.isDestroyed()) {
            return;
        }
        // Set to true before either branch runs; because the flag is a shared reference rather
        // than a copy, other code holding this BooleanRef sees the change.
        callback.element = true;
        exc.toString();
        if (version.hasNewVersion()) {
            activity.handleVersionCheck(version, ignoreList);
        } else {
            activity.showDialogQueue();
        }
    }

    public VersionCheckFailureListener(MainActivity activity, kotlin.jvm.internal.Ref.BooleanRef callback, VersionResp version, List ignoreList) {
        this.activity = activity;
        this.callback = callback;
        this.version = version;
        this.ignoreList = ignoreList;
    }
}
