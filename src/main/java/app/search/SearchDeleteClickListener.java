/*
 * Handles the delete-history click on the search screen. It clears the search history through the
 * activity's SearchViewModel, and logs an analytics event when getFrom() returns 1.
 */
package app.search;

import android.view.View;

import com.telrenia.android.localnews.ui.news.search.SearchActivity;


import app.util3.UpEventUtils;

import app.util3.NewsViewExtKt;

import kotlin.jvm.internal.Intrinsics;

public final class SearchDeleteClickListener implements View.OnClickListener {
    public final /* synthetic */ SearchActivity activity;

    public SearchDeleteClickListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        final SearchActivity activity = this.activity;

        Intrinsics.checkNotNullParameter(activity, "this$0");
        // A click for which isRapidClick() reports true is dropped, so neither the clear nor the
        // event happens.
        if (!NewsViewExtKt.isRapidClick()) {
            SearchViewModel viewModel = activity.getViewModel();
            ClearSearchHistoryKt.clearSearchHistory(viewModel);

            if (activity.getFrom() == 1) {
                UpEventUtils.INSTANCE.logEvent("Home_Search_Delete_Click");
            }

        }
    }
}
