/*
 * Returns, on each call, the saved news DAO's paging source for one media id.
 */
package app.news.repository

class MediaDetailLoader(private val repository: NewsRepository, private val mediaId: Int) :
    () -> Any? {
    override fun invoke() = repository.db.getSavedNewsDao().pagingSource(mediaId)
}
