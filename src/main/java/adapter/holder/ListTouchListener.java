/*
 * On any touch, resets the news item's highlight view background to transparent when the highlight
 * binding and view exist, then lets the event continue.
 */
package adapter.holder;

import android.view.MotionEvent;
import android.view.View;

import com.telrenia.android.localnews.kr.databinding.ItemHighlightBinding;

import kotlin.jvm.internal.Intrinsics;

public final class ListTouchListener implements View.OnTouchListener {
	
	public final NewsItemViewHolder holder;
	
	public ListTouchListener(NewsItemViewHolder holder) {
		this.holder = holder;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		Intrinsics.checkNotNullParameter(holder, "this$0");
		ItemHighlightBinding highlight = holder.getBinding().newsLayout.highlight;
		if(highlight != null) {
			View highlightView = highlight.highlightView;
			if(highlightView != null) {
				highlightView.setBackgroundColor(0);
			}
		}
		// False means the touch is not consumed, so click listeners on the same view still fire.
		return false;
	}
}
