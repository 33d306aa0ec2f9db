/*
 * Builds a full-width dropdown menu from a list of ToolbarPopMenu entries, inflating one row per
 * entry. When a row is tapped, the popup closes and then reports that entry's menu type to the
 * optional listener. Each row is tagged with its menu type, which updateFavoriteIcon later uses to
 * find the bookmark row and switch its label, icon and tint. showDropDown shows the popup below a
 * view, but only when it is not already showing.
 */
package app.popup

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.iterator
import app.util3.setOnDebouncedClick
import com.telrenia.android.localnews.kr.R

class ToolbarPopup(
    val activity: Activity,
    list: ArrayList<ToolbarPopMenu>,
    listener: OnItemSelectedListener?,
) : PopupWindow(activity) {

    interface OnItemSelectedListener {
        fun onSelect(menuType: ToolbarMenuType)
    }

    init {
        val bodyView = LayoutInflater.from(activity).inflate(R.layout.layout_common_toolbar_pop, null)
        // A tap on the body that no row handles closes the popup.
        bodyView.setOnClickListener {
            dismissIfShowing()
        }

        val llyBody = bodyView.findViewById<LinearLayout>(R.id.lly_body)

        list.forEachIndexed { index, menu ->
            val itemView =
                LayoutInflater.from(activity).inflate(R.layout.item_common_toolbar_pop, null)
            itemView.findViewById<TextView>(R.id.tv_name).text = menu.name
            itemView.tag = menu.menu
            // Rows without an icon hide the icon view. The others show it tinted t1, the same tint
            // updateFavoriteIcon uses for the non-favorite state.
            if (menu.iconRes == null) {
                itemView.findViewById<View>(R.id.iv_icon).visibility = View.GONE
            } else {
                itemView.findViewById<View>(R.id.iv_icon).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.iv_icon).setImageResource(menu.iconRes)
                itemView.findViewById<ImageView>(R.id.iv_icon).setColorFilter(
                    ContextCompat.getColor(
                        activity,
                        R.color.t1,
                    ),
                )
            }
            // Only the last row hides its divider. With three entries, lastIndex is 2, so rows 0
            // and 1 keep theirs; a single entry shows none.
            if (index == list.lastIndex) {
                itemView.findViewById<View>(R.id.line).visibility = View.GONE
            }
            // The popup closes before the listener runs, so the listener sees it already
            // dismissed; with a null listener the tap only closes it.
            itemView.setOnDebouncedClick {
                dismissIfShowing()
                listener?.onSelect(menu.menu)
            }
            llyBody.addView(itemView)
        }

        contentView = bodyView
        setBackgroundDrawable(ColorDrawable(0))
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Because it is focusable and outside-touchable, a tap outside or the back key closes it.
        isFocusable = true
        isOutsideTouchable = true
    }

    fun dismissIfShowing() {
        if (this.isShowing) {
            this.dismiss()
        }
    }

    /**
     * Does nothing when the popup is already showing or the view is null; any exception thrown
     * while showing is printed and swallowed.
     */
    fun showDropDown(parent: View?) {
        if (!isShowing && parent != null) {
            try {
                this.showAsDropDown(parent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Walks the rows in order and updates only the first one tagged MENU_BOOK_MARK, then returns;
     * if no row has that tag, nothing changes. True selects App_Favor, icon_collection and c5,
     * while false selects App_Un_Favor, icon_collection_line and t1.
     */
    fun updateFavoriteIcon(isFavor: Boolean) {
        this.contentView?.findViewById<LinearLayout>(R.id.lly_body)?.let {
            for (item in it) {
                val ivIcon = item.findViewById<ImageView>(R.id.iv_icon)
                val tvName = item.findViewById<TextView>(R.id.tv_name)

                if (item.tag == ToolbarMenuType.MENU_BOOK_MARK) {
                    if (isFavor) {
                        tvName.text = activity.getString(R.string.App_Favor)
                        ivIcon.setImageResource(R.drawable.icon_collection)
                        ivIcon.setColorFilter(
                            ContextCompat.getColor(
                                activity,
                                R.color.c5,
                            ),
                        )
                    } else {
                        tvName.text = activity.getString(R.string.App_Un_Favor)
                        ivIcon.setImageResource(R.drawable.icon_collection_line)
                        ivIcon.setColorFilter(
                            ContextCompat.getColor(
                                activity,
                                R.color.t1,
                            ),
                        )
                    }

                    return
                }
            }
        }
    }
}
