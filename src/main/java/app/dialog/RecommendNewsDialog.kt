/*
 * Creates a dialog from the recommended-news layout after checking that eleven required views
 * exist, then returns the generated binding. initData and initListeners are empty, so the dialog
 * only shows the layout and reacts to no clicks.
 */
package app.dialog

import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.base.BaseDialogFragment
import com.google.android.material.imageview.ShapeableImageView
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.kr.databinding.RecommendNewsBinding

class RecommendNewsDialog : BaseDialogFragment<ViewBinding>() {

    /**
     * Walks a chain of lookups on the inflated view. Each lookup records its id in missingId
     * before checking, so when the chain stops, missingId holds the id of the first view that was
     * not found.
     */
    override fun createBinding(): ViewBinding {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_recommend_news, null, false)
        // Each required view is looked up in turn; the id of the first missing one is reported
        var missingId = R.id.action_close
        if (ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.action_close) != null) {
            missingId = R.id.barrier
            // A Barrier is a View in the hierarchy, so it is found the same way as the visible
            // views.
            if (ViewBindings.findChildViewById<Barrier>(view, R.id.barrier) != null) {
                missingId = R.id.bg_image
                if (ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.bg_image) != null) {
                    missingId = R.id.img_video
                    if (ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.img_video) != null) {
                        missingId = R.id.img_video_flg
                        if (ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.img_video_flg) != null) {
                            missingId = R.id.img_voice_2
                            if (ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.img_voice_2) != null) {
                                missingId = R.id.news_content
                                if (ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.news_content) != null) {
                                    missingId = R.id.news_image
                                    if (ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.news_image) != null) {
                                        missingId = R.id.news_image_top
                                        if (ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.news_image_top) != null) {
                                            missingId = R.id.news_title
                                            if (ViewBindings.findChildViewById<TextView>(view, R.id.news_title) != null) {
                                                missingId = R.id.voice_layout
                                                if (ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.voice_layout) != null) {
                                                    // Reached only when all eleven lookups have returned
                                                    // non-null.
                                                    return RecommendNewsBinding.bind(view)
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
        // getResourceName turns the numeric id into its package:type/name form for the error
        // message.
        val resourceName = view.resources.getResourceName(missingId)
        // Thrown instead of returning, so the dialog cannot be built without every required view.
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initData() {
    }

    override fun initListeners() {
    }
}
