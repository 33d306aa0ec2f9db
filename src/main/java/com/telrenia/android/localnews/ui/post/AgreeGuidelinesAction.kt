/*
 * As a no-argument callback, saves the guideline agreement flag in the default MMKV store, hides
 * the guideline tip and rescrolls the activity.
 */
package com.telrenia.android.localnews.ui.post

import android.view.View
import com.telrenia.android.localnews.kr.databinding.ActivityPostBinding
import com.tencent.mmkv.MMKV

class AgreeGuidelinesAction(private val binding: ActivityPostBinding, private val activity: PostActivity) : Function0<Unit> {
    override fun invoke() {
        // A storage failure is caught, so the tip is still hidden and scrolling still runs.
        try {
            MMKV.defaultMMKV().encode("is_agree_community_guidelines", true)
        } catch (e: Exception) {
            e.toString()
        }
        binding.guidelineTip.visibility = View.GONE
        activity.scrollWhenKeyboardHidden()
    }
}
