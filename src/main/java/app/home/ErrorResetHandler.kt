/*
 * Error callback that ignores the throwable and posts null to the view model's versionResp.
 */
package app.home

class ErrorResetHandler(private val viewModel: NewsViewModel) : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        viewModel.versionResp.postValue(null)
    }
}
