package app.dialog

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import app.base.BaseDialogFragment
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.kr.databinding.CleanCacheBinding

/**
 * Shown on the Me tab while the cache is cleared: a progress row and a message. The Me tab
 * switches it to its done state (message and animation) and dismisses it when clearing ends.
 */
class CleanCacheDialog : BaseDialogFragment<ViewBinding>() {

    override fun createBinding(): ViewBinding = CleanCacheBinding.inflate(LayoutInflater.from(context))

    override fun initData() {
        val binding = binding as CleanCacheBinding? ?: return
        binding.progressLayout.visibility = View.VISIBLE
        binding.tvMessage.text = getString(R.string.App_Clean_Cache_Doing)
        binding.doneAnimation.visibility = View.GONE
    }

    override fun initListeners() {
        // Not cancelable by a tap outside: the Me tab dismisses it when clearing ends.
        isCancelable = false
    }
}
