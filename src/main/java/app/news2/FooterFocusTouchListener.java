/*
 * When touched inside a NewsDetailActivity, clears focus from the activity's like/share view,
 * reaching the activity through its NewsLastParagraphViewHolder owner; other hosts are ignored.
 */
package app.news2;

import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.telrenia.android.localnews.ui.news.detail.NewsDetailActivity;

public final class FooterFocusTouchListener implements View.OnTouchListener {
    public final NewsLastParagraphViewHolder owner;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        NewsLastParagraphViewHolder owner = this.owner;
        FragmentActivity activity = owner.activity;
        if (activity instanceof NewsDetailActivity) {
            ((NewsDetailActivity) activity).getBinding().likeShareView.clearFocus();
        }

        // False keeps the event unconsumed, so default touch handling still runs.
        return false;
    }

    public FooterFocusTouchListener(NewsLastParagraphViewHolder owner) {
        this.owner = owner;
    }
}
