/*
 * Serves as the error callback for session initialization: it posts true to the view model's
 * isLoading and starts NewsMediaRequestTask.
 */
package app.splash

import app.newsmedia.NewsMediaRequestTask
import app.splash.WeatherViewModel

class LoadUserErrorHandler(private val viewModel: WeatherViewModel) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        viewModel.isLoading.postValue(true)
        NewsMediaRequestTask.start()
    }
}
