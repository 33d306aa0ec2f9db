/*
 * Saves follow state for each media and changes each object in place: insertTime becomes
 * milliseconds and follow takes followValue. The media row and its news status are then updated.
 */
package app.news.repository

import com.telrenia.android.localnews.model.NewsMedia

suspend fun NewsRepository.updateFollowInfo(medias: List<NewsMedia>) {
    try {
        medias.map {
            if (it.insertTime == null) {
                it.insertTime = System.currentTimeMillis().toString()
            } else {
                // The stored value is read as seconds, so "1700" becomes "1700000", and
                // non-numeric text throws.
                it.insertTime = it.insertTime!!.toLong().times(1000).toString()
            }
            it.follow = it.followValue
            database.newsMediaDao().updateMedia(it)
            database.newsDao().updateStatus(it.mediaId, it.followValue)
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        // The error propagates, and medias handled before the failing one stay written.
        throw e
    }
}
