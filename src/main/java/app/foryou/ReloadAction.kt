/*
 * No-argument callback that asks the host ForYouFragment to schedule a refresh.
 */
package app.foryou

class ReloadAction(
    val host: ForYouFragment
) : Function0<Unit> {
    override fun invoke() {
        host.scheduleRefresh()
    }
}
