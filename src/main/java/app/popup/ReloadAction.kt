/*
 * Wraps pop.refreshPosition() as a no-argument function value.
 */
package app.popup

class ReloadAction(
        private val pop: CommentPopup
) : () -> Unit {
    override fun invoke() {
        pop.refreshPosition()
    }
}
