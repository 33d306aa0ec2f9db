/*
 * Records where a touch begins on a PostActivity view without taking the touch. On ACTION_DOWN
 * (action 0) the event's Y position is stored in the activity's pendingScrollY. Every event
 * returns false, so the view and its parents still handle it as usual.
 */
package app.post.viewmodel;

import android.view.MotionEvent;
import android.view.View;

import com.telrenia.android.localnews.ui.post.PostActivity;
import kotlin.jvm.internal.Intrinsics;

public final class PostTouchListener implements View.OnTouchListener {
    public final PostActivity activity;

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        PostActivity activity = this.activity;
        PostActivity.Launcher companion = PostActivity.companion;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if (event.getAction() == 0) {
            activity.pendingScrollY = event.getY();
            return false;
        }
        return false;
    }

    public PostTouchListener(PostActivity activity) {
        this.activity = activity;
    }
}
