/*
 * When the search field gains focus, shows the history section and hides the top-news block of the
 * SearchActivity layout.
 */
package app.search;

import android.view.View;

import com.telrenia.android.localnews.ui.news.search.SearchActivity;

import com.telrenia.android.localnews.kr.databinding.ActivitySearchBinding;

import app.ui.base.BaseBindingActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SearchFocusChangeListener implements View.OnFocusChangeListener {
    public final /* synthetic */ SearchActivity activity;

    public SearchFocusChangeListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        final BaseBindingActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Losing focus does nothing, so the history stays visible until other code hides it. The
        // cast requires the activity's binding to be an ActivitySearchBinding and throws
        // ClassCastException otherwise.
        if (hasFocus) {
            View historyView = ((ActivitySearchBinding) activity.getBinding()).clyHistory;
            Intrinsics.checkNotNullExpressionValue(historyView, "binding.clyHistory");
            historyView.setVisibility(View.VISIBLE);
            View topNew = ((ActivitySearchBinding) activity.getBinding()).topNewsLl;
            Intrinsics.checkNotNullExpressionValue(topNew, "binding.topNewsLl");
            topNew.setVisibility(View.GONE);
        }
    }
}
