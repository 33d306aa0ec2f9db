package com.telrenia.android.localnews.ui.settings

import app.dialog.LoadingDialogFragment

class AboutSignOutAction(private val activity: AboutActivity) : () -> Unit {
    /**
     * The one loading dialog is reused and shown before the sign-out request starts.
     */
    override fun invoke() {

        with(activity) {
            if (deleteDialog == null) {
                deleteDialog = LoadingDialogFragment()
            }
            deleteDialog?.showFragment(supportFragmentManager)
            viewModel.signOutAndNotify(this, true)
        }
    }
}
