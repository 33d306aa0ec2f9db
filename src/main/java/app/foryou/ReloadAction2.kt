/*
 * Each time it is called, it asks HeadlineFragment to schedule a refresh.
 */
package app.foryou

class ReloadAction2(
    private val fragment: HeadlineFragment
) : Function0<Unit> {

    override fun invoke() {
        fragment.scheduleRefresh()
    }
}
