/*
 * Stateless entry point that builds the version check call on the given API.
 */
package app.home

import app.api.LocalNewsApi

object CheckUpdateRequest {
    operator fun invoke(api: LocalNewsApi) = api.checkVersion()
}
