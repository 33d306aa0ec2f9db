package adapter.holder;

import android.view.MotionEvent;
import android.view.View;

public final class TopTouchListener implements View.OnTouchListener {

    public final NewsCardViewHolder holder;

    public TopTouchListener(NewsCardViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        vf.j_2.g(holder, "this$0");
        // Clears the highlight on any touch. Returning false leaves the event for click handling.
        this.holder.binding.topItem.content.highlightView.setBackgroundColor(0);
        return false;
    }
}
