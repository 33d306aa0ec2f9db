/*
 * Tells the divider decoration whether to draw a divider under a row by asking that row's
 * NewsModel.
 */
package app.offline

import com.telrenia.android.localnews.model.NewsModel
import com.telrenia.android.localnews.ui.news.offline.OfflineNewsActivity
import app.decoration.DividerItemDecoration

class OfflineDividerProvider (val activity: OfflineNewsActivity) : DividerItemDecoration.DividerPredicate {

    override fun shouldDrawDivider(position: Int): Boolean {
        // Defaults to drawing the divider when the adapter, its list or the item is null.
        return (activity.adapter?.currentList?.get(position) as NewsModel?)?.checkDrawDivider() ?: true
    }
}
