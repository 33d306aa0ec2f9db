/*
 * On a request error, clears loading and posts null news so observers see a failure.
 */
package app.mycontent

class ErrorFallbackHandler(private val viewModel: MyContentLikeViewModel) : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        viewModel.loadingState.postValue(false)
        viewModel.newsLiveData.postValue(null)
    }

}
