package app.splash

import app.newsmedia.NewsMediaRequestTask
import app.splash.WeatherViewModel as SplashViewModel

class LoadUserErrorHandler(private val viewModel: SplashViewModel) : (Throwable) -> Unit {

    /**
     * A failed user request still ends the splash and still starts the media request.
     */
    override fun invoke(throwable: Throwable) {
        viewModel.isLoading.postValue(true)
        NewsMediaRequestTask.start()
    }
}
