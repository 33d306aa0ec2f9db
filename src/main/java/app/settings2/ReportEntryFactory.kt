/*
 * Each call builds a fresh CitySearchPagingSource keyed by the string given at construction.
 */
package app.settings2

class ReportEntryFactory(
    value: String
) : () -> LocationViewModel.CitySearchPagingSource {
    private val value = value
    override fun invoke(): LocationViewModel.CitySearchPagingSource = LocationViewModel.CitySearchPagingSource(
        key = value,
    )
}
