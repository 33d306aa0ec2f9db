/*
 * Loads the news with the given id and posts it to backNewsLiveData.
 */
package app.home

class DeepLinkCoroutine(
    private val viewModel: NewsViewModel,
    private val newsId: Long
) {
    suspend fun invokeSuspend() {
        viewModel.backNewsLiveData.postValue(viewModel.repository.fetchNewsById(newsId))
    }
}
