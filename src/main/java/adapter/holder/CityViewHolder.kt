/*
 * Holds a city search result row: its context, the LocationResultBinding view, and a click
 * callback that receives the view, City and an Int.
 */
package adapter.holder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.telrenia.android.localnews.model.City
import com.telrenia.android.localnews.kr.databinding.LocationResultBinding

class CityViewHolder(
    val context: Context,
    val binding: LocationResultBinding,
    @JvmField val onClickListener: (View, City, Int) -> Unit
) : RecyclerView.ViewHolder(binding.root){

}
