/*
 * Function object that calls dismiss() on the given DelUserContentDialog.
 */
package app.dialog

class DismissAction(
    private val fragment: DelUserContentDialog
) : () -> Unit {

    override fun invoke() {
        fragment.dismiss()
    }
}
