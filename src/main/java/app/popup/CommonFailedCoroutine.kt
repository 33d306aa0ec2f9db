/*
 * Dismisses the guideline dialog, if one is shown, and shows a single-button failure dialog.
 */
package app.popup

import app.dialog.SingleButtonDialog

fun CommentPopup.showCommonFailed() {
    this.guidelineDialog?.dismiss()
    SingleButtonDialog().show(getActivity().supportFragmentManager, "")
}
