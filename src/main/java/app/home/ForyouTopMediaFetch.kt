/*
 * Wraps a LocalNewsApi so that one call fetches the top media list.
 */
package app.home

import app.api.LocalNewsApi

class ForyouTopMediaFetch(private val source: LocalNewsApi) {

    suspend operator fun invoke() = source.fetchTopMediaList()
}
