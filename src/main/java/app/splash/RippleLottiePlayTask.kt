/*
 * After an 800 ms pause, starts the guide screen's endlessly looping ripple Lottie animation on
 * the main thread, using a flag on the activity so that it starts only once.
 */
package app.splash

import androidx.core.view.isVisible
import com.airbnb.lottie.LottieDrawable
import com.telrenia.android.localnews.ui.splash.NewGuideLocationActivity
import com.telrenia.android.localnews.kr.databinding.ActivityNewGuideLocationBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class RippleLottiePlayTask(
    private val activity: NewGuideLocationActivity
) {
    suspend fun run() {
        delay(800)
        // rippleStarted is both checked and set on the main thread, so two overlapping runs cannot
        // both pass the check.
        withContext(Dispatchers.Main) {
            // The ripple animation is started only once
            if (activity.rippleStarted) {
                return@withContext
            }
            activity.rippleStarted = true
            val binding = activity.binding as ActivityNewGuideLocationBinding
            // The repeat count is set before playAnimation so the first play already loops without
            // end.
            binding.lottieRipple.repeatCount = LottieDrawable.INFINITE
            binding.lottieRipple.isVisible = true
            binding.lottieRipple.playAnimation()
        }
    }
}
