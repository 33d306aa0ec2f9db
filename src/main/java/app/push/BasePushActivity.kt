/*
 * Shows a push message as a card pinned to the top of the screen, over the lock screen, while
 * touches outside the window pass to whatever is behind it. onCreate records the display size and
 * then calls onNewIntent with the launch intent, so the first launch and every later intent take
 * the same path. That path runs the subclass's handleIntent, sets a top-aligned full-width window,
 * inflates getLayoutId(), and hands a callback to runWhenReady that slides cardView down from
 * above while fading it in over 300 ms. animateOutAndFinish plays the matching exit animation and
 * finishes the activity when it ends.
 */
package app.push

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import androidx.appcompat.app.AppCompatActivity
import app.language.LanguageManager
import androidx.core.view.WindowCompat
import com.telrenia.android.localnews.widget.CustomCardView

abstract class BasePushActivity : AppCompatActivity() {

    /**
     * Display size in pixels, filled once in onCreate before super.onCreate runs.
     */
    var screenWidth = 0
    var screenHeight = 0
    /**
     * Set by the subclass inside runWhenReady; both the entry and exit animations act only on this
     * view, so while it is null neither animation plays.
     */
    var cardView: CustomCardView? = null

    companion object {
        /**
         * Not 1 or 2, so animateOutAndFinish slides the card upwards for it.
         */
        const val NO_DIRECTION = 0
    }

    /**
     * Final so every subclass gets its base context wrapped by LanguageManager; an exception from
     * the wrap is printed and not rethrown.
     */
    final override fun attachBaseContext(newBase: Context) {
        try {
            super.attachBaseContext(LanguageManager.wrapContext(newBase))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Read on every new intent, so the content view is inflated again each time.
     */
    abstract fun getLayoutId(): Int

    final override fun onCreate(savedInstanceState: Bundle?) {
        window.let {
            if (Build.VERSION.SDK_INT >= 30) {
                WindowCompat.setDecorFitsSystemWindows(it, false)
            } else {
                WindowCompat.setDecorFitsSystemWindows(it, false)
            }
        }
        // Lets the card appear above the keyguard.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        screenHeight = displayMetrics.heightPixels
        screenWidth = displayMetrics.widthPixels
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Routes the launch intent through the same handling as later intents.
        onNewIntent(intent)
    }

    final override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Runs before setContentView below, so handleIntent can read extras but cannot look up
        // views.
        handleIntent(intent)
        val windowManager = windowManager
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        //宽度全屏
        // 获取Window的LayoutParams
        val attributes = window.attributes
        attributes.gravity = Gravity.TOP
        // MATCH_PARENT width with WRAP_CONTENT height and TOP gravity makes the window a strip at
        // the top of the screen.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window.attributes = attributes
        // Touches outside the window are passed to the windows behind it instead of being consumed
        // here.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
        setContentView(this.getLayoutId())
        // The block runs only when the subclass calls onReady, possibly after asynchronous work.
        runWhenReady {
            cardView?.apply {
                visibility = View.INVISIBLE
                // Y starts at -1 of the card's own height (just above its place) and ends at 0; X
                // stays put.
                val pushAnimation: Animation =
                    TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f)
                val alphaAnimation = AlphaAnimation(0f, 1f)
                // Sharing one interpolator, the set's 300 ms duration applies to both children,
                // and fillAfter keeps the final position and full opacity.
                val animationSet = AnimationSet(true)
                animationSet.fillAfter = true
                animationSet.duration = 300
                animationSet.addAnimation(pushAnimation)
                animationSet.addAnimation(alphaAnimation)
                setAnimation(animationSet)
                startAnimation(animationSet)
            }
        }
    }

    fun animateOutAndFinish(direction: Int) {
        // A second call after finishing has begun returns without starting another animation.
        if (isFinishing || isDestroyed) {
            return
        }
        // finish() is reached only through this listener, so the activity closes here only when
        // cardView is set and its animation ends.
        val animEnd = object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                finish()
            }
            override fun onAnimationRepeat(animation: Animation) {}
        }
        cardView?.apply {
            visibility = View.INVISIBLE
            var alphaAnimation = AnimationSet(true)
            alphaAnimation.fillAfter = true
            alphaAnimation.duration = 300
            val alphaAnimation2 = AlphaAnimation(1f, 0f)
            // 1 slides out to the left, 2 to the right, anything else upwards
            val pushAnimationOut =
                when(direction) {
                    // X moves from 0 to -1 of the card's width, i.e. fully off to the left.
                    1 ->
                         TranslateAnimation(
                                Animation.RELATIVE_TO_SELF,
                                0f,
                                Animation.RELATIVE_TO_SELF,
                                -1f,
                                Animation.RELATIVE_TO_SELF,
                                0f,
                                Animation.RELATIVE_TO_SELF,
                                0f
                            )
                    // X moves from 0 to +1 of the card's width, off to the right.
                    2 ->
                            TranslateAnimation(
                                Animation.RELATIVE_TO_SELF,
                                0f,
                                Animation.RELATIVE_TO_SELF,
                                1f,
                                Animation.RELATIVE_TO_SELF,
                                0f,
                                Animation.RELATIVE_TO_SELF,
                                0f
                            )
                     else -> {
                            // Y moves from 0 to -1 of the card's height, off the top.
                            TranslateAnimation(
                                Animation.RELATIVE_TO_SELF,
                                0f,
                                Animation.RELATIVE_TO_SELF,
                                0f,
                                Animation.RELATIVE_TO_SELF,
                                0f,
                                Animation.RELATIVE_TO_SELF,
                                -1f
                            )
                        }
                }

            // Fade 1 to 0 and the chosen slide run together for 300 ms.
            alphaAnimation.addAnimation(alphaAnimation2)
            alphaAnimation.addAnimation(pushAnimationOut)
            alphaAnimation.setAnimationListener(animEnd)
            setAnimation(alphaAnimation)
            startAnimation(alphaAnimation)
        }
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Called for each intent before the layout is inflated.
     */
    abstract fun handleIntent(intent: Intent?)

    /**
     * Receives the entry animation; call onReady on the main thread after assigning cardView,
     * since it touches views.
     */
    abstract fun runWhenReady(onReady: () -> Unit)
}
