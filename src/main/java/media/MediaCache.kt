package media

import com.telrenia.android.localnews.model.NewsMedia

/**
 * The process's in-memory copy of the followed media list. NewsViewModel falls back to it when the
 * database has no followed media; [medias] stays null until something stores a list.
 */
class MediaCache private constructor() {

    @Volatile
    var medias: List<NewsMedia>? = null

    companion object {
        val instance: MediaCache? = MediaCache()
    }
}
