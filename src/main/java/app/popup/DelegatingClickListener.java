/*
 * One click listener class serves two owners, chosen by the kind given at construction. Kind 0
 * treats the owner as a RecommendNewsPop, logs a close event and posts its dismissal. Any other
 * kind treats the owner as an HWAutoStartGuideActivity and opens a startup-management screen. The
 * owner is cast at click time, so a kind that does not match the owner throws ClassCastException.
 */
package app.popup;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import app.util3.NewsViewExtKt;
import app.util3.UpEventUtils;

import com.telrenia.android.localnews.ui.settings.guide.autostart.HWAutoStartGuideActivity;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlin.jvm.internal.Intrinsics;

public final class DelegatingClickListener implements View.OnClickListener {
    /**
     * 0 selects the popup branch; every other value selects the activity branch.
     */
    public final int kind;
    public final Object owner;

    public DelegatingClickListener(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter((RecommendNewsPop) this.owner, "this$0");
                UpEventUtils.INSTANCE.logSubBehavior(
                        "HotNews_Dialog_Close_Click", "From",
                        RecommendNewsPop.Companion.getSourcePage());
                // The dismissal is wrapped in DismissPopAction and handed off instead of running
                // inline in the click.
                // Dismissed on the main thread after this click has been handled.
                v.post(((RecommendNewsPop) this.owner)::dismiss);
                break;
            default:
                HWAutoStartGuideActivity activity = (HWAutoStartGuideActivity) this.owner;
                HWAutoStartGuideActivity.Companion companion = HWAutoStartGuideActivity.Companion;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Rapid repeat clicks are ignored entirely: nothing is logged, launched or
                // finished.
                if (!NewsViewExtKt.isRapidClick()) {
                    UpEventUtils.INSTANCE.logEventParams(
                            "AutoStart_Permission_Gotit_Click",
                            "location", activity.from, "Brand",
                            activity.brand, "SysVersion",
                            Build.VERSION.RELEASE);
                    try {
                        ActivityResultLauncher<Intent> launcher = activity.launcher;
                        // With a null launcher nothing is launched, but the activity still
                        // finishes.
                        if (launcher != null) {
                            Intent intent = new Intent();
                            // The explicit component names a vendor system-manager startup list.
                            // If launching it throws, the catch falls back to the general Settings
                            // screen.
                            intent.setComponent(new ComponentName(
                                    "com.huawei.systemmanager",
                                    "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"));
                            launcher.launch(intent);
                        }
                    } catch (Exception e) {
                        ActivityResultLauncher<Intent> launcher = activity.launcher;
                        if (launcher != null) {
                            launcher.launch(
                                    new Intent("android.settings.SETTINGS"));
                        }
                    }
                    // The guide closes after either launch attempt, or after none when the
                    // launcher is null.
                    activity.finish();
                    break;
                }
                break;
        }
    }
}
