/*
 * Clears cached data on the IO dispatcher with CacheCleaner, waits one second, then signals
 * completion through clearDoneEvent.
 */
package app.home

import app.startup.CacheCleaner
import com.telrenia.android.localnews.NewsApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class MeCacheCleanJob(
    private val viewModel: AccountViewModel
) {
    suspend operator fun invoke() {
        val context = NewsApplication.instance()
        withContext(Dispatchers.IO) {
            CacheCleaner(viewModel.newsDb, context).cleanCache()
        }
        delay(1000)
        // postValue delivers the value on the main thread, whatever dispatcher resumes here.
        viewModel.clearDoneEvent.postValue(true)
    }
}
