/*
 * Stores the resume value, sets the sign bit of label, then fetches the top media list through
 * ApiHolder.
 */
package app.home

class NewsTopMediaListContinuation(
    private val viewModel: NewsViewModel
) {
    private var result: Any? = null
    private var label = 0

    suspend operator fun invoke(value: Any?): Any? {
        this.result = value
        // Marks the continuation as resumed
        label = label or Int.MIN_VALUE
        return app.api.ApiHolder.request { ForyouTopMediaFetch(it)() }
    }
}
