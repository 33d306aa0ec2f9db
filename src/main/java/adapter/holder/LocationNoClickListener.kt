package adapter.holder

import android.view.View
import app.ui.base.ClickEvent
import com.telrenia.android.localnews.model.NewsModel

/**
 * Forwards a click on the location prompt's "no" button to the holder's callback as
 * CLICK_LOCATION_NO, passing the location item (the counterpart of LocationYesClickListener).
 */
class LocationNoClickListener(
    private val holder: ActionViewHolder3,
    private val item: NewsModel.ForyouLocationItem
) : View.OnClickListener {

    override fun onClick(view: View) {
        holder.onClickLister.invoke(view, item, ClickEvent.CLICK_LOCATION_NO)
    }
}
