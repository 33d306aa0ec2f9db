/*
 * Labels the tabs of the search screen for TabLayoutMediator, reading strings from the
 * SearchActivity's resources by position.
 */
package app.search;

import android.content.Context;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.telrenia.android.localnews.kr.R;
import com.telrenia.android.localnews.ui.news.search.SearchActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SearchTabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    public final /* synthetic */ SearchActivity activity;

    public SearchTabConfigurator(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        Context context = this.activity;
        Intrinsics.checkNotNullParameter(context, "this$0");

        String msg = "";
        // Position 0 gets App_Tab_News, 1 gets App_Tab_Media and 2 gets App_Comment_Sent. Any
        // other position, such as 3, falls back to App_Tab_News, so the initial empty msg is never
        // shown.
        switch (position){
            case 0:
                msg = context.getString(R.string.App_Tab_News);
                break;
            case 1:
                msg = context.getString(R.string.App_Tab_Media);
                break;
            case 2:
                msg = context.getString(R.string.App_Comment_Sent);
                break;
            default:
                msg = context.getString(R.string.App_Tab_News);
        }

        // The chosen string becomes the tab title, replacing any earlier text.
        tab.setText(msg);
    }
}
