/*
 * Fades in the given views one after another, suspending for the given duration after each start,
 * so the whole run takes about views × duration. When adLabel comes up, adView fades in alongside
 * it.
 */
package app.splash

import android.view.View
import android.view.animation.AlphaAnimation
import com.telrenia.android.localnews.ui.splash.BaseSplashActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class FadeInViewJob(private val views: kotlin.collections.ArrayList<View>, private val activity: BaseSplashActivity, private val duration: Long): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        views.forEach { view ->
            view.visibility = View.VISIBLE

            // 设置 AdView 可见并启动其动画
            if (view == activity.binding.adLabel) {
                activity.binding.adView.visibility = View.VISIBLE
                AlphaAnimation(0f, 1f).apply {
                    this.duration = this@FadeInViewJob.duration
                    activity.binding.adView.startAnimation(this)
                }
            }

            // 启动视图动画
            AlphaAnimation(0f, 1f).apply {
                this.duration = this@FadeInViewJob.duration
                view.startAnimation(this)
            }

            // 调用延迟逻辑，等待动画完成
            delay(duration)
        }

        // After the last view, the splash moves on here only in the location-permission state.
        if (activity.isRequestLocationPermission) {
            activity.proceedToNext()
        }
    }
}
