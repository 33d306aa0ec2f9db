/*
 * Lists city search results and labels each one with its distance from the first city in the list,
 * which acts as the reference point. onCreateViewHolder checks that the row layout has its three
 * views before binding it, and onBindViewHolder fills in the name, the distance text and the
 * selection state.
 */
package app.news.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.kr.R.id as IdRes
import com.telrenia.android.localnews.model.City
import adapter.holder.CityClickListener
import adapter.holder.CityViewHolder
import com.telrenia.android.localnews.kr.databinding.LocationResultBinding
import java.util.ArrayList

class LocationResultAdapter(
    var cities: ArrayList<City>,
    val onCityClick: (View, City, Int) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This is the position whose icon is drawn selected. It starts at the first row, and a change
     * shows only on rows that are rebound.
     */
    var selectedIndex = 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as CityViewHolder

        val item = cities[position]
        val first = cities.first()
        val index = selectedIndex

        holder.binding.name.text = item.cityName

        // Haversine distance in kilometres to the first city
        val lat = item.lat
        val lng = item.lng
        val firstLat = first.lat
        val firstLng = first.lng
        val latRad = Math.toRadians(lat)
        val lngRad = Math.toRadians(lng)
        val firstLatRad = Math.toRadians(firstLat)
        val deltaLng = Math.toRadians(firstLng) - lngRad
        val sinLatTerm = Math.pow(Math.sin((firstLatRad - latRad) / 2.0), 2.0)
        val cosProduct = Math.cos(firstLatRad) * Math.cos(latRad)
        val haversine = Math.pow(Math.sin(deltaLng / 2.0), 2.0) * cosProduct + sinLatTerm
        // atan2 of sqrt(h) and sqrt(1 - h) gives half the central angle, so the result is doubled
        // before it is scaled by 6371.
        val distance = Math.atan2(Math.sqrt(haversine), Math.sqrt(1.0 - haversine)) * 2.0 * 6371.0

        // Under one kilometre the value is shown in metres with one decimal, and otherwise with
        // two decimals: 0.25 becomes 250.0m and 3.14159 becomes 3.14km. String.format uses the
        // default locale, so the decimal separator follows the device.
        val distanceString = if (distance < 1.0) {
            String.format("%.1f", distance * 1000.0) + "m"
        } else {
            String.format("%.2f", distance) + "km"
        }

        holder.binding.icon.isSelected = (position == index)
        // The first city is the reference point, so its description leaves out the distance, which
        // would be zero.
        if (position == 0) {
            holder.binding.desc.text = "${item.stateName},${item.iso}"
        } else {
            val desc: String =
                holder.context.getString(R.string.App_Search_Content3, distanceString)
            holder.binding.desc.text = "$desc｜${item.stateName},${item.iso}"
        }
        holder.binding.root.setOnClickListener(CityClickListener(holder, item, position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_location_result, parent, false)
        // The id of the first child view that cannot be found is reported
        var missingId = IdRes.desc
        // Views are checked in the order desc, icon, name. missingId is moved ahead before each
        // lookup, so if icon is absent the exception names icon.
        val desc = ViewBindings.findChildViewById<TextView>(view, IdRes.desc)
        if (desc != null) {
            missingId = com.telrenia.android.localnews.kr.R.id.icon
            val icon = ViewBindings.findChildViewById<AppCompatImageView>(view, com.telrenia.android.localnews.kr.R.id.icon)
            if (icon != null) {
                missingId = IdRes.name
                val name = ViewBindings.findChildViewById<TextView>(view, IdRes.name)
                if (name != null) {
                    return CityViewHolder(
                        context,
                        LocationResultBinding.bind(view),
                        onCityClick
                    )
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun getItemCount() = cities.size

}
