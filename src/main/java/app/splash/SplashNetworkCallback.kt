package app.splash

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.splash.WeatherViewModel

/**
 * When the network comes back while the splash is up, the splash weather is loaded again.
 */
class SplashNetworkCallback(private val viewModel: WeatherViewModel) : (Boolean) -> Unit {
    override fun invoke(connected: Boolean) {
        if (connected) {
            viewModel.viewModelScope.launch {
                WeatherLoader(viewModel).load()
            }
        }
    }
}
