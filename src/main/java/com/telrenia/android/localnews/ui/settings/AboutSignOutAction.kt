/*
 * Shows the about screen's loading dialog, creating it once and keeping it in deleteDialog, then
 * runs MeDelAccountJob with the view model in the activity's lifecycle scope.
 */
package com.telrenia.android.localnews.ui.settings

import app.dialog.LoadingDialogFragment
import app.home.MeDelAccountJob
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class AboutSignOutAction(private val activity: AboutActivity) : () -> Unit {
    override fun invoke() {

        with(activity) {
            if (deleteDialog == null) {
                deleteDialog = LoadingDialogFragment()
            }
            deleteDialog?.showFragment(supportFragmentManager)
            lifecycleScope.launch { MeDelAccountJob(viewModel)() }
        }
    }
}
