/*
 * Runs three cleanup tasks at the same time in one coroutine scope: resetting saved-news shown
 * state, clearing Glide's disk cache and deleting the temp share image folder.
 */
package app.startup

import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.db.NewsDb
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class CacheCleaner(
    private val db: NewsDb,
    private val application: NewsApplication,
) {
    /**
     * The result is the Boolean from cacheDir.await(), which says whether the folder deletion
     * succeeded.
     */
    suspend fun cleanCache() = coroutineScope {
        val dbClean = async {
            DbCleanTask(db).run()
        }
        val imgCache = async {
            ImageCacheClearTask(application).run()
        }
        val cacheDir = async {
            TempShareDirProvider(application).run()
        }
        dbClean.join()
        imgCache.await()
        cacheDir.await()
    }
}
