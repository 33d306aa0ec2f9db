/*
 * Runs an ad-free countdown on both the news fragment and the main local fragment. Each tick locks
 * the menu, hides the ad-free icon, shows the progress views and writes the remaining count. On
 * finish, the flags are cleared and the menu is unlocked, and each fragment then refreshes its own
 * ad state.
 */
package app.base

import android.os.CountDownTimer
import android.view.View
import com.telrenia.android.localnews.ui.MainActivity

internal class NewsCountdownTimer(
    private val activity: MainActivity,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onFinish() {
        activity.newsFragment.apply {
            adStateApplied = false
            binding?.adFreeMenu?.isClickable = true
            // onFinish leaves the view visibility alone and defers to applyAdFreeState once
            // adStateApplied is false.
            applyAdFreeState()
        }

        activity.mainLocalFragment.apply {
            adFreeHidden = false
            binding?.adFreeMenu?.isClickable = true
            updateAdButton()
        }
    }

    override fun onTick(millisUntilFinished: Long) {
        // This is the remaining time in units of shortDelayMs, truncated: with shortDelayMs of
        // 1000 and 4500 ms left, it is 4.
        val fakeNum = (millisUntilFinished / activity.shortDelayMs).toInt()
        activity.newsFragment.apply {
            binding?.adFreeMenu?.isClickable = false
            adStateApplied = true
            binding?.ivAdFree?.visibility = View.GONE
            binding?.progressBg?.visibility = View.VISIBLE
            binding?.progressBar?.visibility = View.VISIBLE
            binding?.tvCountDown?.visibility = View.VISIBLE
            binding?.progressBar?.progress = fakeNum
            binding?.tvCountDown?.text = fakeNum.toString()
        }

        activity.mainLocalFragment.apply {
            binding?.adFreeMenu?.isClickable = false
            adFreeHidden = true
            binding?.ivAdFree?.visibility = View.GONE
            binding?.progressBg?.visibility = View.VISIBLE
            binding?.progressBar?.visibility = View.VISIBLE
            binding?.tvCountDown?.visibility = View.VISIBLE
            binding?.progressBar?.progress = fakeNum
            binding?.tvCountDown?.text = fakeNum.toString()
        }
    }
}
