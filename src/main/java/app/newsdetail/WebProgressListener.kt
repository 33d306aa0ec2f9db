/*
 * Mirrors the web view's load progress in loadBar and, each time progress reaches 100, finishes
 * the content layout once. loadCompleted, shared with the caller, guards that step so repeated
 * reports of 100 do nothing until a lower value arrives.
 */
package app.newsdetail

import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import com.telrenia.android.localnews.ui.news.detail.NewsDetailActivity
import com.telrenia.android.localnews.kr.databinding.ActivityNewsDetailBinding
import com.telrenia.android.localnews.kr.databinding.FragmentNewsWebContentBinding
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import app.util3.getScreenSize
import web.WebProgressCallback

/** Shows the load progress of the news web content and finishes the layout once loading is complete. */
class WebProgressListener(
    private val loadCompleted: Ref.BooleanRef,
    private val binding: FragmentNewsWebContentBinding,
    private val fragment: NewsContentWebFragment,
) : WebProgressCallback {
    override fun onProgressChanged(progress: Int) {
        // A value below 100 after completion re-arms the guard, so a later reload reaching 100
        // runs the finish step again.
        if (loadCompleted.element && progress != 100) {
            loadCompleted.element = false
        }

        binding.loadBar.visibility = if (progress != 100) View.VISIBLE else View.GONE
        binding.loadBar.progress = progress

        if (progress == 100 && !loadCompleted.element) {
            loadCompleted.element = true

            if (fragment.news != null) {
                val contentBinding = fragment.binding as FragmentNewsWebContentBinding?
                if (contentBinding != null) {
                    // On the first completion the loading layout is hidden, the web view is given
                    // a fixed height and changeContentFold(true) is called; later completions only
                    // call changeContentFold(false).
                    if (fragment.isFirstLoad) {
                        contentBinding.loadLayout.visibility = View.GONE
                        fragment.isFirstLoad = false

                        // The height work runs in lifecycleScope, so it is cancelled if the
                        // fragment's lifecycle is destroyed first.
                        fragment.lifecycleScope.launch {
                            // The web view takes the height of the detail page, or the screen height elsewhere.
                            val height = if (fragment.activity is NewsDetailActivity) {
                                val activity = fragment.activity as NewsDetailActivity
                                (activity.binding as ActivityNewsDetailBinding).container.height
                            } else {
                                getScreenSize(fragment.requireActivity()).y
                            }
                            // -1 is MATCH_PARENT, so only the height is fixed.
                            contentBinding.webView.layoutParams = LinearLayout.LayoutParams(-1, height)
                            fragment.changeContentFold(true)
                        }
                    } else {
                        fragment.changeContentFold(false)
                    }
                }
            }
        }
    }

    override fun isReady() {}
}
