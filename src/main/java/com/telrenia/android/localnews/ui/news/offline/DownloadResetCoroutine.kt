/*
 * Returns the download button to its idle look by hiding the progress view and restoring the
 * background, label and icon, then calls startRefreshing.
 */
package com.telrenia.android.localnews.ui.news.offline

import android.view.View

import com.telrenia.android.localnews.kr.R

internal fun OfflineNewsActivity.downloadReset() {
    binding.viewDownload.visibility = View.GONE
    binding.btnDownload.setBackgroundResource(R.drawable.bg_radius4_c5)
    binding.tvDownload.text = getString(R.string.App_OffLineNews_DownLoad)
    binding.ivDownload.visibility = View.VISIBLE
    startRefreshing()
}
