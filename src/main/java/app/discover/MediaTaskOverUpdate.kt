/*
 * Puts a fresh FollowMediaItem built from MediaTaskOverEvent at the top of the adapter list and
 * keeps the rest.
 */
package app.discover

import com.telrenia.android.localnews.core.eventbus.MediaTaskOverEvent
import com.telrenia.android.localnews.model.NewsModel

class MediaTaskOverUpdate(private val event: MediaTaskOverEvent, private val fragment: FollowNewsFragment) {
    operator fun invoke() {
        // A zero size leaves the list unchanged. Otherwise every existing FollowMediaItem is
        // dropped, so [old head, A, B] becomes [new head, A, B].
        if (event.size != 0) {
            val hintHead = NewsModel.FollowMediaItem(mutableListOf(), event.size).apply {
                medias = event.list.toMutableList()
            }
            val currentList = mutableListOf<NewsModel>().apply {
                add(0, hintHead)
            }
            fragment.adapter.currentList.forEachIndexed { _, it ->
                if (it !is NewsModel.FollowMediaItem) {
                    currentList.add(it)
                }
            }
            fragment.adapter.submitList(currentList)
        }
    }

}
