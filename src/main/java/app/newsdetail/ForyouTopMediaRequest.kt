package app.newsdetail

import app.api.LocalNewsApi as ApiService

/** Requests the top media list for the "for you" header. */
class ForyouTopMediaRequest : suspend (ApiService) -> Any? {
    /**
     * Returns the API result as is, typed as Any?.
     */
    override suspend fun invoke(api: ApiService): Any? = api.fetchTopMediaList()
}
