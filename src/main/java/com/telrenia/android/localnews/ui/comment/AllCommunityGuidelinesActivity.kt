/*
 * Shows the community guidelines page in a WebView, optionally with an agree button that records
 * agreement in MMKV and closes the screen. Callers open it through Navigator.start, which passes
 * the button choice as an intent extra that init reads back. createBinding inflates the layout and
 * checks both required views before binding. init then sets up the toolbar, web dark mode and the
 * button, and loads the page.
 */
package com.telrenia.android.localnews.ui.comment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.ui.base.BaseBindingActivity
import com.telrenia.android.localnews.kr.databinding.AllCommunityGuidelinesBinding
import app.util3.applyWebDarkMode
import app.util3.setOnDebouncedClick
import com.telrenia.android.localnews.kr.R
import com.tencent.mmkv.MMKV

internal class AllCommunityGuidelinesActivity : BaseBindingActivity<AllCommunityGuidelinesBinding>() {

    override fun createBinding(parent: ViewGroup?): AllCommunityGuidelinesBinding {
        val view = layoutInflater.inflate(R.layout.activity_all_community_guidelines, parent, false)
        // id tracks the view being checked, so a missing tv_agree reports tv_agree, and a found
        // tv_agree with a missing web_view reports web_view.
        var id = R.id.tv_agree
        val tvAgree = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_agree)
        if (tvAgree != null) {
            id = R.id.web_view
            val webView = ViewBindings.findChildViewById<WebView>(view, R.id.web_view)
            if (webView != null) {
                return AllCommunityGuidelinesBinding.bind(view)
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun setupContent() {

    }

    override fun init() {
        mToolbarBinding.actionRightMainMenu.visibility = View.GONE
        applyWebDarkMode(this, binding.webView)
        // A null intent or an absent extra counts as false, which hides the button.
        if (intent?.getBooleanExtra("extra_key_is_show_agree_btn", false) == true) {
            binding.tvAgree.visibility = View.VISIBLE
            binding.tvAgree.setOnDebouncedClick {
                try {
                    // Any exception while storing the flag is caught, and the screen finishes
                    // either way.
                    MMKV.defaultMMKV().encode("is_agree_community_guidelines", true)
                } catch (e: Exception) {
                    e.toString()
                }
                finish()
            }
        } else {
            binding.tvAgree.visibility = View.GONE
        }

        setToolbarTitle(getString(R.string.App_Comment_Guideline))
        binding.webView.loadUrl("https://www.publisher.example/community-standards.html")
    }

    companion object Navigator {
        fun start(context: Context, showAgreeBtn: Boolean) {
            val intent = Intent(context, AllCommunityGuidelinesActivity::class.java)
            // A non-Activity context has no task of its own to join, so FLAG_ACTIVITY_NEW_TASK is
            // needed to start the activity.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("extra_key_is_show_agree_btn", showAgreeBtn)
            context.startActivity(intent)
        }
    }
}
