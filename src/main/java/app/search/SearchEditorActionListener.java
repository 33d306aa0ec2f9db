/*
 * Starts a search when the keyboard's search action fires. A non-empty keyword shows the result
 * area, hides the top-news block and passes the text to the view model through updateKeyword.
 */
package app.search;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.telrenia.android.localnews.ui.news.search.SearchActivity;

import com.telrenia.android.localnews.kr.databinding.ActivitySearchBinding;

import kotlin.jvm.internal.Intrinsics;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final /* synthetic */ SearchActivity activity;

    public SearchEditorActionListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        SearchActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // 3 is EditorInfo.IME_ACTION_SEARCH; other actions, such as done, are ignored.
        if (actionId == 3) {
            String obj = ((ActivitySearchBinding) activity.getBinding()).etKey.getText().toString();
            // An empty field leaves the views and the keyword unchanged, though text made only of
            // spaces still counts as non-empty.
            if (obj.length() > 0) {

                View historyView = ((ActivitySearchBinding) activity.getBinding()).llyResult;
                Intrinsics.checkNotNullExpressionValue(historyView, "binding.llyResult");
                historyView.setVisibility(View.VISIBLE);

                View topNew = ((ActivitySearchBinding) activity.getBinding()).topNewsLl;
                Intrinsics.checkNotNullExpressionValue(topNew, "binding.topNewsLl");
                topNew.setVisibility(View.GONE);

                activity.getViewModel().updateKeyword(obj);
            }
        }
        // Returning false lets the default editor-action handling still run.
        return false;
    }
}
