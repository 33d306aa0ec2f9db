/*
 * Shows local-service tiles in a RecyclerView, and every row uses the item_local_service layout
 * with an ActionViewHolder6. onBindViewHolder picks the look from the runtime type of each entry's
 * data: weather, deals, a service with a remote icon, a More tile or the election menu. For each
 * type it toggles weatherView and moreView and attaches a debounced click listener built for that
 * type. onCreateViewHolder checks that six child views exist before binding. getItemCount follows
 * serviceList, which callers fill directly and must report through the adapter's notify methods.
 */
package app.news.adapter

import adapter.holder.ActionViewHolder6
import adapter.holder.AmericanElectionClickListener
import adapter.holder.LocalCouponClickListener
import adapter.holder.LocalServiceClickListener
import adapter.holder.LocalServiceMoreClickListener
import adapter.holder.WeatherBackgroundLoader
import adapter.holder.WeatherHeaderClickListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.telrenia.android.localnews.GlideApp
import drawable.PlaceholderDrawable
import app.ui.base.ClickEvent
import app.util3.NewsCoroutines
import app.util3.setOnDebouncedClick
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.CommonMoreModel
import com.telrenia.android.localnews.model.LocalServiceModel
import com.telrenia.android.localnews.model.election.AmericanElectionMenu
import com.telrenia.android.localnews.network.rsp.ConsumeCategory
import com.telrenia.android.localnews.network.rsp.LocalService
import com.telrenia.android.localnews.weather.data.WeatherInfo
import com.tencent.mmkv.MMKV
import com.telrenia.android.localnews.kr.databinding.ActionItemBinding
import kotlinx.coroutines.launch

/**
 * onClickListener is only handed to each ActionViewHolder6 created here; the adapter itself never
 * calls it.
 */
class LocalServiceAdapter(val onClickListener: (View, Any, ClickEvent) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Public and mutable; the adapter never changes it, and both binding by position and the item
     * count read it directly.
     */
    val serviceList = ArrayList<LocalServiceModel>()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast holds because onCreateViewHolder only ever returns ActionViewHolder6.
        holder as ActionViewHolder6
        val item = serviceList[position].data
        // Each branch sets the visibility of both weatherView and moreView, because holders are
        // recycled and would otherwise keep the previous row's panels.
        if (item is WeatherInfo) {
            holder.binding.weatherView.visibility = View.VISIBLE
            holder.binding.moreView.visibility = View.GONE
            val imageView = holder.binding.ivIcon
            // Launched on NewsCoroutines.ioScope and not awaited, so binding returns before the
            // background loader finishes.
            NewsCoroutines.ioScope.launch { WeatherBackgroundLoader(item, imageView).load() }
            holder.binding.tvDate.text = item.currentDate
            // The max and min strings are joined with no separator, so any spacing must already be
            // in the strings.
            holder.binding.tvTemperature.text = item.maxTempStr + item.minTempStr
            holder.binding.ivWeather.setImageResource(item.resId)
            holder.binding.root.setOnDebouncedClick(WeatherHeaderClickListener(holder, item))
        } else if (item is ConsumeCategory) {
            holder.binding.weatherView.visibility = View.GONE
            holder.binding.moreView.visibility = View.VISIBLE
            // Only the tiles that show moreView set tvName; the LocalService branch hides moreView
            // and leaves tvName untouched.
            holder.binding.tvName.setText(R.string.word_deals)
            GlideApp.with(holder.binding.ivIcon)
                .load(try {
                    // Reads the image URL from MMKV under key_consume_inlet_image. A missing value
                    // or any exception from MMKV yields an empty string instead of failing the
                    // bind, and a failed load shows img_coupons.
                    MMKV.defaultMMKV().decodeString("key_consume_inlet_image") ?: ""
                } catch (e: Exception) {
                    e.toString()
                    ""
                })
                .error(R.drawable.img_coupons)
                .into(holder.binding.ivIcon)
            holder.binding.root.setOnDebouncedClick(LocalCouponClickListener(holder, item))
        } else if (item is LocalService) {
            holder.binding.weatherView.visibility = View.GONE
            // Both panels are hidden, so only the icon shows; it is loaded from item.icon with a
            // PlaceholderDrawable on error.
            holder.binding.moreView.visibility = View.GONE
            GlideApp.with(holder.binding.ivIcon).load(item.icon)
                .error(PlaceholderDrawable(holder.binding.ivIcon.context))
                .into(holder.binding.ivIcon)
            holder.binding.root.setOnDebouncedClick(LocalServiceClickListener(holder, item))
        } else if (item is CommonMoreModel) {
            holder.binding.weatherView.visibility = View.GONE
            holder.binding.moreView.visibility = View.VISIBLE
            // The More tile uses a local gradient drawable instead of a loaded image.
            holder.binding.ivIcon.setImageResource(R.drawable.bg_gradient_local_service_more)
            holder.binding.tvName.setText(R.string.App_More)
            holder.binding.root.setOnDebouncedClick(LocalServiceMoreClickListener(holder, item))
        } else if (item is AmericanElectionMenu) {
            holder.binding.weatherView.visibility = View.GONE
            holder.binding.moreView.visibility = View.VISIBLE
            holder.binding.ivIcon.setImageResource(R.drawable.vote)
            holder.binding.tvName.setText(R.string.word_election)
            holder.binding.root.setOnDebouncedClick(AmericanElectionClickListener(holder, item))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflated with attachToRoot false because RecyclerView attaches item views itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_local_service, parent, false)
        // Tracks the id of the first child view that is missing from the layout
        var missingId = R.id.iv_icon
        // Each lookup runs only if the previous view was found, and missingId is updated before
        // it, so on failure missingId names the first absent view. For example, if iv_icon and
        // iv_weather exist but more_view does not, missingId ends as more_view.
        val ivIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_icon)
        if (ivIcon != null) {
            missingId = R.id.iv_weather
            val ivWeather = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_weather)
            if (ivWeather != null) {
                missingId = R.id.more_view
                val moreView = ViewBindings.findChildViewById<LinearLayout>(view, R.id.more_view)
                if (moreView != null) {
                    missingId = R.id.tv_date
                    val tvDate = ViewBindings.findChildViewById<TextView>(view, R.id.tv_date)
                    if (tvDate != null) {
                        missingId = R.id.tv_temperature
                        val tvTemperature = ViewBindings.findChildViewById<TextView>(view, R.id.tv_temperature)
                        if (tvTemperature != null) {
                            missingId = R.id.weather_view
                            val weatherView = ViewBindings.findChildViewById<LinearLayout>(view, R.id.weather_view)
                            if (weatherView != null) {
                                // Reached only when all six lookups returned non-null views.
                                val binding = ActionItemBinding.bind(view)
                                return ActionViewHolder6(binding, onClickListener)
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns missingId into a
        // readable resource name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        // No holder is returned in this case, so a layout that lacks any of the six views throws
        // as soon as the first row is created.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * The count always matches serviceList, so any change to that list must be reported to the
     * adapter before the next layout.
     */
    override fun getItemCount(): Int {
        return serviceList.size
    }
}
