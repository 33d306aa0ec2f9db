/*
 * Bundles three unrelated click handlers selected by the type code. Type 0 marks news read,
 * refreshes the small holder's counts and reports a news click. Type 1 checks the location mock
 * dialog's coordinate fields. Any other type forwards news to the fragment's optional callback as
 * a top-story click. Each caller must supply the objects its type expects.
 */
package adapter.holder;

import android.view.View;

import com.telrenia.android.localnews.model.News;

import app.ui.base.ClickEvent;

import app.foryou.TopNewsFragment;

import app.location2.LocationMockDialog;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import com.telrenia.android.localnews.kr.databinding.LocationMockBinding;

public final class MultiClickListener implements View.OnClickListener {
	
	public final int type;
	public final Object first;
	public final Object second;
	
	public MultiClickListener(Object first, Object second, int type) {
		this.type = type;
		this.first = first;
		this.second = second;
	}
	
	/**
	 * Builds the type 2 handler; news goes into first and the fragment into second to match the
	 * default branch's casts.
	 */
	public MultiClickListener(TopNewsFragment fragment, News news) {
		this.type = 2;
		this.second = fragment;
		this.first = news;
	}
	
	@Override
	public final void onClick(View it) {
		switch (type) {
			case 0: {
				News news = (News) first;
				SmallNewsViewHolder2 holder = (SmallNewsViewHolder2) second;
				Intrinsics.checkNotNullParameter(news, "$news");
				Intrinsics.checkNotNullParameter(holder, "this$0");
				news.setRead(1);
				
				holder.bindCounts(news);
				Function3 callback = holder.getOnClickLister();
				Intrinsics.checkNotNullExpressionValue(it, "it");
				callback.invoke(it, news, ClickEvent.CLICK_NEW);
				break;
			}
			case 1: {
				LocationMockBinding binding = (LocationMockBinding) first;
				LocationMockDialog dialog = (LocationMockDialog) second;
				int initialState = LocationMockDialog.INITIAL_STATE;
				Intrinsics.checkNotNullParameter(binding, "$bd");
				Intrinsics.checkNotNullParameter(dialog, "this$0");
				
				try {
					// dismiss() is only reached when both inputs parse as numbers
					Double.parseDouble(binding.etLat.getText().toString());
					Double.parseDouble(binding.etLon.getText().toString());
					dialog.dismiss();
				} catch (Exception e) {
					// Any exception, such as NumberFormatException from empty text, is printed and
					// swallowed, leaving the dialog open.
					e.printStackTrace();
				}
				break;
			}
			default: {
				TopNewsFragment fragment = (TopNewsFragment) second;
				News news = (News) first;
				Intrinsics.checkNotNullParameter(fragment, "this$0");
				Intrinsics.checkNotNullParameter(news, "$news");
				Function3 callback = fragment.getOnClickAction();
				// The fragment's callback may be null, and in that case the click is ignored
				// without error.
				if (callback != null) {
					Intrinsics.checkNotNullExpressionValue(it, "it");
					callback.invoke(it, news, ClickEvent.CLICK_FORYOU_TOP);
				}
				break;
			}
		}
	}
	
}
