/*
 * Holder for a WeatherHeaderBinding row that keeps the click listener and two mutable flags,
 * expanded and hasReportedShow, which both start false.
 */
package app.ui.localcity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.ClickEvent
import com.telrenia.android.localnews.kr.databinding.WeatherHeaderBinding

class CityLoadingViewHolder(
    val binding: WeatherHeaderBinding,
    val onClickListener: (View, Any, ClickEvent) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    var expanded = false
    var hasReportedShow = false
}
