/*
 * Provides two touch behaviours chosen by kind. Kind 0 clears the like/share view's focus in a
 * NewsDetailActivity and lets the touch continue. Any other kind selects a tab when the finger
 * lifts.
 */
package app.news2;

import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.telrenia.android.localnews.ui.news.detail.NewsDetailActivity;

public final class DispatchTouchListener implements View.OnTouchListener {
    public final int kind;
    /**
     * Its type must match kind, or the cast in onTouch throws.
     */
    public final Object target; // NewsDetailViewHolder or TabLayout.Tab

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.kind) {
            case 0:
                NewsDetailViewHolder owner = (NewsDetailViewHolder) this.target;
                FragmentActivity activity = owner.getContext();
                if (activity instanceof NewsDetailActivity) {
                    ((NewsDetailActivity) activity).getBinding().likeShareView.clearFocus();
                }

                return false;
            default:

                TabLayout.Tab tab = (TabLayout.Tab) this.target;
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    tab.select();
                }

                // Every event of the gesture is consumed, so the view gets no touch handling of
                // its own; selection happens once, on ACTION_UP.
                return true;
        }
    }

    /**
     * Argument order is target first, then kind.
     */
    public DispatchTouchListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
