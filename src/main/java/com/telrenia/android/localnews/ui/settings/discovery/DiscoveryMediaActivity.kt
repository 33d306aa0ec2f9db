/*
 * Hosts the discovery fragment in a full-screen activity with its own toolbar title. The nested
 * navigator starts it with a slide-in animation. createBinding inflates the layout and checks for
 * the fragment container, init places one DiscoveryFragment there, and setupContent titles the
 * toolbar and hides its right menu.
 */
package com.telrenia.android.localnews.ui.settings.discovery

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.ui.base.BaseBindingActivity
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.kr.databinding.ActivityDiscoveryMediaBinding
import app.discovery.DiscoveryFragment

/**
 *  发现-媒体
 */
class DiscoveryMediaActivity : BaseBindingActivity<ViewBinding>() {

    companion object {
        val navigator = DiscoveryMediaNavigator()
    }

    class DiscoveryMediaNavigator {
        fun launch(activity: Activity?) {
            activity?.run {
                startActivity(Intent(activity, DiscoveryMediaActivity::class.java))
                // Applied right after startActivity so the transition uses these animations.
                overridePendingTransition(R.anim.translate_in_activity, R.anim.translate_out_fix_activity)
            }
        }
    }

    override fun init() {
        try {
            // The tag is the class's toString, the same one used on add, so a fragment restored
            // after recreation is reused rather than duplicated.
            val fragment = supportFragmentManager.findFragmentByTag(
                DiscoveryMediaActivity::class.java.toString()
            )
            if (fragment != null) {
                // commitAllowingStateLoss does not throw if state was already saved, but the
                // change can then be lost.
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container_view, fragment)
                    .commitAllowingStateLoss()
            } else {
                supportFragmentManager.beginTransaction()
                    .add(R.id.fragment_container_view, DiscoveryFragment(), DiscoveryMediaActivity::class.java.toString())
                    .commitAllowingStateLoss()
            }
        } catch (e: Exception) {
            // Failures are only printed, leaving the container empty.
            e.printStackTrace()
        }
    }

    override fun createBinding(group: ViewGroup?): ViewBinding {
        val view = layoutInflater.inflate(R.layout.activity_discovery_media, group, false)
        // Fails fast with the resource name if the layout lacks the container the fragment needs.
        if (ViewBindings.findChildViewById<FragmentContainerView>(view, R.id.fragment_container_view) == null) {
            val resourceName = view.resources.getResourceName(R.id.fragment_container_view)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        return ActivityDiscoveryMediaBinding.bind(view)
    }

    override fun setupContent() {
        // toolbar
        val toolbarTitle = getString(R.string.App_Me_Find)
        setToolbarTitle(toolbarTitle)
        mToolbarBinding.actionRightMainMenu.visibility = View.GONE
    }

}
