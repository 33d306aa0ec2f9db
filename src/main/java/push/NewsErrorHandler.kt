/*
 * Reports any error to the callback as a bare failure and drops the throwable.
 */
package push

import com.telrenia.android.localnews.model.News

class NewsErrorHandler(private val callback: ResultCallback<News>) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        e.toString()
        callback.onFailure()
    }
}
