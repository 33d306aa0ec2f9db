package app.splash

import app.newsmedia.NewsMediaRequestTask

class LoadUserErrorHandler(private val viewModel: SplashViewModel) : (Throwable) -> Unit {

    /**
     * A failed user request still ends the splash and still starts the media request.
     */
    override fun invoke(throwable: Throwable) {
        viewModel.loadComplete.postValue(true)
        NewsMediaRequestTask.start()
    }
}
