/*
 * Full-size no-network placeholder built from layout_common_no_network, with a retry button whose
 * label depends on connectivity. The init block inflates the layout, adds it as this frame's child
 * and assigns binding before any other method can run. setRetryListener reads connectivity once,
 * sets the label and the add-wifi icon from it, and wires the button. A later click passes on that
 * stored reading, so connectivity is not checked again at click time.
 */
package app.comment2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBindings
import app.util3.UpEventUtils
import app.util3.setOnDebouncedClick
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.kr.databinding.NoNetworkBinding
import app.network.NetworkUtils

class NoNetworkView(context: Context) : FrameLayout(context, null, 0) {
    /**
     * Connectivity as last read by setRetryListener; true until that runs, and copied onto the
     * clicked view's tag.
     */
    var isNetworkConnected: Boolean = true

    /*内容区域*/
    lateinit var binding: NoNetworkBinding

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_common_no_network, this, false).also {
                addView(it)
            }.let {
                binding = bindViews(it)
            }
    }

    /**
     * Throws NullPointerException naming the first of the seven required children that is absent,
     * then binds the root with the generated binding.
     */
    private fun bindViews(view: View): NoNetworkBinding {
        val id = R.id.btn_retry
        val btnRetry = ViewBindings.findChildViewById<LinearLayout>(
            view, id
        )
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id)}")
        val id2 = R.id.empty_content
        val emptyContent = ViewBindings.findChildViewById<TextView>(
            view, id2
        )
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id2)}")
        val id3 = R.id.empty_icon
        val emptyIcon = ViewBindings.findChildViewById<AppCompatImageView>(
            view, id3
        )
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id3)}")
        val id4 = R.id.empty_vice_content
        val emptyViceContent = ViewBindings.findChildViewById<TextView>(
            view, id4
        )
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id4)}")
        val id5 = R.id.empty_vice_icon
        val emptyViceIcon = ViewBindings.findChildViewById<AppCompatImageView>(
            view, id5
        )
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id5)}")
        val id6 = R.id.iv_add_wifi
        val ivAddWifi = ViewBindings.findChildViewById<AppCompatImageView>(
            view, id6
        )
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id6)}")
        val id7 = R.id.tv_tip
        val tvTip = ViewBindings.findChildViewById<TextView>(
            view, id7
        )
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id7)}")
        return NoNetworkBinding.bind(view)
    }

    /**
     * Index 0 followed by bringToFront lets the view cover its siblings; a null parent adds
     * nothing.
     */
    fun attachTo(parent: ViewGroup?) {
        parent?.addView(
            this, 0,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        bringToFront()
    }

    fun setRetryListener(listener: OnClickListener) {
        isNetworkConnected = NetworkUtils.isNetworkConnected(context)
        // Connected shows the retry string and hides the wifi icon; disconnected shows the
        // link-network string with the icon.
        binding.tvTip.text = if (isNetworkConnected) {
            binding.ivAddWifi.isVisible = false
            context.getString(R.string.App_Retry)
        } else {
            binding.ivAddWifi.isVisible = true
            context.getString(R.string.App_Link_Network)
        }

        binding.btnRetry.setOnDebouncedClick {
            // The tag carries the stored connectivity to listener, which receives the button
            // itself, so it can tell a plain retry from a network prompt; the event is logged
            // before listener runs.
            it.tag = isNetworkConnected
            UpEventUtils.logEvent2("NotNetWork_Refresh_Click")
            listener.onClick(it)
        }
    }
}
