/*
 * Runnable holding one target, with kind selecting the action. Kinds 1 and 2 forward to ad and
 * app-event code, kind 3 shows the keyboard on a post screen's content field, and kind 4 hides a
 * standalone scroll bar. Any kind outside 0 to 4 shows a DialogShower's dialog.
 */
package app.dispatch;

import androidx.activity.h_2;
import androidx.appcompat.widget.AppCompatEditText;

import com.amazon.device.ads.DTBAdMRAIDBannerController;
import com.facebook.appevents.k_2;
import com.facebook.appevents.v_2;
import com.telrenia.android.localnews.ui.post.PostActivity;
import com.telrenia.android.localnews.widget.scrollbar.StandaloneScrollBar;

import app.crash2.CrashGuard;
import com.telrenia.android.localnews.kr.databinding.ActivityPostBinding;
import app.dialog.DialogShower;
import kotlin.jvm.internal.Intrinsics;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run. The target's runtime type must match that branch's cast, or run
     * fails with ClassCastException.
     */
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                h_2.g(target);
                Intrinsics.checkNotNullParameter(null, "this$0");
                throw null;
            }
            case 1: {
                DTBAdMRAIDBannerController.s((DTBAdMRAIDBannerController) target);
                return;
            }
            case 2: {
                v_2 reason = (v_2) target;
                k_2 queue = k_2.a;
                // Nothing runs when CrashGuard marks k_2 as ignored. Otherwise a failure from
                // k_2.d is reported to CrashGuard and swallowed, so it never leaves run.
                if (!CrashGuard.isIgnored(k_2.class)) {
                    try {
                        Intrinsics.checkNotNullParameter(reason, "$reason");
                        k_2.d(reason);
                    } catch (Throwable th) {
                        CrashGuard.handleCrash(th, k_2.class);
                    }
                }
                return;
            }
            case 3: {
                PostActivity postActivity = (PostActivity) target;
                PostActivity.Launcher launcher = PostActivity.companion;
                Intrinsics.checkNotNullParameter(postActivity, "this$0");
                // Posted work can run after the activity has begun closing. This check stops the
                // code from touching the binding or the keyboard of a finishing or destroyed
                // activity.
                if (!postActivity.isDestroyed() && !postActivity.isFinishing()) {
                    AppCompatEditText atContent = ((ActivityPostBinding) postActivity.getBinding()).etContent;
                    Intrinsics.checkNotNullExpressionValue(atContent, "binding.etContent");
                    // The keyboard is requested for the content field first, and
                    // scrollWhenKeyboardHidden then runs in the same pass.
                    postActivity.showKeyboard(atContent);
                    postActivity.scrollWhenKeyboardHidden();
                }
                return;
            }
            case 4: {
                StandaloneScrollBar scrollBar = (StandaloneScrollBar) target;
                Intrinsics.checkNotNullParameter(scrollBar, "this$0");
                int i = StandaloneScrollBar.DEFAULT_DELAY;
                scrollBar.hideScrollBar();
                return;
            }
            default: {
                ((DialogShower) this.target).dialog.show();
                return;
            }
        }
    }

    public DispatchRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
