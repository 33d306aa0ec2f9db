/*
 * Marks one comment as hidden in the local history database. If no record exists for these news,
 * comment and user ids, it creates one with show set to 0, then inserts the record.
 */
package app.dialog

import com.telrenia.android.localnews.model.CommentRecord

suspend fun ReportCommentDialog.hideComment() {
        var comment = db.getHistoryDao().getCommentsByPage(newsId, commentId, userId)
        val item = if (comment.isEmpty()) {
            CommentRecord(newsId, commentId, userId, 0, 0).apply {
                show = 0
            }
        } else {
            comment[0].apply {
                show = 0
            }
        }

        db.getHistoryDao().insertComment(item)
}
