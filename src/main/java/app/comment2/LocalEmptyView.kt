/*
 * Full-size placeholder built from layout_local_empty that offers a change-location action. The
 * init block inflates the layout, adds it as this frame's child and assigns binding, which
 * showChangeLocation relies on. The action_change_location child has its own nested binding,
 * reached through binding.actionChangeLocation.
 */
package app.comment2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.util3.setOnDebouncedClick
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.kr.databinding.ActionChangeLocationBinding
import com.telrenia.android.localnews.kr.databinding.EmptyMainBinding
import com.telrenia.android.localnews.kr.databinding.LocalEmptyBinding

class LocalEmptyView(context: Context) : FrameLayout(context, null, 0) {
    /*内容区域*/
    lateinit var binding: LocalEmptyBinding

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_local_empty, this, false).also {
                addView(it)
            }.let {
                binding = bindViews(it)
            }
    }

    /**
     * Checks in two levels: action_change_location must exist in the root, and change_name and
     * icon_location inside it; empty_main must exist as well. The first absent view throws
     * NullPointerException naming its resource before the full binding is built.
     */
    private fun bindViews(view: View): LocalEmptyBinding {
        val actionChangeLocation = ViewBindings.findChildViewById<View>(
            view, R.id.action_change_location
        )
        ?: throw NullPointerException(
            "Missing required view with ID: ${view.resources.getResourceName(R.id.action_change_location)}"
        )
        val id = R.id.change_name
        val changeName = ViewBindings.findChildViewById<TextView>(
            actionChangeLocation, id
        )
            ?: throw NullPointerException("Missing required view with ID: ${actionChangeLocation.resources.getResourceName(id)}")
        val id2 = R.id.icon_location
        val iconLocation = ViewBindings.findChildViewById<AppCompatImageView>(
            actionChangeLocation, id2
        )
            ?: throw NullPointerException("Missing required view with ID: ${actionChangeLocation.resources.getResourceName(id2)}")
        val actionChangeLocation2 =
            ActionChangeLocationBinding.bind(actionChangeLocation)
        ViewBindings.findChildViewById<View>(
            view, R.id.empty_main
        )?.let {
            EmptyMainBinding.bind(it)
        }
        ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.empty_main)}")
        return LocalEmptyBinding.bind(view)
    }

    /**
     * Inserting at index 0 and then calling bringToFront makes the overlay draw over the parent's
     * other children; a null parent only runs bringToFront.
     */
    fun attachTo(parent: ViewGroup?) {
        parent?.addView(
            this, 0,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        bringToFront()
    }

    /**
     * Fills the action with the location icon and the manage-city string, and sends clicks on its
     * root to onClick through setOnDebouncedClick.
     */
    fun showChangeLocation(onClick: () -> Unit) {
        binding.actionChangeLocation.iconLocation.setImageResource(R.drawable.icon_location)
        binding.actionChangeLocation.changeName.text = context.getString(R.string.App_Manage_City)
        binding.actionChangeLocation.root.setOnDebouncedClick {
            onClick()
        }
    }
}
