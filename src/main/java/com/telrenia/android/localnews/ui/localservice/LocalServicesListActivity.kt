/*
 * Shows a grid of local service tiles, one per model, plus a trailing blank cell that spans the
 * whole row. A caller hands the models over through the companion's start, which parks a copy in a
 * static field; init takes that copy and clears the field. If nothing was handed over, init tries
 * to rebuild the list from a NewsViewModel and closes the screen when it stays empty. init then
 * looks up a weather background URL on the IO dispatcher and, back on the main thread, sets grid
 * spacing, the span lookup and the adapter. The adapter picks each tile's look and click target
 * from the runtime type of the model's data.
 */
package com.telrenia.android.localnews.ui.localservice

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.LocalServiceModel
import com.telrenia.android.localnews.model.election.AmericanElectionMenu
import com.telrenia.android.localnews.network.rsp.ConsumeCategory
import com.telrenia.android.localnews.network.rsp.LocalService
import com.telrenia.android.localnews.ui.home.coupon.CouponActivity
import com.telrenia.android.localnews.ui.home.weather.WeatherDetailActivity
import com.telrenia.android.localnews.ui.election.ElectionActivity
import com.telrenia.android.localnews.ui.news.detail.NewsLinkActivity
import com.telrenia.android.localnews.weather.data.WeatherInfo
import com.tencent.mmkv.MMKV
import app.newsrepo.mmkv.MMKVWeatherRepository
import app.ui.base.BaseBindingActivity
import androidx.viewbinding.ViewBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.home.NewsViewModel
import com.telrenia.android.localnews.GlideApp
import androidx.viewbinding.ViewBindings
import app.util3.UpEventUtils
import app.util3.dpToPx
import app.util3.setOnDebouncedClick
import com.telrenia.android.localnews.kr.databinding.ActivityLocalServiceListBinding
import com.telrenia.android.localnews.kr.databinding.ItemLocalServiceActivityListBinding
import app.comment2.AvatarTransform
import app.comment2.GridSpacingItemDecoration

class LocalServicesListActivity : BaseBindingActivity<ViewBinding>() {

    companion object {
        /**
         * Static hand-off slot between start and init: it is filled before the activity launches
         * and cleared once read, so a launch that skips start finds it null.
         */
        var pendingServices: List<LocalServiceModel>? = null

        fun start(context: Context, list: List<LocalServiceModel>) {
            // Stores a copy, so later changes to the caller's list do not reach this screen.
            pendingServices = list.toList()
            val intent = Intent(context, LocalServicesListActivity::class.java)
            context.startActivity(intent)
        }
    }

    private var services: List<LocalServiceModel>? = null
    private var backgroundUrl = ""
    private var serviceRepository: NewsViewModel? = null

    override fun init() {
        setToolbarTitle(getString(R.string.App_Manange))

        // Takes its own copy and then empties the slot, so the static field no longer holds the
        // list after this screen has read it.
        services = pendingServices?.toList()
        pendingServices = null
        // Fallback path: each entry of the view model's localService is wrapped in a
        // LocalServiceModel and the result replaces services.
        if (services.isNullOrEmpty()) {
            val tempServices = mutableListOf<LocalServiceModel>()
            serviceRepository = NewsViewModel()
            lifecycleScope.launch {
                serviceRepository?.localService?.forEach {
                    tempServices.add(LocalServiceModel(it))
                }
                services = tempServices.toList()
            }
            // If services is still null or empty at this check, the screen closes and no adapter
            // is ever set.
            if (services.isNullOrEmpty()) {
                finish()
                return
            }
        }
        mToolbarBinding.actionRightMainMenu.visibility = View.GONE
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                val weatherModelDataList = services
                // Only the first model whose data is a WeatherInfo is used. backgroundUrl stays ""
                // when there is none, when its description is null, or when the repository returns
                // null.
                weatherModelDataList?.firstOrNull { true == it.data is WeatherInfo }
                    ?.run {
                        (data as? WeatherInfo)?.let { info ->
                            info.weather?.description?.let { description ->
                                backgroundUrl =
                                    MMKVWeatherRepository.getWeatherBackground(
                                        description,
                                        info.isNightBackgroundFromNet
                                    ) ?: ""
                            }
                        }
                    }
            }

