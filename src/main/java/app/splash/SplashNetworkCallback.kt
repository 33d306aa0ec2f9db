package app.splash

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.splash.WeatherViewModel as SplashViewModel

/**
 * When the network comes back while the splash is up, the splash weather is loaded again.
 */
class SplashNetworkCallback(private val viewModel: SplashViewModel) : (Boolean) -> Unit {
    override fun invoke(connected: Boolean) {
        if (connected) {
            viewModel.viewModelScope.launch {
                WeatherLoader(viewModel).load()
            }
        }
    }
}
