/*
 * Shows a paged list for choosing a city in one of two modes fixed at construction. In search mode
 * each row is a city whose name has the search keyword highlighted, or a report form when the city
 * has no service id. In normal mode the first row is a location header and the rest are plain city
 * rows. Every tap ends in `OnCitySelectListener`, with a flag that tells list and locate taps
 * apart from history and header-city taps. `searchKeyword` and `highlightColor` are read only
 * while a row binds, so rows already on screen keep their old highlighting until they are bound
 * again.
 */
package app.news.adapter

import android.Manifest
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.City
import com.tencent.mmkv.MMKV
import com.telrenia.android.localnews.kr.databinding.CityItemBinding
import com.telrenia.android.localnews.kr.databinding.CityLocationBinding
import com.telrenia.android.localnews.kr.databinding.SearchCityReportBinding
import db.GsonHolder
import app.location.CityLocator
import app.util3.UpEventUtils
import androidx.paging.PagingDataAdapter
import app.util3.isRapidClick
import app.util3.setOnDebouncedClick

/**
 * `isSearchMode` selects the row layout scheme, and `hideLocation` collapses the whole location
 * block of the header row.
 */
class CityAdapter(
    val isSearchMode: Boolean,
    val onSelectListener: OnCitySelectListener,
    val hideLocation: Boolean,
) : PagingDataAdapter<City, RecyclerView.ViewHolder>(CITY_DIFF_CALLBACK) {

    companion object {

        /**
         * This is a single marker object. Any non-empty payload list sends a bind down the partial
         * path, where only the location header is refreshed and other rows keep what they show.
         */
        private val CHANGE_PAYLOAD = Any()

        private val CITY_DIFF_CALLBACK = CityDiffCallback()
    }

    private class CityDiffCallback : DiffUtil.ItemCallback<City>() {

        /**
         * Item identity comes from `City`'s own equality, so two rows count as the same city
         * exactly when `City.equals` says so.
         */
        override fun areItemsTheSame(oldItem: City, newItem: City): Boolean {
            return oldItem == newItem
        }

        /**
         * Contents are compared only on the two display fields. A change to any other field of an
         * equal item does not rebind the row.
         */
        override fun areContentsTheSame(oldItem: City, newItem: City): Boolean {
            return oldItem.fullDisplayName == newItem.fullDisplayName
                    && oldItem.displayCache == newItem.displayCache
        }

        /**
         * Returning null asks for a full rebind, while the marker routes the change through the
         * payload overload of `onBindViewHolder`.
         */
        override fun getChangePayload(oldItem: City, newItem: City): Any? {
            return if (oldItem == newItem) {
                null
            } else {
                CHANGE_PAYLOAD
            }
        }
    }

    /**
     * Setting this does not notify the adapter, so already-bound rows keep their old highlighting.
     */
    var searchKeyword: String? = null
    /**
     * The hex literal is a `Long` because it exceeds `Int.MAX_VALUE`, and `toInt()` keeps its 32
     * bits as a negative `Int` color.
     */
    var highlightColor: Int = 0xFFEC1A19.toInt()

    /**
     * The layout id doubles as the view type. In search mode a null item or one with an empty
     * `serviceCityId` gets the report form. In normal mode position 0 is always the header,
     * whatever item sits there.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isSearchMode) {
            if (getItem(position)?.serviceCityId.isNullOrEmpty()) {
                R.layout.item_search_city_report
            } else {
                R.layout.item_city
            }
        } else {
            if (position == 0) {
                R.layout.item_city_location
            } else {
                R.layout.item_city
            }
        }
    }

    /**
     * Any view type other than the header or report layout falls through to a plain city row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            R.layout.item_city_location -> {
                LocationViewHolder(CityLocationBinding.bind(inflater.inflate(R.layout.item_city_location, parent, false)))
            }
            R.layout.item_search_city_report -> {
                ReportViewHolder(SearchCityReportBinding.bind(inflater.inflate(R.layout.item_search_city_report, parent, false)))
            }
            else -> {
                CityViewHolder(CityItemBinding.bind(inflater.inflate(R.layout.item_city, parent, false)))
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val city = getItem(position)
        when (holder) {
            is LocationViewHolder -> {
                holder.bind(city)
            }
            is CityViewHolder -> {
                holder.city = city
                // A row with no loaded item, such as a paging placeholder, shows empty text.
                holder.binding.name.text = city?.run {
                    if (isSearchMode) {
                        val spannable = SpannableString(fullDisplayName)
                        val color = highlightColor
                        searchKeyword?.run {
                            // An empty keyword is skipped because `indexOf("")` returns the start
                            // index with a zero length, so the search would never move forward.
                            if (this@run.isNotEmpty() && !TextUtils.isEmpty(spannable)) {
                                val keyLen = this@run.length
                                // Both the name and the keyword are lowercased, so matching
                                // ignores case while the spans go on the original text.
                                val text = spannable.toString().lowercase()
                                val key = this@run.lowercase()
                                var startIndex = text.indexOf(key)
                                // The `endIndex` bound stops a span from running past the text.
                                var endIndex = startIndex + keyLen
                                var prevEndIndex = -1
                                var spanStart = -1
                                var colorSpan: ForegroundColorSpan? = null
                                // Highlight every match; a match that starts where the previous one ended extends the same span
                                while (startIndex != -1 && endIndex <= spannable.length) {
                                    // For example, with the name "Aaa bb" and keyword "a", matches
                                    // start at 0, 1 and 2. Each one starts where the previous
                                    // ended, so the same span object is set again at 0..1, 0..2
                                    // and then 0..3. Re-setting an attached span moves it, leaving
                                    // one span over "Aaa".
                                    if (prevEndIndex != startIndex) {
                                        colorSpan = ForegroundColorSpan(color)
                                        spanStart = startIndex
                                    } else if (colorSpan == null) {
                                        colorSpan = ForegroundColorSpan(color)
                                    }
                                    spannable.setSpan(colorSpan, spanStart, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                    // The next search begins at the previous match's end, so
                                    // matches never overlap. For example, "aaaa" with "aa" matches
                                    // at 0 and 2.
                                    startIndex = spannable.toString().lowercase().indexOf(this@run.lowercase(), endIndex)
                                    prevEndIndex = endIndex
                                    endIndex = startIndex + keyLen
                                }
                            }
                        }
                        spannable
                    } else {
                        fullDisplayName
                    }
                } ?: ""
                // The holder itself handles the tap, reading the `city` stored just above.
                holder.binding.root.setOnClickListener(holder)
            }
            is ReportViewHolder -> {
                // A report row at position 0 has no city rows above it, so its divider is hidden
                // and a different title is used.
                if (position == 0) {
                    holder.binding.vTopLine.visibility = View.GONE
                    holder.binding.tvTitleTip.setText(R.string.App_NoMatchCity3)
                } else {
                    holder.binding.vTopLine.visibility = View.VISIBLE
                    holder.binding.tvTitleTip.setText(R.string.App_NoMatchCity1)
                }
                // Recycled holders keep their typed text, so the submit state is recomputed from
                // the field rather than reset.
                holder.binding.tvSubmit.isEnabled = (holder.binding.etReportContent.text?.length ?: 0) > 0
            }
        }
    }

    /**
     * The payload path refreshes only the location header. City and report rows ignore payloads
     * and are not rebound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            val city = getItem(position)
            when (holder) {
                is LocationViewHolder -> {
                    holder.bind(city)
                }
            }
        } else {
            onBindViewHolder(holder, position)
        }
    }

    interface OnCitySelectListener {

        /**
         * `isFromHot` is true for list rows and the locate button, and false for the history row
         * and the header's current city. A null `city` comes from the locate button or an unloaded
         * list row.
         */
        fun onCitySelected(isFromHot: Boolean, city: City?)

        fun onReportSubmit(content: String)
    }

    inner class CityViewHolder(val binding: CityItemBinding) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {

        /**
         * This is set on every bind and may be null for a placeholder item.
         */
        var city: City? = null

        override fun onClick(v: View) {
            // Taps are dropped when `isRapidClick()` reports true.
            if (isRapidClick()) return
            onSelectListener.onCitySelected(true, city)
        }
    }

    private class MediaFollowClickListener(private val holder: LocationViewHolder, private val adapter: CityAdapter) : View.OnClickListener {
        override fun onClick(v: View) {
            UpEventUtils.logSubBehavior("Select_City_Page", "choosetype", "locating")
            // A null city is the locate-me choice: the listener locates the device.
            adapter.onSelectListener.onCitySelected(true, null)
        }
    }

    private class HistoryCityClickListener(private val adapter: CityAdapter, private val city: City) : View.OnClickListener {
        override fun onClick(v: View) {
            UpEventUtils.logSubBehavior("Select_City_Page", "choosetype", "historicalLocation")
            adapter.onSelectListener.onCitySelected(false, city)
        }
    }

    private class MediaItemClickListener(private val adapter: CityAdapter, private val city: City) : View.OnClickListener {
        override fun onClick(v: View) {
            UpEventUtils.logSubBehavior("Select_City_Page", "choosetype", "manual")
            adapter.onSelectListener.onCitySelected(false, city)
        }
    }

    inner class LocationViewHolder(val binding: CityLocationBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * When `hideLocation` is set, the block is hidden and all later setup is skipped,
         * including the permission icon and the history row.
         */
        fun bind(city: City?) {
            if (hideLocation) {
                binding.locationLl.visibility = View.GONE
            } else {
                city?.run {
                    // A city with a name is shown and made tappable. Otherwise the header falls
                    // back to `CityLocator`'s current city and its tap is cleared.
                    if (cityName.isNotEmpty()) {
                        binding.tvCurrentCity.text = fullDisplayName
                        binding.pbLocation.visibility = View.GONE
                        binding.tvCurrentCity.setOnClickListener(MediaItemClickListener(this@CityAdapter, this))
                    } else {
                        val currentCity = CityLocator.getCurrentCity()
                        // For example, an admin code "A1" with postal code "123" gives ", A1 123".
                        // When both are empty the joined value is a single space, which trims to
                        // empty, so no suffix is added.
                        val diaplay = "${currentCity.adminCode} ${currentCity.postalCode}".let { if (it.trim().isEmpty()) "" else ", $it" }
                        binding.tvCurrentCity.text = "${currentCity.cityName}$diaplay"
                        binding.pbLocation.visibility = View.GONE
                        binding.tvCurrentCity.setOnClickListener(null)
                    }
                }
                // Zero is the granted result. The warning icon appears whenever fine location has
                // not been granted.
                if (androidx.core.content.ContextCompat.checkSelfPermission(NewsApplication.appContext, Manifest.permission.ACCESS_FINE_LOCATION) == 0) {
                    binding.ivLocationWarn.visibility = View.GONE
                } else {
                    binding.ivLocationWarn.visibility = View.VISIBLE
                }
                // Clickability and the listener are reset on each bind, so a recycled header
                // always locates on tap.
                binding.btnLocation.isClickable = true
                binding.btnLocation.setOnClickListener(MediaFollowClickListener(this@LocationViewHolder, this@CityAdapter))
                // A missing key leaves the JSON empty, and any read or parse failure yields null.
                // In both cases the history row stays hidden.
                val historyCity = try {
                    var json = ""
                    try {
                        val saved = MMKV.defaultMMKV()?.decodeString("history_select_city")
                        if (saved != null) {
                            json = saved
                        }
                    } catch (e: Exception) {
                        e.toString()
                    }
                    GsonHolder.get().fromJson(json, City::class.java)
                } catch (e: Exception) {
                    e.toString()
                    null
                }
                // The saved city is compared with the current one by its ASCII city and state
                // names, so a history entry for the city already in use is not offered.
                val cityNameAscii = CityLocator.getCurrentCity().cityNameAscii
                val stateNameAscii = CityLocator.getCurrentCity().stateNameAscii
                // The history row is shown only for a saved city that differs from the current one
                if (historyCity != null && historyCity.cityName.isEmpty().not()
                    && (historyCity.cityNameAscii != cityNameAscii
                    || historyCity.stateNameAscii != stateNameAscii)
                ) {
                    binding.llHistoryCity.visibility = View.VISIBLE
                    binding.vHistoryCityLine.visibility = View.VISIBLE
                    binding.tvHistoryCity.text = historyCity.fullDisplayName
                    binding.llHistoryCity.setOnClickListener(HistoryCityClickListener(this@CityAdapter, historyCity))
                } else {
                    binding.llHistoryCity.visibility = View.GONE
                    binding.vHistoryCityLine.visibility = View.GONE
                    binding.llHistoryCity.setOnClickListener(null)
                }
            }
        }
    }

    inner class ReportViewHolder(val binding: SearchCityReportBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            // The content is trimmed before submitting. Text of only spaces enables the button,
            // since the enabled check uses the raw length, but a tap on it sends nothing.
            binding.tvSubmit.setOnDebouncedClick {
                UpEventUtils.logSubBehavior("Nocity-Submit_Click", "style", "bottom")
                val content = binding.etReportContent.text?.toString()?.trim() ?: ""
                if (content.isNotEmpty()) {
                    onSelectListener.onReportSubmit(content)
                }
            }
            // The watcher is added once per holder in `init`, so it survives rebinds and keeps the
            // button in step with typing.
            binding.etReportContent.addTextChangedListener(object : TextWatcher {

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    binding.tvSubmit.isEnabled = (s?.length ?: 0) > 0
                }
            })
        }
    }
}
