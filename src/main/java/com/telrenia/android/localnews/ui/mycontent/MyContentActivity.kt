/*
 * Screen that shows three content pages under a tab strip. createBinding inflates and checks the
 * layout. init then sets the toolbar, logs a show event and puts ContentPagerAdapter on the pager.
 * TabLayoutMediator ties the pager to the tabs so that titles and selection stay in step, and
 * TabChangeListener gets each selection for logging.
 */
package com.telrenia.android.localnews.ui.mycontent

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.telrenia.android.localnews.kr.databinding.ActivityMyContentBinding
import app.ui.base.BaseBindingActivity
import app.util3.UpEventUtils
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.telrenia.android.localnews.kr.R

class MyContentActivity : BaseBindingActivity<ViewBinding>() {

    /**
     * Checks the app bar, then the pager, then the tab layout. missingId always holds the id being
     * checked, so the exception names the first view that is absent. The root is cast to
     * LinearLayout before binding, so any other root type fails with a cast error instead.
     */
    override fun createBinding(parent: ViewGroup?): ViewBinding {
        val view = layoutInflater.inflate(R.layout.activity_my_content, parent, false)
        var missingId = R.id.app_bar_layout
        if (ViewBindings.findChildViewById<AppBarLayout>(view, R.id.app_bar_layout) != null) {
            val layout = view as LinearLayout
            missingId = R.id.pager
            val pager = ViewBindings.findChildViewById<ViewPager2>(view, R.id.pager)
            if (pager != null) {
                missingId = R.id.tab_layout
                val tabLayout = ViewBindings.findChildViewById<TabLayout>(view, R.id.tab_layout)
                if (tabLayout != null) {
                    return ActivityMyContentBinding.bind(layout)
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }


    companion object {
        /**
         * Starts the screen with no extras, since it reads none.
         */
        fun startMyContent(context: Context) {
            val intent = Intent(context, MyContentActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun init() {
        val title = getString(R.string.App_Mycontent)
        setToolbarTitle(title)
        UpEventUtils.logEvent2("Me_MyContent_Show")

        toolbarBinding.actionRightMainMenu.visibility = View.GONE
        toolbarBinding.appBar.elevation = 0f

        // The cast matches the ActivityMyContentBinding that createBinding returns.
        with(binding as ActivityMyContentBinding) {
            tabLayout.addOnTabSelectedListener(
                TabChangeListener()
            )

            pager.adapter = ContentPagerAdapter(supportFragmentManager, lifecycle)
            // Keeps one page on each side of the visible one alive, so while page 1 is shown all
            // three pages stay created.
            pager.offscreenPageLimit = 1

            // Positions 0, 1 and any other get the same titles as the adapter's pages. attach must
            // come after the adapter is set, because the mediator reads it.
            TabLayoutMediator(tabLayout,pager){ tab, position ->
                if (position == 0) {
                    tab.setText(R.string.my_content_01)
                } else if (position == 1) {
                    tab.setText(R.string.my_content_02)
                } else {
                    tab.setText(R.string.my_content_03)
                }
            }.attach()
        }
    }

    override fun setupContent() {

    }
}
