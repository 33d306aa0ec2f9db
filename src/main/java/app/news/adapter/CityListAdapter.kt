/*
 * Shows a list of cities in one of two row styles fixed at construction. With historyMode every
 * row uses the history layout with an add button and an icon; otherwise every row uses the
 * followed layout with a remove button. The cities list drives positions and count, while
 * originalCities keeps a separate copy of whatever updateCities last received. Clicks are bound to
 * small handler objects that hold this adapter and the row's city and report back through
 * onCityToggled; the add handler also edits cities and hasChanges itself. hasChanges is only ever
 * set to true here, and nothing in this class resets it.
 */
package app.news.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.network.rsp.FollowCityListItem
import com.telrenia.android.localnews.kr.databinding.ItemLocalFollowCityBinding
import com.telrenia.android.localnews.kr.databinding.ItemLocalHistoryFollowCityBinding
import app.util.LayoutInflaterUtils
import app.util3.setOnDebouncedClick

class CityListAdapter(
    private val context: Context,
    private val historyMode: Boolean,
    val onCityToggled: ((FollowCityListItem, add: Boolean) -> Unit)?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows shown, in order; a position is an index into this list. It is changed by addCity,
     * updateCities and RecommendAddClickHandler.
     */
    val cities = arrayListOf<FollowCityListItem>()
    /**
     * Filled only by updateCities, so later addCity calls and add taps leave its element list as
     * it was.
     */
    val originalCities = arrayListOf<FollowCityListItem>()
    var hasChanges = false

    /**
     * Duplicates, judged by equals, are ignored. With anim true the city is appended and the whole
     * list is refreshed. With anim false it goes to the front and no notification is sent, which
     * leaves the refresh to the caller.
     */
    fun addCity(city: FollowCityListItem, anim: Boolean) {
        if (cities.contains(city)) return
        if (anim) {
            cities.add(cities.size, city)
        } else {
            cities.add(0, city)
        }
        hasChanges = true
        if (anim)
            notifyDataSetChanged()
    }

    /**
     * Drops cities still flagged as recommendations. filterNot already returns a new list, so
     * later edits to cities do not show in the result.
     */
    fun getFollowedCities(): List<FollowCityListItem> = cities.filterNot { it.isRecommend }.toList()

    /**
     * Both lists receive the same item objects, so a flag changed on an item, such as isRecommend,
     * is seen through both lists.
     */
    fun updateCities(cities: List<FollowCityListItem>) {
        this.cities.clear()
        this.cities.addAll(cities)
        this.originalCities.clear()
        this.originalCities.addAll(cities)
        notifyDataSetChanged()
    }

    /**
     * Only one branch matches, because the holder type follows historyMode. New click handlers are
     * made on each bind, so they capture the city now at this position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FollowedViewHolder) {
            val city = cities[position]
            holder.binding.cityName.text = city.getFullDisplayName()
            holder.binding.actionRemove.setOnDebouncedClick(RemoveFollowedCityAction(this, city))
            holder.binding.root.setOnDebouncedClick(FollowedCityClickHandler(this, city))
        }
        if (holder is RecommendViewHolder) {
            val city = cities[position]
            holder.binding.cityName.text = city.getFullDisplayName()
            // In history mode a recommended city gets the location icon, and any other city gets
            // the history icon.
            if (city.isRecommend) {
                holder.binding.iconStart.setImageResource(R.drawable.icon_location)
            } else {
                holder.binding.iconStart.setImageResource(R.drawable.history)
            }
            holder.binding.actionAdd.setOnDebouncedClick(RecommendAddClickHandler(this, city))
        }
    }

    /**
     * viewType is ignored and historyMode alone picks the layout. Each lookup only checks that a
     * required child exists, and throws the missingView error naming its ID if it does not.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (historyMode) {
            val view = LayoutInflaterUtils.inflate(parent, R.layout.item_local_history_follow_city, parent, false)
            val actionAdd = ViewBindings.findChildViewById<TextView>(view, R.id.action_add)
                ?: throw missingView(view, R.id.action_add)
            val cityName = ViewBindings.findChildViewById<TextView>(view, R.id.city_name)
                ?: throw missingView(view, R.id.city_name)
            // Fails with ClassCastException if the layout root is not a ConstraintLayout.
            val root = view as ConstraintLayout
            val iconStart = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.icon_start)
                ?: throw missingView(view, R.id.icon_start)
            RecommendViewHolder(
                ItemLocalHistoryFollowCityBinding.bind(root)
            )
        } else {
            val view = LayoutInflaterUtils.inflate(parent, R.layout.item_local_follow_city, parent, false)
            val actionRemove = ViewBindings.findChildViewById<TextView>(view, R.id.action_remove)
                ?: throw missingView(view, R.id.action_remove)
            val cityName = ViewBindings.findChildViewById<TextView>(view, R.id.city_name)
                ?: throw missingView(view, R.id.city_name)
            val root = view as ConstraintLayout
            ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.icon_start)
                ?: throw missingView(view, R.id.icon_start)
            FollowedViewHolder(
                ItemLocalFollowCityBinding.bind(root)
            )
        }
    }

    // Error raised when an inflated layout lacks a required child view.
    private fun missingView(view: View, id: Int): NullPointerException {
        return NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun getItemCount(): Int {
        return cities.size
    }

    inner class RecommendViewHolder(val binding: ItemLocalHistoryFollowCityBinding) :
        RecyclerView.ViewHolder(binding.root)

    inner class FollowedViewHolder(val binding: ItemLocalFollowCityBinding) :
        RecyclerView.ViewHolder(binding.root)
}
