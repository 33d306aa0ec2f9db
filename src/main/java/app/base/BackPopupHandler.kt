/*
 * Receives a triple of news plus two flags and drives the activity's back-recommendation popup.
 * When news arrives, it creates the popup on first use and binds news to it once. While the third
 * flag is false, it asks the view model to load back news. Once news is present and both flags are
 * true, it shows the popup under the anchor view.
 */
package app.base

import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.ui.MainActivity
import com.telrenia.android.localnews.kr.databinding.ActivityMainBinding
import app.popup.RecommendNewsPop
import kotlin.jvm.internal.Lambda
import java.util.Objects

/**
 * Back navigation popup handling.
 */
internal class BackPopupHandler(val activity: MainActivity) : Lambda<Unit>(1),
    (Triple<News?, Boolean?, Boolean?>?) -> Unit {
    override fun invoke(triple: Triple<News?, Boolean?, Boolean?>?) {
        if (triple == null) {
            return
        }
        val c_: MainActivity = activity
        val news: News? = triple.first
        val bool: Boolean? = triple.second
        val bool2: Boolean? = triple.third
        if (news != null) {
            // The popup is built once and kept on the activity. Being non-focusable, it does not
            // take input focus from the activity.
            if (c_.extraPopup == null) {
                val recommendNewsPop = RecommendNewsPop(c_)
                c_.extraPopup = recommendNewsPop
                recommendNewsPop.setFocusable(false)
            }
            val recommendNewsPop2: RecommendNewsPop? = c_.extraPopup
            // Only a popup with no news yet is bound, so later triples with other news keep the
            // first one. PopupStateHandler posts the popup's boolean into hasBackFlag.
            if (recommendNewsPop2?.news == null && recommendNewsPop2 != null) {
                recommendNewsPop2.setNews(news, "HomeBack", PopupStateHandler(activity))
            }
        }
        // Only an explicit false starts loading; a null third flag does nothing.
        if (bool2 != null && !bool2) {
            c_.viewModel.loadBackHotWordNews()
        }
        if (c_.extraPopup != null) {
            Objects.toString(news)
            // A null flag counts as false here. Example: (news, true, false) loads back news but
            // does not show the popup, while (news, true, true) shows it.
            if (bool != null && bool == true && news != null && bool2 != null && bool2) {
                val recommendNewsPop3: RecommendNewsPop? = c_.extraPopup
                if (recommendNewsPop3 != null) {
                    recommendNewsPop3.showAsDropDown(
                        (c_.binding as ActivityMainBinding).anchorView
                    )
                } else {
                    c_.finish()
                }
            }
        }
    }
}
