/*
 * Pins a news item at the top of the For You feed. It stores the item on the fragment and, only
 * while the fragment is not showing, inserts a NorPostItem into a copy of the adapter's list.
 * After the adapter commits that list, the fragment is told the insert position.
 */
package app.foryou

import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.NewsModel

class ForyouAddNewsToTopAction(
    private val foryouFragment: ForYouFragment,
    private val news: News
) {
    fun invoke() {
        val fragment = foryouFragment
        // The flag is cleared first so that the compareAndSet below can succeed for this call.
        fragment.norPostInserted.set(false)
        fragment.pinnedNews = news
        if (!fragment.isShowing) {
            if (fragment.norPostInserted.compareAndSet(false, true)) {
                val list = ArrayList<NewsModel>()
                val adapter = fragment.adapter
                val currentList = adapter?.currentList
                val tmpF =
                    if (adapter != null && currentList != null) currentList.toList() else listOf()
                list.addAll(tmpF)

                var position = 0
                // The pinned news goes right before the first regular news item
                val index = list.indexOfFirst { it is NewsModel.CommonNewsItem }
                // For example, [Header, Common, Common] gives index 1, so the list becomes
                // [Header, NorPost, Common, Common] with position 1. With no CommonNewsItem, the
                // unchanged copy is resubmitted and position stays 0.
                if (index != -1) {
                    list.add(index, NewsModel.NorPostItem(fragment.pinnedNews!!))
                    position = index
                }

                val adapter2 = fragment.adapter
                // The callback runs only after the new list is committed, so onNewsAddedToTop
                // refers to rows that already exist.
                adapter2?.submitList(list) {
                    fragment.onNewsAddedToTop(position)
                }
            }
        }
    }
}
