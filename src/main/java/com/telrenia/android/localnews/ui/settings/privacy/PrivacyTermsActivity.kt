/*
 * Shows one of three web pages in a WebView, with a matching toolbar title. start turns an int
 * into a page-type name with FileNames.name and passes it as an extra. init reads the name back,
 * applies dark mode to the web view, and picks the title and page by that name. createBinding
 * requires only the web view.
 */
package com.telrenia.android.localnews.ui.settings.privacy

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.ui.base.BaseBindingActivity
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.kr.databinding.ActivityPrivacyTermsBinding
import names.FileNames
import app.util3.applyWebDarkMode
import androidx.viewbinding.ViewBindings

class PrivacyTermsActivity : BaseBindingActivity<ActivityPrivacyTermsBinding>() {

    companion object {

        private const val INTENT_IS_PRIVACY = "intent_is_privacy"// name of the page type to show
        fun start(context: Context, isPrivacy: Int) {
            val intent = Intent(context, PrivacyTermsActivity::class.java)
            intent.putExtra(INTENT_IS_PRIVACY, FileNames.name(isPrivacy))
            // Lets start be called from a context that is not an activity, such as an application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun init() {
        mToolbarBinding.actionRightMainMenu.isVisible = false
        val isPrivacy = intent.getStringExtra(INTENT_IS_PRIVACY) ?: ""
        // Applied before any loadUrl call in the branches below.
        applyWebDarkMode(this, binding.webView)
        // The extra must equal one of the three names exactly. Any other value, including a
        // missing extra, matches no branch, so no page loads and the toolbar title stays
        // unchanged.
        when (isPrivacy) {
            "PRIVACY" -> {
                setToolbarTitle(getString(R.string.App_WelcomePrivatePolicy))
                binding.webView.loadUrl("https://www.portal.example/privacy-policy.html")
            }
            "TERMS" -> {
                setToolbarTitle(getString(R.string.App_WelcomeTermsOfService))
                binding.webView.loadUrl("https://www.portal.example/terms-service.html")
            }
            "AI_PRIVACY" -> {
                setToolbarTitle(getString(R.string.App_Ai_Dis))
                binding.webView.loadUrl("https://www.portal.example/disclaimer.html")
            }
        }
    }

    // Inflates the layout and fails if the web view is missing
    override fun createBinding(parent: ViewGroup?): ActivityPrivacyTermsBinding {
        val view = layoutInflater.inflate(R.layout.activity_privacy_terms, parent, false)
        val webView = ViewBindings.findChildViewById<WebView>(view, R.id.web_view)
        if (webView == null) {
            val resourceName = view.resources.getResourceName(R.id.web_view)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        return ActivityPrivacyTermsBinding.bind(view)
    }

    override fun setupContent() {

    }
}
