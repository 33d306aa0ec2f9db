/*
 * Click handler bound to an AboutActivity. It opens AllCommunityGuidelinesActivity through its
 * start helper and passes false as the second argument.
 */
package app.settings2

import android.view.View
import com.telrenia.android.localnews.ui.comment.AllCommunityGuidelinesActivity
import com.telrenia.android.localnews.ui.settings.AboutActivity

class GuidelinesClickListener(private val activity: AboutActivity) : Function1<View, Unit> {
    override fun invoke(p1: View) {
        AllCommunityGuidelinesActivity.start(activity, false)
    }
}
