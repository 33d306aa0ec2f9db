/*
 * Runnable that either re-runs a MeViewModel query callback (kind 0) or submits a CommentPopup's
 * text (any other kind). To submit, it validates the input, reads and trims the comment, and hides
 * the keyboard. It logs an event for anonymous posts, then launches a background coroutine that
 * adds either a reply or a top-level comment.
 */
package app.dispatch;

import android.text.Editable;

import androidx.lifecycle.t_2;

import app.coroutines.CoroutineDispatchers;
import app.coroutines.CoroutineLauncher;
import app.popup.AddCommentCoroutine;
import app.popup.AddReplyCoroutine;
import app.popup.CommentPopup;
import app.text.StringUtils;
import app.util3.UpEventUtils;
import kotlin.jvm.internal.Intrinsics;

public final class CommentRunnable implements Runnable {
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                Intrinsics.checkNotNullParameter((MeViewModel) this.target, "this$0");
                ((MeViewModel) this.target).callback.onQuery();
                return;
            }
            default: {
                CommentPopup commentPopup = (CommentPopup) this.target;
                Intrinsics.checkNotNullParameter(commentPopup, "this$0");
                // Invalid input ends the run with nothing sent and the keyboard left as it is.
                if (commentPopup.validateInput(true)) {
                    Editable text = commentPopup.getBinding().etComment.getText();
                    String content;
                    // A missing editable or null text becomes an empty string, so trim never
                    // receives null.
                    if (text == null || (content = text.toString()) == null) {
                        content = "";
                    }
                    String obj = StringUtils.trim(content).toString();
                    commentPopup.hideKeyboard();
                    // A non-negative replyToId marks a reply. For example, replyToId 42 posts a
                    // reply to that comment, while -1 posts a new top-level comment.
                    if (commentPopup.replyToId >= 0L) {
                        if (commentPopup.isAnonymous()) {
                            UpEventUtils.INSTANCE.logEvent2("Comment_Anonymous");
                        }
                        // Launched on the background dispatcher in the scope that t_2.k derives
                        // from activity3. The coroutine receives the trimmed text, not the raw
                        // editable.
                        CoroutineLauncher.launch(t_2.k(commentPopup.activity3), CoroutineDispatchers.background, 0, new AddReplyCoroutine(commentPopup, obj, null), 2);
                        return;
                    }
                    if (commentPopup.isAnonymous()) {
                        UpEventUtils.INSTANCE.logEvent2("Comment_Anonymous");
                    }
                    CoroutineLauncher.launch(t_2.k(commentPopup.activity3), CoroutineDispatchers.background, 0, new AddCommentCoroutine(commentPopup, obj, null), 2);
                    return;
                }
                return;
            }
        }
    }

    public CommentRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
