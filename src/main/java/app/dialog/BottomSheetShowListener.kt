/*
 * When a BottomSheetDialog is shown, finds its design_bottom_sheet container and sets its behavior
 * to expanded. If that view is absent, nothing happens; any other dialog type fails the cast.
 */
package app.dialog

import android.content.DialogInterface
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.telrenia.android.localnews.kr.R

object BottomSheetShowListener : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface) {
        dialog as BottomSheetDialog
        val bottomSheet: View? = dialog.findViewById(R.id.design_bottom_sheet)
        bottomSheet?.let { BottomSheetBehavior.from(it).setState(BottomSheetBehavior.STATE_EXPANDED) }
    }
}
