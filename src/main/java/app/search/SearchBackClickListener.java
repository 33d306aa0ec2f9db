/*
 * Closes the search screen when the back view is clicked, by calling finish on the SearchActivity
 * it holds; no other state is changed.
 */
package app.search;

import android.view.View;

import com.telrenia.android.localnews.ui.news.search.SearchActivity;

public final class SearchBackClickListener implements View.OnClickListener {
    public final /* synthetic */ SearchActivity activity;

    public SearchBackClickListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        activity.finish();
    }
}
