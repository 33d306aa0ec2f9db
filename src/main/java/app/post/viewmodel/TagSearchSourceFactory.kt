/*
 * Builds a new TagSearchPagingSource for the same tag on every invoke().
 */
package app.post.viewmodel

class TagSearchSourceFactory(private val tag: String) :
    Function0<TagSearchPagingSource> {
    override fun invoke(): TagSearchPagingSource {
        return TagSearchPagingSource(tag)
    }
}
