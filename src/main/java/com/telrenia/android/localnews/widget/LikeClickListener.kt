/*
 * Handles a tap on the like control of a hot comment view. If the news item is not yet liked, it
 * first plays a like animation over the like button, then toggles the like state and count, saves
 * and uploads the change, and rebinds the view. The animation view is built once and cached on the
 * host view. It is added to the grandparent ConstraintLayout on first use and only made visible on
 * later taps. Animation errors are caught and printed so the like toggle below still runs.
 */
package com.telrenia.android.localnews.widget

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.comment2.HotCommentAnimatorListener
import app.util3.UpEventUtils
import app.util3.dpToPx
import com.airbnb.lottie.LottieAnimationView
import com.telrenia.android.localnews.kr.R
import kotlin.jvm.internal.Lambda

/**
 * Implements a one-argument function so it can serve as a (View) -> Unit click handler; the
 * clicked view is ignored and all state comes from the host view.
 */
class LikeClickListener(val view: NewsHotCommentView) : Lambda<Unit>(1), Function1<View, Unit> {

    override fun invoke(it: View) {
        view.news?.also { news ->
            UpEventUtils.logSubBehavior("Like_Click", "Loction", "NewsList")
            if (news.isLiked == 0) {
                try {
                    // Built lazily and stored on the host, so the animator listener is attached
                    // only once.
                    if (view.lottieView == null) {
                        val lottieView = LottieAnimationView(view.context)
                        val size = view.LOTTIE_WIDTH
                        lottieView.layoutParams = ConstraintLayout.LayoutParams(size, size)
                        lottieView.setAnimation(R.raw.json_dianzan)
                        lottieView.repeatCount = 0
                        view.lottieView = lottieView
                        lottieView.addAnimatorListener(HotCommentAnimatorListener(view))
                    }
                    view.lottieView?.also { lottieView ->
                        view.binding?.also { binding ->
                            try {
                                val current = binding.root.parent
                                // The animation is attached only when the binding root sits in a
                                // NewsHotCommentView whose parent is a ConstraintLayout; otherwise
                                // playAnimation still runs on the unattached view.
                                if (current is NewsHotCommentView) {
                                    (current.parent as? ConstraintLayout)?.also { parent ->
                                        if (parent.indexOfChild(lottieView) == -1) {
                                            // Center the animation horizontally over the like button
                                            lottieView.apply {
                                                (layoutParams as ConstraintLayout.LayoutParams).apply {
                                                    val l = binding.llLike
                                                    // With llLike spanning 100 to 300 px and
                                                    // LOTTIE_WIDTH 120, the margin is 200 - 60 = 140 px
                                                    // from the host's start edge.
                                                    val leftMargin = (l.left + l.right) / 2f - view.LOTTIE_WIDTH / 2f
                                                    bottomToTop = current.id
                                                    startToStart = current.id
                                                    this.leftMargin = leftMargin.toInt()
                                                    bottomMargin = 10.dpToPx().toInt()
                                                }
                                            }
                                            parent.addView(lottieView)
                                        } else {
                                            lottieView.visibility = View.VISIBLE
                                        }
                                    }
                                }
                                lottieView.playAnimation()
                                // Nothing in this method re-enables the like button.
                                binding.llLike.isEnabled = false
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Toggles by liked(): unliking drops the count by one, liking raises it by one.
            if (news.liked()) {
                news.likeCountAdd(-1)
                news.isLiked = 0
            } else {
                news.likeCountAdd(1)
                news.isLiked = 1
            }
            LikeShareView.helper.updateLikeShare(news, likeShare = true)
            LikeShareView.helper.upLoadNewsLike(news)
            view.bindWithListener(news, view.onActionClick)
        }
    }
}
