/*
 * Reloads news for the fragment's current city with argument 1, ignoring calls that isRapidTap
 * reports as too quick.
 */
package app.feed2

import app.util3.isRapidTap

class LoadCityNewsAction(val fragment: LocalNewsFragment) : () -> Unit {
    override fun invoke() {
        if (isRapidTap().not()) {
            fragment.newsViewModel.switchCity(fragment.cityId, fragment.cityName, 1)
        }
    }
}
