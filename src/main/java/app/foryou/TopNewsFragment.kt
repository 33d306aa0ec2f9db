/*
 * Shows up to three top news items in fixed slots, each with a title, a media name and an optional
 * cover image. The data comes from a ForyouTopViewModel held by this fragment. The host reaches it
 * through getViewModel, and the observer set up in initListeners fills the slots whenever newsList
 * changes. A tap on a slot is passed to onClickAction with the slot view, its news and
 * CLICK_FORYOU_TOP. Before the binding is built, createBinding checks that all twelve child views
 * exist and throws naming the first one that is missing.
 */
package app.foryou

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBindings
import com.google.android.material.imageview.ShapeableImageView
import com.telrenia.android.localnews.kr.R
import app.base.BaseFragment
import app.ui.base.ClickEvent
import app.home.ForyouTopViewModel
import app.util3.loadNewsImageSimple
import com.telrenia.android.localnews.kr.databinding.TopNewsBinding

class TopNewsFragment : BaseFragment<TopNewsBinding>() {
    /**
     * Set by the host; while it is null, taps on a slot do nothing.
     */
    var onClickAction: ((View, Any, ClickEvent) -> Unit)? = null
    /**
     * Built directly rather than through a ViewModel provider, so each TopNewsFragment instance
     * holds its own.
     */
    private val viewModel = ForyouTopViewModel()

    fun getViewModel() = viewModel

    // Inflates the layout and looks up every required child view.
    override fun createBinding(): TopNewsBinding {
        // Inflated with no parent, so the root's layout parameters are not resolved against a
        // container here.
        val view = layoutInflater.inflate(R.layout.fragment_foryou_top_news, null, false)
        // id is reassigned before each lookup, so when a lookup returns null it still holds the id
        // that failed and the error below can name it.
        var id = R.id.item_1
        val item1 = ViewBindings.findChildViewById<ConstraintLayout>(view, id)
        if (item1 != null) {
            id = R.id.item_2
            val item2 = ViewBindings.findChildViewById<ConstraintLayout>(view, id)
            if (item2 != null) {
                id = R.id.item_3
                val item3 = ViewBindings.findChildViewById<ConstraintLayout>(view, id)
                if (item3 != null) {
                    id = R.id.iv_icon_1
                    val ivIcon1 = ViewBindings.findChildViewById<ShapeableImageView>(view, id)
                    if (ivIcon1 != null) {
                        id = R.id.iv_icon_2
                        val ivIcon2 = ViewBindings.findChildViewById<ShapeableImageView>(view, id)
                        if (ivIcon2 != null) {
                            id = R.id.iv_icon_3
                            val ivIcon3 = ViewBindings.findChildViewById<ShapeableImageView>(view, id)
                            if (ivIcon3 != null) {
                                id = R.id.tv_media_name_1
                                val tvMediaName1 = ViewBindings.findChildViewById<TextView>(view, id)
                                if (tvMediaName1 != null) {
                                    id = R.id.tv_media_name_2
                                    val tvMediaName2 = ViewBindings.findChildViewById<TextView>(view, id)
                                    if (tvMediaName2 != null) {
                                        id = R.id.tv_media_name_3
                                        val tvMediaName3 = ViewBindings.findChildViewById<TextView>(view, id)
                                        if (tvMediaName3 != null) {
                                            id = R.id.tv_title_1
                                            val tvTitle1 = ViewBindings.findChildViewById<TextView>(view, id)
                                            if (tvTitle1 != null) {
                                                id = R.id.tv_title_2
                                                val tvTitle2 = ViewBindings.findChildViewById<TextView>(view, id)
                                                if (tvTitle2 != null) {
                                                    id = R.id.tv_title_3
                                                    val tvTitle3 = ViewBindings.findChildViewById<TextView>(view, id)
                                                    if (tvTitle3 != null) {
                                                        // All twelve views were found; the found views serve
                                                        // only as this check, and bind builds the binding
                                                        // itself.
                                                        return TopNewsBinding.bind(view)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed. For example, if tv_title_2 is missing, id is
        // R.id.tv_title_2 and its full resource name goes into the message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    override fun initData() {

    }

    override fun initListeners() {
        // Observed with the fragment itself as owner, so updates are delivered only while it is at
        // least started.
        viewModel.newsList.observe(this) {
            // When binding is null the update is skipped.
            binding?.run {
                // Hide the slots that have no news to show
                if (it.isEmpty()) {
                    item1.isGone = true
                    item2.isGone = true
                    item3.isGone = true
                } else if (it.size == 1) {
                    item2.isGone = true
                    item3.isGone = true
                } else if (it.size == 2) {
                    item3.isGone = true
                }

                // Indexes above 2 match no branch, so any news after the third is ignored.
                it.forEachIndexed { index, news ->
                    when (index) {
                        0 -> {
                            item1.isVisible = true
                            tvTitle1.text = news.title
                            tvTitle1.setBackgroundResource(R.color.transparent)
                            tvMediaName1.text = news.mediaName
                            // The icon is shown only when the news has a cover, and only then is
                            // an image loaded into it.
                            ivIcon1.isVisible = news.hasCover()
                            if (news.hasCover()) {
                                loadNewsImageSimple(ivIcon1, null, news, null)
                            }
                            // The listener captures this news, so each update replaces it and a
                            // tap reports the slot's latest news.
                            item1.setOnClickListener { onClickAction?.invoke(item1, news, ClickEvent.CLICK_FORYOU_TOP) }
                        }
                        // Second slot, filled the same way as the first.
                        1 -> {
                            item2.isVisible = true
                            tvTitle2.text = news.title
                            tvTitle2.setBackgroundResource(R.color.transparent)
                            tvMediaName2.text = news.mediaName
                            ivIcon2.isVisible = news.hasCover()
                            if (news.hasCover()) {
                                loadNewsImageSimple(ivIcon2, null, news, null)
                            }
                            item2.setOnClickListener { onClickAction?.invoke(item2, news, ClickEvent.CLICK_FORYOU_TOP) }
                        }
                        // Third slot, filled the same way as the first.
                        2 -> {
                            item3.isVisible = true
                            tvTitle3.text = news.title
                            tvTitle3.setBackgroundResource(R.color.transparent)
                            tvMediaName3.text = news.mediaName
                            ivIcon3.isVisible = news.hasCover()
                            if (news.hasCover()) {
                                loadNewsImageSimple(ivIcon3, null, news, null)
                            }
                            item3.setOnClickListener { onClickAction?.invoke(item3, news, ClickEvent.CLICK_FORYOU_TOP) }
                        }
                    }
                }
            }
        }
    }

    /**
     * Declared with no members, so TopNewsFragment.Companion exists for extension functions to
     * target.
     */
    companion object
}
