/*
 * Runs one deferred action on a stored target, chosen by mode: mode 0 shows the comment popup of a
 * CommentListActivity at its popupAnchor and popupRoot views, and any other mode opens the
 * keyboard on a PostActivity's content field.
 */
package app.comment;

import androidx.appcompat.widget.AppCompatEditText;

import com.telrenia.android.localnews.ui.comment.CommentListActivity;
import com.telrenia.android.localnews.ui.post.PostActivity;

import databinding.ParagraphBuilder;

public final class DeferredActionRunnable implements java.lang.Runnable {

  public final int mode;
  public final Object target;

  public DeferredActionRunnable(Object target, int mode) {
    this.mode = mode;
    this.target = target;
  }

  @Override
  public final void run() {
    switch (mode) {
      case 0: {
        CommentListActivity activity = (CommentListActivity) target;
        CommentPopup popup = activity.commentPopup;
        // Does nothing while the activity has no popup, so the runnable can run before one exists.
        if (popup != null) {
          CommentPopup.show$default(popup, activity.popupAnchor, activity.popupRoot, 0L, null, null, 0L, 400L, 60);
        }
        break;
      }

      default: {
        // Any mode other than 0 needs a PostActivity target whose binding is a ParagraphBuilder,
        // or the casts fail when it runs.
        PostActivity activity = (PostActivity) target;
        AppCompatEditText etContent = ((ParagraphBuilder) activity.getBinding()).etContent;
        activity.showKeyboard(etContent);
        break;
      }
    }
  }
}
