/*
 * Suspends for 9000 ms, then posts true to the view model's isLoading.
 */
package app.splash

import kotlinx.coroutines.delay
import app.splash.WeatherViewModel

class SplashDelayTask(private val viewModel: WeatherViewModel) {

    suspend operator fun invoke() {

        delay(9000L)

        viewModel.isLoading.postValue(true)

    }
}
