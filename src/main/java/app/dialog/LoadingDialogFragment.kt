/*
 * Shows a loading dialog with an optional tip taken from the fragment arguments. The inflated
 * layout is checked for its progress bar, tip and content views before being wrapped in a binding.
 */
package app.dialog

import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.base.BaseDialogFragment
import app.base.IdRes
import app.base.LayoutRes
import app.binding2.TextItemBinding

class LoadingDialogFragment : BaseDialogFragment<ViewBinding>() {

    val tipKey = "ex_key_tip"

    override fun createBinding(): ViewBinding {
        val view = LayoutInflater.from(context).inflate(LayoutRes.dialog_loading, null, false)
        // id tracks the current check, so the exception names the first view not found.
        var id = IdRes.loading
        if (ViewBindings.findChildViewById<ProgressBar>(view, id) != null) {
            id = IdRes.tip
            val tip = ViewBindings.findChildViewById<TextView>(view, id)
            if (tip != null) {
                id = IdRes.update_content
                if (ViewBindings.findChildViewById<ConstraintLayout>(view, id) != null) {
                    // The root view itself must be a ConstraintLayout, or this cast throws.
                    return TextItemBinding(view as ConstraintLayout, tip)
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initData() {
        // A missing argument and an empty string both hide the tip view.
        val tips = arguments?.getString(tipKey) ?: ""
        if (tips.isNotEmpty()) {
            (binding as TextItemBinding?)?.text?.visibility = View.VISIBLE
            (binding as TextItemBinding?)?.text?.text = tips
        } else {
            (binding as TextItemBinding?)?.text?.visibility = View.GONE
        }
    }

    override fun initListeners() {

    }

    /**
     * Returns false when no dialog has been created.
     */
    fun isShowing() = dialog?.isShowing ?: false
}
