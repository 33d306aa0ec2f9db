package app.foryou

private class ApplyLoadParamAction(
    private val fragment: HeadlineFragment
) : Function0<Unit> {

    /**
     * newsType is read when this runs, not when the action is created.
     */
    override fun invoke() {
        fragment.getViewModel().loadNews(fragment.newsType)
    }
}
