/*
 * Shows a permission notice row and logs its display once, when the holder is created, with the
 * location it was shown from. setupClickListeners wires both the open button and the whole row to
 * report CLICK_NOTICE_OPEN with the "noticeHide" payload and to log a click for the same location.
 */
package app.news2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.ClickEvent
import app.util3.UpEventUtils
import app.util3.setOnDebouncedClick
import com.telrenia.android.localnews.kr.databinding.ItemNewsNoticeBinding

class PermissionNoticeViewHolder(
    val binding: ItemNewsNoticeBinding,
    private val onClickLister: (View, Any, ClickEvent) -> Unit,
    private val from: String,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Runs once per holder instance, so a recycled holder that is bound again does not log another
     * show.
     */
    init {
        UpEventUtils.logSubBehavior(
            "AllowNotice_Permission_Show",
            "location",
            from
        )
    }

    /**
     * The owner must call this for any clicks to work. The button and the row send the same event
     * and the same log.
     */
    fun setupClickListeners() {
        binding.actionOpen.setOnDebouncedClick { view ->
            onClickLister.invoke(view, "noticeHide", ClickEvent.CLICK_NOTICE_OPEN)
            UpEventUtils.logSubBehavior(
                "AllowNotice_Permission_Click",
                "location",
                from
            )
        }
        binding.root.setOnDebouncedClick { view ->
            onClickLister.invoke(view, "noticeHide", ClickEvent.CLICK_NOTICE_OPEN)
            UpEventUtils.logSubBehavior(
                "AllowNotice_Permission_Click",
                "location",
                from
            )
        }
    }
}
