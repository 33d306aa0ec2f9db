package com.telrenia.android.localnews.ui.settings

import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import app.dialog.CommonTitleBtnDialog
import app.dialog.LoadingDialogFragment
import app.home.AccountViewModel
import app.home.MeLogoutJob
import app.settings2.AboutActivityObserver
import app.settings2.GuidelinesClickListener
import app.ui.base.BaseBindingActivity
import app.util3.setOnDebouncedClick
import app.util3.showToastText
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.kr.databinding.ActivityAboutBinding
import com.telrenia.android.localnews.ui.settings.privacy.PrivacyTermsActivity
import kotlinx.coroutines.MainScope

/**
 * About (Me tab): the app version, the privacy policy, the terms of service, the community
 * guidelines and account deletion. A deleted account signs out to a guest and closes the page; a
 * failure is toasted.
 */
class AboutActivity : BaseBindingActivity<ActivityAboutBinding>() {

    val viewModel: AccountViewModel by viewModels()

    /** The loading dialog shown while the account is being deleted (AboutSignOutAction). */
    var deleteDialog: LoadingDialogFragment? = null

    override fun createBinding(container: ViewGroup?): ActivityAboutBinding =
        ActivityAboutBinding.inflate(layoutInflater, container, false)

    override fun init() {
        setToolbarTitle(getString(R.string.App_About))
        mToolbarBinding.actionRightMainMenu.visibility = View.GONE
        binding.tvVersion.text = packageManager.getPackageInfo(packageName, 0).versionName
        viewModel.deleteAccountResult.observe(this, AboutActivityObserver { result ->
            deleteDialog?.dismiss()
            if (result == true) {
                // The account is gone: sign out as the Me tab's logout does, in a scope that
                // outlives this page, so the user goes on as a new guest.
                viewModel.signOutThirdAuth(this, false)
                MeLogoutJob(viewModel.signOutResult, viewModel).run(MainScope())
                finish()
            } else {
                showToastText(getString(R.string.App_Delete_Account_Fail))
            }
        })
    }

    override fun setupContent() {
        // 1 and 2 are the privacy and terms pages of PrivacyTermsActivity (FileNames).
        binding.actionPrivacy.setOnDebouncedClick { PrivacyTermsActivity.start(this, 1) }
        binding.actionTerms.setOnDebouncedClick { PrivacyTermsActivity.start(this, 2) }
        binding.actionGuidelines.setOnDebouncedClick(GuidelinesClickListener(this))
        binding.actionDeleteAccount.setOnDebouncedClick {
            CommonTitleBtnDialog(
                R.string.App_Delete_Account,
                R.string.App_Delete_Account_Confirm,
                onOkClick = AboutSignOutAction(this)
            ).showFragment(supportFragmentManager)
        }
    }
}
