/*
 * Full-size placeholder built from common_empty that shows either a plain message in emptyContent
 * or a clickable action tip. The init block inflates the layout, adds it as this frame's child and
 * stores the binding, which every other method uses. Callers insert the view with attachTo, then
 * fill it with showTip or setTipTxt.
 */
package app.comment2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBindings
import app.util3.setOnDebouncedClick
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.kr.databinding.CommonEmptyBinding

class CommonEmptyView(context: Context) : FrameLayout(context, null, 0) {
    /*内容区域*/
    lateinit var binding: CommonEmptyBinding

    init {
        // Inflating with attachToRoot false returns the inflated root rather than this frame,
        // which is the view that addView and bindViews need.
        LayoutInflater.from(context)
            .inflate(R.layout.common_empty, this, false).also {
                addView(it)
            }.let {
                binding = bindViews(it)
            }
    }

    /**
     * Checks that each of the five required children exists, throwing NullPointerException with
     * the missing resource name, then binds the root with the generated binding.
     */
    private fun bindViews(view: View): CommonEmptyBinding {
        val id = R.id.action_tip
        val actionTip = ViewBindings.findChildViewById<ConstraintLayout>(view, id)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id)}")
        val id2 = R.id.change_name
        val changeName = ViewBindings.findChildViewById<TextView>(view, id2)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id2)}")
        val id3 = R.id.empty_content
        val emptyContent = ViewBindings.findChildViewById<TextView>(view, id3)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id3)}")
        val id4 = R.id.empty_icon
        val emptyIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, id4)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id4)}")
        val id5 = R.id.icon_location
        val iconLocation = ViewBindings.findChildViewById<AppCompatImageView>(view, id5)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id5)}")
        return CommonEmptyBinding.bind(view)
    }

    /**
     * Index 0 puts the overlay first in child order, so bringToFront is what makes it draw over
     * its siblings; a null parent adds nothing.
     */
    fun attachTo(parent: ViewGroup?) {
        parent?.addView(
            this, 0,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        bringToFront()
    }

    /**
     * Shows the tip row and hides the plain message; icon is a drawable resource, and clicks on
     * the row reach onClick through setOnDebouncedClick.
     */
    fun showTip(@StringRes tip: Int, icon: Int, onClick: () -> Unit) {
        binding.actionTip.isVisible = true
        binding.emptyContent.isVisible = false
        binding.iconLocation.setImageResource(icon)
        binding.changeName.text = context.getString(tip)
        binding.actionTip.setOnDebouncedClick {
            onClick()
        }
    }

    /**
     * Changes only the message text and does not switch which of emptyContent and actionTip is
     * visible.
     */
    fun setTipTxt(@StringRes tip: Int) {
        binding.emptyContent.setText(tip)
    }
}
