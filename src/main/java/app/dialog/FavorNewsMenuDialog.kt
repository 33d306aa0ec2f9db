/*
 * Shows an action menu for one news item. Share logs events, increments the item's share count,
 * passes it to LikeShareView.helper and opens the share app. Delete returns the item to the caller
 * as a fragment result under "favor_dialog_request_key", with the item stored under the key
 * "favor_news". Tapping outside the rows dismisses the menu.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.base.BaseDialogFragment
import androidx.fragment.app.setFragmentResult
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.widget.LikeShareView
import com.telrenia.android.localnews.kr.databinding.FavorNewsMenuBinding
import app.util3.UpEventUtils
import app.util3.openShareApp
import app.util3.setOnDebouncedClick

class FavorNewsMenuDialog : BaseDialogFragment<ViewBinding>() {

    /**
     * Assigned from outside before the menu is used. If it is null, share skips logging and the
     * count update but still calls openShareApp with null, and delete sends a null parcelable.
     */
    var news: News? = null

    override fun createBinding(): ViewBinding {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_favor_news_menu, null, false)
        // Each required view is looked up in turn; the id of the first missing one is reported
        var missingId = R.id.ic_delete
        if (ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ic_delete) != null) {
            missingId = R.id.ic_share
            if (ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ic_share) != null) {
                missingId = R.id.menu_delete
                val menuDelete = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.menu_delete)
                if (menuDelete != null) {
                    missingId = R.id.menu_share
                    val menuShare = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.menu_share)
                    if (menuShare != null) {
                        missingId = R.id.rate_layout
                        val rateLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.rate_layout)
                        if (rateLayout != null) {
                            return FavorNewsMenuBinding.bind(view)
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initData() {
    }

    /**
     * If the binding is null, none of the click listeners below are registered.
     */
    override fun initListeners() {
        (binding as FavorNewsMenuBinding?)?.let { menuBinding ->
            setOnDebouncedClick(menuBinding.root) {
                dismiss()
            }

            setOnDebouncedClick(menuBinding.rateLayout) {

            }

            setOnDebouncedClick(menuBinding.menuShare) {
                UpEventUtils.logEvent2("Me_Collection_Share_Click")
                news?.let {

                    // Parameters are passed as name/value pairs, which is why the numeric news id
                    // is converted to a string.
                    UpEventUtils.logEventParams(
                        "Share_Click",
                        "Loction", "Me_Collection",
                        "NewsID", it.newsId.toString(),
                        "KeyWord", it.getReportKeyword()
                    )

                    // The count is increased on the object itself before updateLikeShare gets it,
                    // so the helper sees the new value.
                    it.shareCount++
                    LikeShareView.helper.updateLikeShare(news, false)
                }
                // Sits outside the let block, so it runs even when news is null.
                openShareApp(requireContext(), news)
                dismiss()
            }

            setOnDebouncedClick(menuBinding.menuDelete) {
                UpEventUtils.logEvent2("Me_Collection_Delete_Click")
                val data = Bundle().apply {
                    putParcelable("favor_news", news)
                }
                // setFragmentResult sends the bundle through the parent fragment manager to
                // whichever listener is registered for this key. The menu is dismissed right
                // after.
                this@FavorNewsMenuDialog.setFragmentResult(
                    "favor_dialog_request_key", data
                )
                dismiss()
            }
        }
    }
}
