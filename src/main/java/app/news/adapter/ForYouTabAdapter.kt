/*
 * Shows the tabs in tabList, binding each one through MediaTagViewHolder.bind with its position,
 * the shared selectedIndex and the onTabClick callback. The caller changes tabList and
 * selectedIndex and then notifies the adapter. A bind with a payload runs the same bind as a full
 * one.
 */
package app.news.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.imageview.ShapeableImageView
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.MediaDetailModel
import com.telrenia.android.localnews.kr.databinding.ItemForyouTopTabBinding
import adapter.holder.MediaTagViewHolder

class ForYouTabAdapter(
    private val onTabClick: (View, Any, Int) -> Unit,
) : RecyclerView.Adapter<MediaTagViewHolder>() {

    /**
     * Passed to every bind; the adapter never changes it, so the caller must set it and refresh
     * the rows whose selection changed.
     */
    var selectedIndex = 0
    val tabList = arrayListOf<MediaDetailModel>()

    override fun onBindViewHolder(holder: MediaTagViewHolder, position: Int) {
        holder.bind(tabList[position], position, selectedIndex, onTabClick)
    }

    /**
     * The root must be a LinearLayout; iv_icon and then tv_name are checked, and the first missing
     * one is named in the exception.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaTagViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_foryou_top_tab, parent, false)
        val root = view as LinearLayout
        // Id reported when a required child view is missing from the inflated layout
        var missingId = R.id.iv_icon
        val ivIcon = ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.iv_icon)
        if (ivIcon != null) {
            missingId = R.id.tv_name
            val tvName = ViewBindings.findChildViewById<TextView>(view, R.id.tv_name)
            if (tvName != null) {
                return MediaTagViewHolder(
                    ItemForyouTopTabBinding.bind(root)
                )
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewRecycled(holder: MediaTagViewHolder) {
        super.onViewRecycled(holder)
    }

    override fun onBindViewHolder(
        holder: MediaTagViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Empty payloads mean a full rebind; non-empty payloads run the same bind, so their
        // contents are ignored.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            holder.bind(tabList[position], position, selectedIndex, onTabClick)
        }
    }

    override fun getItemCount(): Int = tabList.size

}
