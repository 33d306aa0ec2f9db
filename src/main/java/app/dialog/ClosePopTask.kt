/*
 * Closes the owning ScoreDialog, hiding its keyboard first when a binding exists.
 */
package app.dialog

import com.telrenia.android.localnews.kr.databinding.RateDialogBinding

internal class ClosePopTask(
    private val owner: ScoreDialog
) {

    fun run()
    {
        try {
            if (owner.binding != null) {
                owner.hideKeyboard(owner.binding as RateDialogBinding)
            }
            owner.dismissDialog(false, false)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
