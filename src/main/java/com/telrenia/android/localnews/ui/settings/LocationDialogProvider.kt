/*
 * Returns a new LoadingDialogFragment on each call, used as the activity's loading dialog.
 */
package com.telrenia.android.localnews.ui.settings

import app.dialog.LoadingDialogFragment

object LocationDialogProvider {
    fun create(): LoadingDialogFragment {
        return LoadingDialogFragment()
    }
}
