package app.foryou

class ApplyLoadParamAction(
    private val fragment: HeadlineFragment
) : Function0<Unit> {

    /**
     * The page is read when this runs, not when the action is created.
     */
    override fun invoke() {
        fragment.loadMore()
    }
}
