package app.base;

import com.google.android.play.core.install.InstallState;
import com.telrenia.android.localnews.ui.MainActivity;

import app.util3.NewsViewExtKt;

/**
 * Reacts to install-state updates. Only a state code of 11 leads to the install prompt; every
 * other state is ignored.
 */
public final class InstallStateListener implements kd.a_2 {
    public final MainActivity activity;
    public final gd.b_2 appManager;

    @Override
    public final void a(Object obj) {
        MainActivity activity = this.activity;
        gd.b_2 appManager = this.appManager;
        InstallState state = (InstallState) obj;
        MainActivity.MainActivityCompanion companion = MainActivity.companion;
        vf.j_2.g(activity, "this$0");
        vf.j_2.g(appManager, "$appManager");
        if (state.c() == 11) {
            // When isRapidClick() returns true, the update is dropped without showing anything.
            if (!NewsViewExtKt.isRapidClick()) {
                // If the activity holds a pending listener, it is handed to appManager before the
                // prompt is shown.
                InstallStateListener re = activity.pendingNavTag;
                if (re != null) {
                    appManager.b(re);
                }
                activity.showInstallPushDialog();
            }
        }
    }

    public InstallStateListener(MainActivity activity, gd.b_2 appManager) {
        this.activity = activity;
        this.appManager = appManager;
    }
}
