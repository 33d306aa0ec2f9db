/*
 * Synchronously replaces the view model's city list with the default city list.
 */
package app.settings2

import app.location.defaultCityList

class PopularCityListRequest(
    private val viewModel: LocationViewModel
) {
    operator fun invoke() {
        viewModel.cities.value = defaultCityList()
    }
}
