/*
 * Empty-state view for the election discussion. It inflates its layout into itself and binds it.
 * Before binding, it checks five required children in a fixed order, and construction throws
 * NullPointerException naming the first one missing. setActionView then attaches a debounced click
 * to the action tip.
 */
package election2

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import app.util3.setOnDebouncedClick
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.kr.databinding.ElectionDiscussEmptyBinding
import views.ViewFinder

class ElectionDiscussEmptyView(context: Context) : FrameLayout(context) {

    private val binding: ElectionDiscussEmptyBinding

    init {
        // Inflated without attaching, then added explicitly, so the layout root becomes this
        // frame's single child.
        val view = LayoutInflater.from(context).inflate(R.layout.election_discuss_empty, this, false)
        addView(view)
        // Every required child must exist; otherwise fail naming the first missing one.
        var missingId = R.id.action_tip
        var bound: ElectionDiscussEmptyBinding? = null
        val actionTip = ViewFinder.findChild<LinearLayoutCompat>(view, R.id.action_tip)
        if (actionTip != null) {
            missingId = R.id.change_name
            if (ViewFinder.findChild<TextView>(view, R.id.change_name) != null) {
                missingId = R.id.empty_content
                if (ViewFinder.findChild<TextView>(view, R.id.empty_content) != null) {
                    missingId = R.id.empty_icon
                    if (ViewFinder.findChild<AppCompatImageView>(view, R.id.empty_icon) != null) {
                        missingId = R.id.icon_action
                        if (ViewFinder.findChild<AppCompatImageView>(view, R.id.icon_action) != null) {
                            // Reached only when all five lookups succeed.
                            bound = ElectionDiscussEmptyBinding.bind(view)
                        }
                    }
                }
            }
        }
        // getResourceName gives the full package, type and entry name of the missing id.
        binding = bound ?: throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    /**
     * 需要传递点击方法
     */
    fun setActionView(onclickListener: () -> Unit) {
        binding.actionTip.setOnDebouncedClick { onclickListener() }
    }

}
