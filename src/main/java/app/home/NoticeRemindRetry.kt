/*
 * Retry only shows the notice badge again; it sends no request.
 */
package app.home

suspend fun NewsViewModel.retryNoticeRemind() {
    showNoticeBadge()
}
