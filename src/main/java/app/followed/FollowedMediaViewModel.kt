/*
 * Builds the followed-media list as a flat sequence of category headers, each followed by its
 * media rows, and posts it to followed. Categories keep the order repository2 returns. Media whose
 * categoryTopId matches no top category are left out.
 */
package app.followed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.home.FollowViewModel
import app.newsrepo.mmkv.MMKVNewsRepository
import app.util3.NewsCoroutines
import com.telrenia.android.localnews.model.FollowedMedia
import com.telrenia.android.localnews.model.NewsMedia
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FollowedMediaViewModel : FollowViewModel() {
    val followed = MutableLiveData<List<FollowedMedia>>()
    val repository2 = MMKVNewsRepository()

    fun loadFollowed() {
        // Runs on the IO dispatcher, and an exception goes to NewsCoroutines.exceptionHandler,
        // skipping postValue.
        viewModelScope.launch(Dispatchers.IO + NewsCoroutines.exceptionHandler) {
            val result = ArrayList<FollowedMedia>()
            val followedMedia = repository.getFollowedMediaList()
            var hasTopCategory = false
            for (category in repository2.getNewsMediaCategoryTopList(false)) {
                val mediaList = followedMedia.filter {
                    category.categoryTopId == it.categoryTopId
                }.sortedWith(MediaOrderComparator())
                // Categories with no followed media get no header.
                if (mediaList.isNotEmpty()) {
                    // Only the first header actually added gets isFirst. For categories A (empty),
                    // B and C, B is flagged.
                    if (!hasTopCategory) {
                        result.add(FollowedMedia.MediaCategory(category.name).apply { isFirst = true })
                        hasTopCategory = true
                    } else {
                        result.add(FollowedMedia.MediaCategory(category.name))
                    }
                    result.addAll(mediaList.map { FollowedMedia.MediaItem(it) })
                }
            }
            followed.postValue(result)
        }
    }

    /**
     * Sorts by ascending orderNum. sortedWith is stable, so equal values keep repository order.
     */
    class MediaOrderComparator : Comparator<NewsMedia> {
        override fun compare(o1: NewsMedia, o2: NewsMedia): Int {
            return compareValues(o1.orderNum, o2.orderNum)
        }
    }

}
