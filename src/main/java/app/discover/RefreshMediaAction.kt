package app.discover

/**
 * Reloads city news from the fragment's current page key.
 */
class RefreshMediaAction(private val fragment: FollowNewsFragment) : Function0<Unit> {

    override fun invoke() {
        fragment.viewModel.loadCityNews(
            loadKey = fragment.page
        )
    }
}
