package app.dialog

// MARK: - Flow Control
suspend fun ReportCommentDialog.closeComment() {
    hideComment()
    // Set before dismiss(), the same order as after a successful submit.
    submitted = true
    dismiss()
}
