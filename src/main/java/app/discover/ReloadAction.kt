package app.discover

/**
 * Asks the fragment to scroll its list to the top.
 */
class ReloadAction(private val fragment: FollowNewsFragment) : Function0<Unit> {

    override fun invoke() {
        fragment.requestScrollToTop()
    }
}
