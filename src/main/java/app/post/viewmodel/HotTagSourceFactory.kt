/*
 * Builds a fresh HotTagPagingSource on each call, all sharing one PostViewModel.
 */
package app.post.viewmodel

class HotTagSourceFactory(
    private val viewModel: PostViewModel
) : () -> HotTagPagingSource {
    override fun invoke(): HotTagPagingSource {
        return HotTagPagingSource(viewModel)
    }
}
