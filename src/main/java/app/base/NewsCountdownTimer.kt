package app.base

import android.os.CountDownTimer
import android.view.View
import com.telrenia.android.localnews.ui.MainActivity

internal class NewsCountdownTimer(
    private val activity: MainActivity,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {

    /**
     * When the countdown ends, both fragments regain a clickable button and reapply their ad-free
     * state.
     */
    override fun onFinish() {
        activity.newsFragment.apply {
            adStateApplied = false
            binding?.adFreeButton?.isClickable = true
            applyAdFreeState()
        }

        activity.mainLocalFragment.apply {
            adFreeHidden = false
            binding?.adFreeButton?.isClickable = true
            updateAdButton()
        }
    }

    override fun onTick(millisUntilFinished: Long) {
        // Whole shortDelayMs intervals remaining, rounded down: with 1000, 4500 ms left gives 4.
        val fakeNum = (millisUntilFinished / activity.shortDelayMs).toInt()
        // Both fragments receive the same value each tick, so their countdowns stay in step.
        activity.newsFragment.apply {
            binding?.adFreeButton?.isClickable = false
            adStateApplied = true
            binding?.adFreeIcon?.visibility = View.GONE
            binding?.countdownLayout?.visibility = View.VISIBLE
            binding?.countdownProgress?.visibility = View.VISIBLE
            binding?.countdownText?.visibility = View.VISIBLE
            binding?.countdownProgress?.progress = fakeNum
            binding?.countdownText?.text = fakeNum.toString()
        }

        activity.mainLocalFragment.apply {
            binding?.adFreeButton?.isClickable = false
            adFreeHidden = true
            binding?.adFreeIcon?.visibility = View.GONE
            binding?.countdownLayout?.visibility = View.VISIBLE
            binding?.countdownProgress?.visibility = View.VISIBLE
            binding?.countdownText?.visibility = View.VISIBLE
            binding?.countdownProgress?.progress = fakeNum
            binding?.countdownText?.text = fakeNum.toString()
        }
    }
}