            // The list setup runs here only after backgroundUrl has been resolved, so weather
            // tiles bound from now on already see the URL.
            withContext(Dispatchers.Main) {
                (binding as ActivityLocalServiceListBinding).list.layoutManager?.run {
                    (this as? GridLayoutManager)?.let { gridLayoutManager ->
                        // addItemDecoration
                        (binding as ActivityLocalServiceListBinding).list.addItemDecoration(
                            GridSpacingItemDecoration(
                                gridLayoutManager.spanCount,
                                12.dpToPx().toInt()
                            )
                        )
                        // The footer at position services.size takes a full row and every tile
                        // takes one cell. For example, with 5 services and spanCount 3, positions
                        // 0–4 fill one cell each and position 5 spans all 3.
                        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                            override fun getSpanSize(position: Int): Int {
                                return if (position == (services?.size ?: 0)) {
                                    gridLayoutManager.spanCount
                                } else 1
                            }
                        }
                    }
                }
                (binding as ActivityLocalServiceListBinding).list.adapter = LocalServiceAdapter()
            }
        }
    }

    /**
     * Inflates the layout without attaching it to parent. It throws with the resource name if the
     * list view is missing, otherwise it binds the generated class to the same view.
     */
    override fun createBinding(parent: ViewGroup?): ViewBinding {
        val view = layoutInflater.inflate(
            R.layout.activity_local_service_list,
            parent,
            false
        )
        val list = ViewBindings.findChildViewById<RecyclerView>(view, R.id.list)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.list)
            )
        return ActivityLocalServiceListBinding.bind(view)
    }

    override fun setupContent() {

    }

    /**
     * Reads the outer services and backgroundUrl each time it binds, not a snapshot taken when the
     * adapter was created.
     */
    inner class LocalServiceAdapter : RecyclerView.Adapter<LocalServiceViewHolder>() {

        // One extra trailing item that spans the whole row
        override fun getItemCount(): Int {
            return (services?.size ?: 0) + 1
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocalServiceViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_local_service_activity_list,
                parent,
                false
            )
            // missingId always holds the id checked last, so the exception names the first missing
            // view in the order card_view, iv_icon, iv_weather, tv_date, tv_temperature,
            // weather_view.
            var missingId = R.id.card_view
            val cardView = ViewBindings.findChildViewById<CardView>(view, R.id.card_view)
            if (cardView != null) {
                missingId = R.id.iv_icon
                val ivIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_icon)
                if (ivIcon != null) {
                    missingId = R.id.iv_weather
                    val ivWeather =
                        ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_weather)
                    if (ivWeather != null) {
                        missingId = R.id.tv_date
                        val tvDate = ViewBindings.findChildViewById<TextView>(view, R.id.tv_date)
                        if (tvDate != null) {
                            missingId = R.id.tv_temperature
                            val tvTemperature =
                                ViewBindings.findChildViewById<TextView>(view, R.id.tv_temperature)
                            if (tvTemperature != null) {
                                missingId = R.id.weather_view
                                val weatherView =
                                    ViewBindings.findChildViewById<LinearLayout>(view, R.id.weather_view)
                                if (weatherView != null) {
                                    return LocalServiceViewHolder(
                                        ItemLocalServiceActivityListBinding.bind(view)
                                    )
                                }
                            }
                        }
                    }
                }
            }
            throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(missingId)
            )
        }

        override fun onBindViewHolder(holder: LocalServiceViewHolder, position: Int) {
            // The footer hides both the card and the weather block, leaving the full-width cell
            // blank.
            if (position == (services?.size ?: 0)) {
                holder.binding.weatherView.visibility = View.GONE
                holder.binding.cardView.visibility = View.GONE
                return
            }

            // Only positions below services.size reach here, because the footer case returned
            // above.
            val model = services?.get(position) ?: return
            // Made visible again because a recycled holder may last have been the footer, which
            // hid the card.
            holder.binding.cardView.visibility = View.VISIBLE
            when (model.data) {
                is ConsumeCategory -> {
                    holder.binding.weatherView.visibility = View.GONE
                    // Any exception while reading the stored image URL turns into an empty string.
                    val url = try {
                        MMKV.defaultMMKV()?.decodeString("key_consume_inlet_image") ?: ""
                    } catch (e: Exception) {
                        e.toString()
                        ""
                    }
                    url.let {
                        GlideApp.with(holder.binding.ivIcon)
                            .load(url)
                            .placeholder(R.drawable.img_coupons)
                            .into(holder.binding.ivIcon)
                    }
                    // Consume and election tiles show a name label, while weather and service
                    // tiles hide it. Each branch therefore sets tvName visibility itself, since
                    // recycled holders keep the value from their last bind.
                    holder.binding.tvName.setText(R.string.word_deals)
                    holder.binding.tvName.visibility = View.VISIBLE
                    holder.binding.root.setOnDebouncedClick {
                        CouponActivity.start(this@LocalServicesListActivity)
                    }
                }
                is WeatherInfo -> {
                    holder.binding.weatherView.visibility = View.VISIBLE
                    holder.binding.tvName.visibility = View.GONE
                    // An empty URL means init found no weather background, so the bundled image is
                    // used directly instead of a Glide load.
                    if (backgroundUrl.isEmpty()) {
                        holder.binding.ivIcon.setImageResource(R.drawable.bg_realistic_weather_1)
                    } else {
                        GlideApp.with(holder.binding.ivIcon)
                            .load(backgroundUrl)
                            .placeholder(R.drawable.bg_realistic_weather_1)
                            .into(holder.binding.ivIcon)
                    }
                    holder.binding.tvDate.text = model.data.currentDate
                    // The max and min strings are joined as they are, with no separator added.
                    holder.binding.tvTemperature.text =
                        model.data.maxTempStr + model.data.minTempStr
                    holder.binding.ivWeather.setImageResource(model.data.resId)

                    holder.binding.root.setOnDebouncedClick {
                        WeatherDetailActivity.start(
                            this@LocalServicesListActivity,
                            "Local"
                        )
                    }
                }
                is LocalService -> {
                    holder.binding.weatherView.visibility = View.GONE
                    // The icon is loaded through AvatarTransform, built with the image view's
                    // context.
                    GlideApp.with(holder.binding.ivIcon)
                        .load(model.data.icon)
                        .transform(AvatarTransform(holder.binding.ivIcon.context))
                        .into(holder.binding.ivIcon)
                    holder.binding.tvName.visibility = View.GONE
                    holder.binding.root.setOnDebouncedClick {
                        // The click is logged with the service name under the "Type" key before
                        // the link opens.
                        UpEventUtils.logSubBehavior(
                            "Sum_Local_Service_Click",
                            "Type",
                            model.data.name
                        )
                        // Opens the service's jumpUrl with the flag string and the "LocalService"
                        // source label.
                        NewsLinkActivity.openLink(
                            this@LocalServicesListActivity,
                            "isBrowsermMde",
                            model.data.jumpUrl,
                            "LocalService"
                        )
                    }
                }
                is AmericanElectionMenu -> {
                    holder.binding.weatherView.visibility = View.GONE
                    holder.binding.ivIcon.setImageResource(R.drawable.vote)
                    holder.binding.tvName.setText(R.string.word_election)
                    holder.binding.tvName.visibility = View.VISIBLE
                    holder.binding.root.setOnDebouncedClick {
                        // Starts the election screen with the argument 2.
                        ElectionActivity.start(this@LocalServicesListActivity, 2)
                    }
                }
            }
        }
    }

    /**
     * Keeps the item binding so onBindViewHolder can reach the tile's views without looking them
     * up again.
     */
    inner class LocalServiceViewHolder(val binding: ItemLocalServiceActivityListBinding) :
        RecyclerView.ViewHolder(binding.root)
}
