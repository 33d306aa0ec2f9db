/*
 * Launches DelUserContentTask(fragment).run() in the hosting activity's lifecycleScope. The work
 * is therefore tied to the activity's lifetime, not the dialog's.
 */
package app.dialog

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class RateDialogLaunchAction(
    private val fragment: DelUserContentDialog
) : () -> Unit {

    override fun invoke() {
        fragment.requireActivity().lifecycleScope.launch {
            DelUserContentTask(this@RateDialogLaunchAction.fragment).run()
        }
    }
}
