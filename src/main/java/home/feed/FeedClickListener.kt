package home.feed

import android.view.View
import androidx.fragment.app.Fragment

/**
 * Click listener of the coupon screen. Kind 1 is its back button, which closes the host activity.
 */
class FeedClickListener(private val fragment: Fragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (kind == 1) {
            fragment.activity?.finish()
        }
    }
}
