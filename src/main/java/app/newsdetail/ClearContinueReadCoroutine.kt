/*
 * Suspending task that asks the view model's repository to clear the continue-reading news
 * described by parameter.
 */
package app.newsdetail

import com.telrenia.android.localnews.model.ContinueNewsParameter
import kotlinx.coroutines.CoroutineScope

class ClearContinueReadCoroutine(
    private val viewModel: NewsDetailViewModel,
    val parameter: ContinueNewsParameter
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val repository = viewModel.repository
        repository.clearContinueReadNews(parameter)
    }
}
