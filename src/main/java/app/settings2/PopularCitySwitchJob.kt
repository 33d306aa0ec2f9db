/*
 * Synchronously resets the view model's city list to the default city list.
 */
package app.settings2

import app.location.defaultCityList

class PopularCitySwitchJob(
    private val viewModel: LocationViewModel
) {
    operator fun invoke() {
        viewModel.cities.value = defaultCityList()
    }
}
