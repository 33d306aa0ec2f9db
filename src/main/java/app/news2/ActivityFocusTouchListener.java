/*
 * When touched inside a NewsDetailActivity, clears focus from the activity's like/share view;
 * hosts of any other type are left alone.
 */
package app.news2;

import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.telrenia.android.localnews.ui.news.detail.NewsDetailActivity;

public final class ActivityFocusTouchListener implements View.OnTouchListener {
    public final MoreContentViewHolder owner;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        MoreContentViewHolder owner = this.owner;
        FragmentActivity activity = owner.activity;
        if (activity instanceof NewsDetailActivity) {
            ((NewsDetailActivity) activity).getBinding().likeShareView.clearFocus();
        }

        // Returning false leaves the event unconsumed, so the touched view still handles it
        // normally.
        return false;
    }

    public ActivityFocusTouchListener(MoreContentViewHolder owner) {
        this.owner = owner;
    }
}
