/*
 * When touched inside a NewsDetailActivity, clears focus from the activity's like/share view,
 * reaching it through the NewsContentHolder owner.
 */
package app.news2;

import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.telrenia.android.localnews.ui.news.detail.NewsDetailActivity;

public final class HeaderFocusTouchListener implements View.OnTouchListener {
    public final NewsContentHolder owner;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        NewsContentHolder owner = this.owner;
        FragmentActivity activity = owner.activity;
        if (activity instanceof NewsDetailActivity) {
            ((NewsDetailActivity) activity).getBinding().likeShareView.clearFocus();
        }

        // False keeps the event unconsumed, so the touched view still handles it.
        return false;
    }

    public HeaderFocusTouchListener(NewsContentHolder owner) {
        this.owner = owner;
    }
}
