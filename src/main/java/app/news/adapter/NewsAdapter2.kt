/*
 * Turns a list of NewsModel entries into the rows of a news feed. The rows include news cards in
 * three styles, native ads, weather and local-service headers, election schedule and candidate
 * cards, and various prompts and footers. getItemViewType maps each entry class to a layout
 * resource id. onCreateViewHolder inflates that layout, checks that its required children exist
 * and wraps it in a matching holder, and onBindViewHolder then fills the holder from the entry.
 * The news card style is read from MMKV on every type lookup, so the same entry can get a
 * different layout once that stored value changes. Partial rebinds with payloads refresh only read
 * state or status rows, and every ad holder registers a teardown callback that runRecycleCallbacks
 * fires in one pass.
 */
package app.news.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.NewsModel
import com.telrenia.android.localnews.weather.data.WeatherConst
import com.telrenia.android.localnews.weather.data.WeatherInfo
import com.telrenia.android.localnews.widget.HRecyclerView
import com.tencent.mmkv.MMKV
import app.ads3.AdHelper
import com.telrenia.android.localnews.kr.databinding.AdNormalBinding
import com.telrenia.android.localnews.kr.databinding.AdSmallBinding
import com.telrenia.android.localnews.kr.databinding.BottomElectionBinding
import com.telrenia.android.localnews.kr.databinding.ItemBottomCommonBinding
import com.telrenia.android.localnews.kr.databinding.BottomMoreBinding
import com.telrenia.android.localnews.kr.databinding.CompactNewsBinding
import com.telrenia.android.localnews.kr.databinding.LargeNewsBinding
import com.telrenia.android.localnews.kr.databinding.ElectionCandidateBinding
import com.telrenia.android.localnews.kr.databinding.ElectionCandidateSummaryBinding
import com.telrenia.android.localnews.kr.databinding.ElectionDiscussBinding
import com.telrenia.android.localnews.kr.databinding.ElectionScheduleBinding
import com.telrenia.android.localnews.kr.databinding.FollowMediaBinding
import com.telrenia.android.localnews.kr.databinding.ForyouHeader2Binding
import com.telrenia.android.localnews.kr.databinding.ForyouHeaderBinding
import com.telrenia.android.localnews.kr.databinding.ItemNewsMostDiscussedBinding
import com.telrenia.android.localnews.kr.databinding.LabelBinding
import com.telrenia.android.localnews.kr.databinding.LocalHeaderBinding
import com.telrenia.android.localnews.kr.databinding.LocalHintBinding
import com.telrenia.android.localnews.kr.databinding.LocationBinding
import com.telrenia.android.localnews.kr.databinding.NorPostBinding
import com.telrenia.android.localnews.kr.databinding.ItemNewsSmallBinding
import com.telrenia.android.localnews.kr.databinding.ItemNewsNoticeBinding
import com.telrenia.android.localnews.kr.databinding.WeatherHeaderBinding
import app.election.ui.ElectionCandidateDetailViewHolder
import app.election.ui.ElectionNewsViewHolder
import app.election.ui.ElectionPlaceholderViewHolder
import app.election.ui.FollowClickListener
import app.election.ui.NoOpClickListener
import app.election.ui.OpenSourceUrlClickListener
import app.election.ui.CandidateViewHolder
import app.election.ui.ScheduleDetailClickListener
import app.election.ui.ScheduleViewHolder
import app.election.ui.SpacingItemDecoration
import com.telrenia.android.localnews.adapter.ElectionCandidateAdapter
import app.ui.base.ClickEvent
import home.feed.ClickableHolder
import com.telrenia.android.localnews.GlideApp
import app.ui.localcity.ActionClickListener
import app.ui.localcity.CityItemViewHolder
import app.ui.localcity.CityLoadingViewHolder
import app.ui.localcity.HeaderViewHolder
import app.ui.localcity.LocalCityStatusViewHolder
import app.ui.localcity.ManageCitiesClickAction
import app.location.CityLocator
import app.news2.PermissionNoticeViewHolder
import state.Result
import app.util3.DateUtils
import app.util3.ErrorReporter
import app.util3.UpEventUtils
import app.util3.dpToPx
import app.util3.setOnDebouncedClick
import adapter.holder.ActionViewHolder
import adapter.holder.ActionViewHolder3
import adapter.holder.AdBannerViewHolder
import adapter.holder.AdListenerAdapter
import adapter.holder.AdListenerForwarder
import adapter.holder.AdSlotViewHolder
import adapter.holder.BottomClickListener
import adapter.holder.ClickableViewHolder
import adapter.holder.EmptyViewHolder
import adapter.holder.ForYouHeaderHolder
import adapter.holder.LocationNoClickListener
import adapter.holder.LocationYesClickListener
import adapter.holder.MostDiscussedNewsViewHolder
import adapter.holder.NewsCardViewHolder
import adapter.holder.NewsItemHolder
import adapter.holder.NewsItemViewHolder
import adapter.holder.NewsRowHolder
import adapter.holder.SimpleClickViewHolder
import adapter.holder.SmallNewsViewHolder2 as SmallNewsViewHolder
import drawable.PlaceholderDrawable
import app.comment2.CandidateBiographyView
import java.util.Objects

/**
 * ListAdapter keeps the current list and diffs new ones through NewsDiffCallback, so
 * getItem(position) always reads the adapter's own snapshot. onItemClick and onFailLoadImage are
 * handed unchanged to the holders that take them. fragment is only dereferenced when creating the
 * second For You header holder, and from is only passed to the permission notice holder.
 */
class NewsAdapter2(
    private val context: Context,
    private val onItemClick: (View, Any, ClickEvent) -> Unit,
    private val onFailLoadImage: (View, Any, ClickEvent) -> Unit,
    private val fragment: Fragment? = null,
    private val from: String = ""
) : ListAdapter<NewsModel, RecyclerView.ViewHolder>(NewsDiffCallback()) {

    /**
     * Checked on every ad bind. While it is false, an ad row only shows its spacer and no ad is
     * requested. Changing it affects only rows bound afterwards, so visible rows need a rebind to
     * pick it up.
     */
    var showAds: Boolean = false
    /**
     * Handed as-is to NewsRowHolder.bindNews for each ForyouHeaderItem; this adapter does not read
     * it anywhere else.
     */
    var showForyouHeader = false
    /**
     * Gets the destroyAction of every ad holder built in onCreateViewHolder, both banner and
     * small. Nothing in this class removes entries, so the list grows by one for each ad holder
     * created and keeps those holders reachable.
     */
    var recycleCallbacks = ArrayList<(() -> Unit)>()
    /**
     * Sent to the news holders together with searchKeyword, and only while searchKeyword is
     * non-empty; otherwise an empty string goes in its place.
     */
    var sourceTag = ""
    /**
     * When non-empty, full binds of CommonNewsItem pass it and sourceTag to the default and
     * compact holders. When empty, both arguments become empty strings, so one stale tag can't
     * reach a bind without a keyword.
     */
    var searchKeyword: String = ""


    /**
     * Invokes every stored callback in the order the holders were created. The list is not cleared
     * afterwards, so calling this twice runs each teardown twice.
     */
    fun runRecycleCallbacks() {
        for (i in recycleCallbacks) i.invoke()
    }

    /**
     * The returned view type is a layout resource id, and onCreateViewHolder switches on the same
     * ids. Both methods must gain a case together when a new entry type is added. An entry class
     * with no case here, such as HintHeadItem, gets 0 and ends up in the default large news
     * holder.
     */
    override fun getItemViewType(position: Int): Int {
        // Read fresh on each call rather than cached. If the key is absent the default is 1. If
        // MMKV throws, for example when it has not been initialised, the style also falls back to
        // 1.
        val adType = try {
            MMKV.defaultMMKV()!!.decodeInt("browser_mode_key_jp", 1)
        } catch (e: Exception) {
            e.toString()
            1
        }
        // Example with a stored value of 3: a CommonNewsItem whose news has a cover gets the
        // default large layout, one without a cover gets the compact layout. A value of 1 gives
        // the small layout and 2 gives compact, whatever the cover.
        return when (val item = getItem(position)) {
            is NewsModel.CommonNewsItem -> {
                // Value 1 forces the small style for every common news entry.
                if (adType == 1) {
                    R.layout.item_news_style_small
                } else if (adType != 2) {
                    // hasCover decides whether the large image layout is used; without a cover the
                    // large layout would have nothing to show in its image area.
                    if (item.news.hasCover()) {
                        R.layout.item_news_style_default
                    } else {
                        R.layout.item_news_style_compact
                    }
                } else {
                    // Value 2 always uses the compact style.
                    R.layout.item_news_style_compact
                }

            }
            is NewsModel.HotCommentNewsItem -> R.layout.item_hot_comment_news

            is NewsModel.HintNoticeItem -> R.layout.item_news_notice

            is NewsModel.AdItem -> R.layout.item_ad_style_normal

            is NewsModel.AdSmallItem -> R.layout.item_ad_style_small

            is NewsModel.ForyouHeaderItem -> R.layout.news_header_foryou

            is NewsModel.ForyouHeaderItem2 -> R.layout.news_header_foryou_2

            is NewsModel.BottomItem -> R.layout.item_bottom_common

            is NewsModel.BottomMoreItem -> R.layout.item_bottom_more

            is NewsModel.FollowMediaItem -> R.layout.item_follow_medias_header

            is NewsModel.WeatherHeaderItem -> R.layout.news_header_weather

            is NewsModel.LocalHeaderItem -> R.layout.local_header

            is NewsModel.ExpandItem -> R.layout.item_local_expand
            is NewsModel.ForyouLocationItem -> R.layout.item_foryou_location

            is NewsModel.LableItem -> R.layout.item_foryou_lable

            is NewsModel.ElectionScheduleItem -> R.layout.item_election_schedule

            is NewsModel.ElectionScheduleBottomItem -> R.layout.item_bottom_election_schedule

            is NewsModel.ElectionCandidateSummary -> R.layout.item_election_candidate_summary

            is NewsModel.ElectionSingleCandidateItem -> R.layout.item_election_candidate_detail

            is NewsModel.ElectionDiscussItem -> R.layout.item_election_discuss

            is NewsModel.NorPostItem -> {
                // Normal posts follow the same stored value, but the third case uses the post card
                // layout and does not look at a cover. So 1 gives small, 2 gives compact, and
                // anything else gives item_nor_post_default.
                if (adType == 1) {
                    // Because this shares a layout id with common news, the post is shown by
                    // SmallNewsViewHolder and is bound through its plain bind(news) call.
                    R.layout.item_news_style_small
                } else if (adType != 2) {
                    R.layout.item_nor_post_default
                } else {
                    R.layout.item_news_style_compact
                }
            }

            is NewsModel.LocalHintMoreCityItem -> R.layout.local_hint_more_city
            else -> 0
        }
    }

    /**
     * Full bind. It casts the holder to the class that onCreateViewHolder builds for the entry's
     * layout, so a mismatch between getItemViewType and onCreateViewHolder shows up here as a
     * ClassCastException. Entry types with no case, such as ElectionScheduleBottomItem, are left
     * as inflated.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is NewsModel.ForyouHeaderItem -> {
                (holder as NewsRowHolder).bindNews(showForyouHeader, item.list)
            }

            is NewsModel.ForyouHeaderItem2 -> {
                (holder as ForYouHeaderHolder).bindItems(item.list)
            }

            is NewsModel.ExpandItem -> {
                (holder as LocalCityStatusViewHolder).bindState(Result.Failure(Exception("NextPage")))
            }

            is NewsModel.BottomMoreItem -> {
                // A new BottomClickListener is set on each bind, so the holder captured in the
                // listener always matches the current row.
                val moreHolder = holder as ClickableViewHolder
                // Replacing the listener rather than adding one means a rebind can't stack
                // duplicate click handlers.
                moreHolder.binding.root.setOnClickListener(BottomClickListener(moreHolder))
            }

            is NewsModel.CommonNewsItem -> {
                // A CommonNewsItem can reach any of three holder classes depending on the stored
                // style, so each is tried in turn. A holder matching none of them is left unbound.
                if (holder is NewsItemViewHolder) {
                    // A non-empty keyword sends both keyword and sourceTag. Otherwise both slots
                    // get empty strings, so a leftover sourceTag is never passed on its own.
                    if (!TextUtils.isEmpty(searchKeyword))
                        holder.bind(item.news, searchKeyword, sourceTag)
                    else
                        holder.bind(item.news, "", "")
                } else if (holder is SmallNewsViewHolder) {
                    // The small holder takes no keyword or tag, so search text is not passed on
                    // for this style.
                    holder.bind(item.news)
                } else if (holder is NewsItemHolder) {
                    if (!TextUtils.isEmpty(searchKeyword))
                        holder.bindNews(item.news, searchKeyword, sourceTag)
                    else
                        holder.bindNews(item.news, "", "")
                }
            }

            is NewsModel.NorPostItem -> {
                if (holder is NewsCardViewHolder) {
                    // The post card also gets the adapter position and a true flag, which the
                    // other two holder styles do not receive.
                    holder.bindNews(position, item.news, true)
                } else if (holder is SmallNewsViewHolder) {
                    // Post entries in the small style bind exactly like common news in that style.
                    holder.bind(item.news)
                } else if (holder is NewsItemHolder) {
                    // Compact post rows get empty keyword and tag strings even while searchKeyword
                    // is set.
                    holder.bindNews(item.news, "", "")
                }
            }

            is NewsModel.HotCommentNewsItem -> {
                (holder as MostDiscussedNewsViewHolder).bindMostDiscussed(item.news)
            }

            is NewsModel.FollowMediaItem -> {
                val mediaHolder = holder as ClickableHolder
                // The nested media adapter is created only on the first bind of this holder and
                // stored in presenter. Later binds reuse it instead of attaching a fresh adapter
                // to the inner list.
                if (mediaHolder.presenter == null) {
                    // The adapter gets the holder's own click callback, so taps inside the nested
                    // list report through the holder.
                    val mediaAdapter = FollowMediaAdapter(mediaHolder.onClick)
                    mediaHolder.presenter = mediaAdapter
                    mediaHolder.binding.mediaList.adapter = mediaAdapter
                }
                val mediaAdapter = mediaHolder.presenter
                if (mediaAdapter != null) {
                    // The whole entry is handed to the nested adapter, and notifyDataSetChanged
                    // redraws every child, because no finer change information is tracked.
                    mediaAdapter.followMedia = item
                    mediaAdapter.notifyDataSetChanged()
                }
            }

            is NewsModel.WeatherHeaderItem -> {
                // The weather header shares the CityLoadingViewHolder class, whose binding is the
                // weather layout inflated in onCreateViewHolder.
                val weatherHolder = holder as CityLoadingViewHolder
                val binding = weatherHolder.binding
                val weatherInfo = item.weatherInfo
                val list = item.list
                // The show event goes out once per holder instance, not once per bind. A recycled
                // holder that is rebound with a later weather entry does not report again.
                if (!weatherHolder.hasReportedShow) {
                    UpEventUtils.sendEvent("Home_Position_Show")
                    weatherHolder.hasReportedShow = true
                }
                if (weatherInfo != null) {
                    val resId = weatherInfo.resId
                    // A resId of 0 leaves the current icon in place, which on a recycled holder is
                    // the previous entry's icon.
                    if (resId != 0) {
                        binding.ivWeather.setImageResource(resId)
                    }
                }
                // The unit label comes from WeatherConst every bind, so a unit change shows up on
                // the next rebind even if the entry itself is unchanged.
                binding.tvUnit.text = WeatherConst.getUnit()
                // With no weatherInfo or no main block this sets null, which clears the
                // temperature text.
                binding.tvTemp.text = weatherInfo?.main?.tempDes
                // Falls back to a fixed background drawable when weatherInfo or its head
                // background is missing.
                binding.viewWeather.setImageResource(
                    weatherInfo?.bgHeadResId ?: R.drawable.bg_realistic_weather_1
                )
                // The whole header gets one ActionClickListener with action 0, so a tap anywhere
                // on it goes through that listener.
                binding.root.setOnClickListener(ActionClickListener(weatherHolder, 0))
                // Visibility of the fifth slot changes only when a non-empty list is present; with
                // a null or empty list it keeps its previous state.
                if (!list.isNullOrEmpty()) {
                    // Example: a three-day list gives size 3, which is below 5, so the fifth slot
                    // is hidden; a five- or seven-day list keeps it visible.
                    binding.itemViewWeather5.visibility = if (list.size >= 5) View.VISIBLE else View.GONE
                }
                // The forecast is copied into a local list before walking it, so the loop reads
                // this copy, not the entry's list.
                val weatherList = ArrayList<WeatherInfo>()
                if (list != null) {
                    weatherList.addAll(list)
                    // Up to five forecast days fill the five fixed slots in order
                    var index = 0
                    // index counts entries from 0. Entries at index 5 or higher match no branch
                    // and are skipped, so a seven-day list still fills only the five slots.
                    for (info in weatherList) {
                        when (index) {
                            0 -> {
                                // A weekday resource id of 0 leaves the label as it was, since
                                // getString(0) would fail to resolve.
                                if (info.showWeekDayResId != 0) {
                                    binding.tvWeekday1.text =
                                        binding.root.context.getString(info.showWeekDayResId)
                                }
                                // High and low temperatures are written unconditionally. With main
                                // missing, the high text is cleared and the low text still shows
                                // the slash prefix.
                                binding.tvHightTemp1.text = info.main?.maxTempDes
                                binding.tvLowTemp1.text = "/${info.main?.minTempDes}"
                                if (info.resId != 0) {
                                    binding.ivWeather1.setImageResource(info.resId)
                                }
                            }

                            1 -> {
                                if (info.showWeekDayResId != 0) {
                                    binding.tvWeekday2.text =
                                        binding.root.context.getString(info.showWeekDayResId)
                                }
                                binding.tvHightTemp2.text = info.main?.maxTempDes
                                binding.tvLowTemp2.text = "/${info.main?.minTempDes}"
                                if (info.resId != 0) {
                                    binding.ivWeather2.setImageResource(info.resId)
                                }
                            }

                            2 -> {
                                if (info.showWeekDayResId != 0) {
                                    binding.tvWeekday3.text =
                                        binding.root.context.getString(info.showWeekDayResId)
                                }
                                binding.tvHightTemp3.text = info.main?.maxTempDes
                                binding.tvLowTemp3.text = "/${info.main?.minTempDes}"
                                if (info.resId != 0) {
                                    binding.ivWeather3.setImageResource(info.resId)
                                }
                            }

                            3 -> {
                                if (info.showWeekDayResId != 0) {
                                    binding.tvWeekday4.text =
                                        binding.root.context.getString(info.showWeekDayResId)
                                }
                                binding.tvHightTemp4.text = info.main?.maxTempDes
                                binding.tvLowTemp4.text = "/${info.main?.minTempDes}"
                                if (info.resId != 0) {
                                    binding.ivWeather4.setImageResource(info.resId)
                                }
                            }

                            4 -> {
                                if (info.showWeekDayResId != 0) {
                                    binding.tvWeekday5.text =
                                        binding.root.context.getString(info.showWeekDayResId)
                                }
                                binding.tvHightTemp5.text = info.main?.maxTempDes
                                binding.tvLowTemp5.text = "/${info.main?.minTempDes}"
                                if (info.resId != 0) {
                                    binding.ivWeather5.setImageResource(info.resId)
                                }
                            }
                        }
                        // Incremented after the when, so the first entry goes to slot 1 at index
                        // 0.
                        index++
                    }
                }
            }

            is NewsModel.HintNoticeItem -> {
                (holder as PermissionNoticeViewHolder).setupClickListeners()
            }

            is NewsModel.HintHeadItem -> {
                // When this entry reaches an EmptyViewHolder, a NullPointerException is created
                // and passed to ErrorReporter under the NewsHintHeaderViewHolder tag. No view is
                // changed and nothing is rethrown.
                if (holder is EmptyViewHolder) {
                    try {
                        throw NullPointerException()
                    } catch (e: Throwable) {
                        ErrorReporter.report("NewsHintHeaderViewHolder", e)
                    }
                }
            }

            is NewsModel.LocalHeaderItem -> {
                val headerHolder = holder as CityItemViewHolder
                val list = item.list
                if (list != null) {
                    // The shared decoration is removed before it is added back, so it stays on the
                    // list exactly once no matter how often the holder is rebound.
                    headerHolder.binding.localServiceList.removeItemDecoration(headerHolder.itemDecoration)
                    headerHolder.binding.localServiceList.addItemDecoration(headerHolder.itemDecoration)
                    // A new horizontal LinearLayoutManager built on the application context
                    // replaces the old one on each bind with a list.
                    headerHolder.binding.localServiceList.layoutManager = LinearLayoutManager(
                        NewsApplication.getApplication(),
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
                    // The holder's own adapter is reattached each bind. A null list skips this
                    // whole block and leaves the previous services on screen.
                    headerHolder.binding.localServiceList.adapter = headerHolder.clickAdapter
                    val serviceAdapter = headerHolder.clickAdapter
                    if (serviceAdapter != null) {
                        // The service list is cleared and refilled in place, so the adapter keeps
                        // its own list object, and the full refresh redraws every service.
                        serviceAdapter.serviceList.clear()
                        serviceAdapter.serviceList.addAll(list)
                        serviceAdapter.notifyDataSetChanged()
                    }
                }
            }

            is NewsModel.LocalHintMoreCityItem -> {
                val cityHolder = holder as HeaderViewHolder
                // The manage-cities action is wired through setOnDebouncedClick, which groups
                // rapid repeat taps, with an action that holds this holder.
                setOnDebouncedClick(cityHolder.binding.actionManageCity, ManageCitiesClickAction(cityHolder))
            }

            is NewsModel.AdItem -> {
                // A banner holder may still hold a controller from its previous row, so it is torn
                // down before a new ad is requested for this position id.
                val adHolder = holder as AdBannerViewHolder
                val positionId = item.positionId
                // destroy runs before any new request, so one holder never drives two native ads
                // at once.
                adHolder.adController?.destroy()
                // The spacer is shown first, so a row always has its placeholder even when showAds
                // is false and nothing else happens.
                adHolder.showSpacer()
                if (showAds) {
                    // When an ad is already loaded the container is shown before the request.
                    // Otherwise it stays hidden until the listener adapter reacts to a load.
                    if (AdHelper.isAdReady()) {
                        adHolder.show()
                    }
                    // AdHelper returns null when it can't start an ad for this container and
                    // position. The returned controller is kept so the next bind or destroyAction
                    // can release it.
                    adHolder.adController = AdHelper.showNativeAd(
                        adHolder.binding.layoutAd,
                        positionId,
                        AdListenerAdapter(adHolder)
                    )
                    // A null controller hides the ad container, so the row doesn't keep the
                    // container shown by the ready check with no ad in it.
                    if (adHolder.adController == null) {
                        adHolder.hide()
                    }
                }
            }

            is NewsModel.AdSmallItem -> {
                // Small ad rows follow the banner flow but with the small native request,
                // AdListenerForwarder, and showAd/hideAd in place of show/hide.
                val adHolder = holder as AdSlotViewHolder
                val positionId = item.positionId
                // Releases any ad left from the row this holder showed before.
                adHolder.adController?.destroy()
                adHolder.showSpacer()
                if (showAds) {
                    if (AdHelper.isAdReady()) {
                        adHolder.showAd()
                    }
                    adHolder.adController = AdHelper.showSmallNativeAd(
                        adHolder.binding.layoutAd,
                        positionId,
                        AdListenerForwarder(adHolder)
                    )
                    // No controller means no small ad for this slot, so the container is hidden.
                    if (adHolder.adController == null) {
                        adHolder.hideAd()
                    }
                }
            }

            is NewsModel.ForyouLocationItem -> {
                val locationHolder = holder as ActionViewHolder3
                // The city name is read from CityLocator at bind time, not stored in the entry, so
                // it reflects the locator's current city.
                locationHolder.binding.tvCityName.text = CityLocator.instance.currentCityName()
                // Both buttons get new listeners holding the current entry, so a recycled holder
                // acts on the row it now shows.
                locationHolder.binding.btnYes.setOnClickListener(LocationYesClickListener(locationHolder, item))
                locationHolder.binding.btnNo.setOnClickListener(LocationNoClickListener(locationHolder, item))
            }

            is NewsModel.LableItem -> {
                val labelHolder = holder as ActionViewHolder
                // A fresh FlexboxLayoutManager is attached on each bind, which wraps the tags onto
                // as many lines as they need.
                labelHolder.binding.tags.layoutManager = FlexboxLayoutManager(labelHolder.binding.root.context)
                // The labels are copied into a new ArrayList, so the tags adapter does not hold
                // the entry's own list.
                val labels = ArrayList(item.list)
                // A new TagsAdapter replaces the old one each bind, wired to the holder's click
                // callback.
                labelHolder.binding.tags.adapter = TagsAdapter(labels, labelHolder.onClickLister)
            }

            is NewsModel.ElectionScheduleItem -> {
                val scheduleHolder = holder as ScheduleViewHolder
                val binding = scheduleHolder.binding
                val scheduleInfo = item.scheduleInfo
                // Example: the first schedule at position 0 shows the section header. The same
                // entry opened from a detail screen, or any schedule at position 3, hides it.
                if (position == 0 && !item.isFromDetail) {
                    binding.header.visibility = View.VISIBLE
                } else {
                    binding.header.visibility = View.GONE
                }
                // Cards shown from a detail screen are disabled. Their click listener is still set
                // below, but a disabled view does not deliver clicks.
                binding.card.isEnabled = !item.isFromDetail
                binding.scheduleName.text = scheduleInfo.title
                // An empty or null description hides its text view instead of leaving an empty
                // line.
                if (TextUtils.isEmpty(scheduleInfo.desc)) {
                    binding.desc.visibility = View.GONE
                } else {
                    binding.desc.visibility = View.VISIBLE
                    binding.desc.text = scheduleInfo.desc
                }
                // startTime is multiplied by 1000 before the month lookup. The L suffix makes the
                // product a Long, so a large Int value does not overflow.
                binding.month.text =
                    binding.root.context.getString(DateUtils.getMonthNameId(scheduleInfo.startTime * 1000L))
                binding.day.text = scheduleInfo.getScheduleDay()
                // The two status checks are not exclusive. If both were true the later one wins
                // and the row reads as not started. If neither holds, the status keeps whatever
                // text and colour it already had.
                if (scheduleInfo.isProcess()) {
                    binding.status.text = binding.root.context.getString(R.string.App_InProgress)
                    binding.status.setTextColor(binding.root.context.getColor(R.color.c5))
                }
                if (scheduleInfo.isFuture()) {
                    binding.status.text = binding.root.context.getString(R.string.App_NotStarted)
                    binding.status.setTextColor(binding.root.context.getColor(R.color.t1))
                }
                // The debounced listener holds this schedule, so the detail it opens belongs to
                // the row that was tapped.
                setOnDebouncedClick(binding.card, ScheduleDetailClickListener(scheduleHolder, scheduleInfo))
            }

            is NewsModel.ElectionCandidateSummary -> {
                // The summary splits candidates into three party lists with isRePublic, isDemocrat
                // and isNeutral. A candidate matching none of them appears in no list, and one
                // matching several appears in each.
                val summaryHolder = holder as ElectionCandidateDetailViewHolder
                val binding = summaryHolder.binding
                val candidates = item.candidates
                // An existing adapter means the list was set up on an earlier bind, so only the
                // data is replaced. Adding the decoration again would widen the spacing each time.
                if (binding.republic.adapter != null) {
                    if (binding.republic.adapter is ElectionCandidateAdapter) {
                        val candidateAdapter = binding.republic.adapter as ElectionCandidateAdapter
                        // Example: five candidates of which two pass isRePublic gives a two-item
                        // list here.
                        candidateAdapter.setData(candidates.filter { it.isRePublic() })
                    }
                } else {
                    val republic = binding.republic
                    // Setup runs once per list: an 8 dp spacing decoration, then a wrapping flex
                    // row layout, then the adapter.
                    republic.addItemDecoration(SpacingItemDecoration(dpToPx(8).toInt()))
                    republic.layoutManager =
                        FlexboxLayoutManager(binding.root.context, FlexDirection.ROW, FlexWrap.WRAP)
                    // Each party list gets its own adapter, and all three share the holder's click
                    // callback.
                    val candidateAdapter = ElectionCandidateAdapter(summaryHolder.onClickLister)
                    candidateAdapter.setData(candidates.filter { it.isRePublic() })
                    republic.adapter = candidateAdapter
                }
                // Same once-only setup and later data swap as the first list, for the democrat
                // filter.
                if (binding.democrat.adapter != null) {
                    if (binding.democrat.adapter is ElectionCandidateAdapter) {
                        val candidateAdapter = binding.democrat.adapter as ElectionCandidateAdapter
                        candidateAdapter.setData(candidates.filter { it.isDemocrat() })
                    }
                } else {
                    val democrat = binding.democrat
                    democrat.addItemDecoration(SpacingItemDecoration(dpToPx(8).toInt()))
                    democrat.layoutManager =
                        FlexboxLayoutManager(binding.root.context, FlexDirection.ROW, FlexWrap.WRAP)
                    val candidateAdapter = ElectionCandidateAdapter(summaryHolder.onClickLister)
                    candidateAdapter.setData(candidates.filter { it.isDemocrat() })
                    democrat.adapter = candidateAdapter
                }
                // Third list, neutral filter, same rules.
                if (binding.neutral.adapter != null) {
                    if (binding.neutral.adapter is ElectionCandidateAdapter) {
                        val candidateAdapter = binding.neutral.adapter as ElectionCandidateAdapter
                        candidateAdapter.setData(candidates.filter { it.isNeutral() })
                    }
                } else {
                    val neutral = binding.neutral
                    neutral.addItemDecoration(SpacingItemDecoration(dpToPx(8).toInt()))
                    neutral.layoutManager =
                        FlexboxLayoutManager(binding.root.context, FlexDirection.ROW, FlexWrap.WRAP)
                    val candidateAdapter = ElectionCandidateAdapter(summaryHolder.onClickLister)
                    candidateAdapter.setData(candidates.filter { it.isNeutral() })
                    neutral.adapter = candidateAdapter
                }
            }

            is NewsModel.ElectionSingleCandidateItem -> {
                val candidateHolder = holder as CandidateViewHolder
                val binding = candidateHolder.binding
                val candidate = item.candidate
                val detail = item.detail
                // Title, declaration date text and name are set on every bind, so a recycled card
                // never shows the previous candidate's text.
                binding.profession.text = detail.title
                binding.decelerate.text = binding.root.context.getString(
                    R.string.App_Candidate_Date,
                    detail.getDeclaredDes(binding.root.context)
                )
                binding.name.text = candidate.name
                // The same PlaceholderDrawable instance is passed to both t and i.
                val avatarTransform = PlaceholderDrawable(binding.root.context)
                // Glide loads the head image into the avatar, showing the placeholder drawable
                // while loading and on failure.
                GlideApp.with(binding.root.context)
                    .load(candidate.headImage)
                    .placeholder(avatarTransform)
                    .error(avatarTransform)
                    .into(binding.avatar)
                // The border colour comes from the candidate on each bind.
                binding.boarder.setStrokeColorResource(candidate.getBorderColor())
                // Candidates for whom isOut is true are dimmed to half opacity. The else branch
                // restores full opacity, because a recycled card may have been dimmed before.
                if (candidate.isOut()) {
                    binding.boarder.alpha = 0.5f
                    binding.avatar.alpha = 0.5f
                } else {
                    binding.boarder.alpha = 1.0f
                    binding.avatar.alpha = 1.0f
                }
                // The holder keeps the candidate id and then refreshes its follow button from the
                // candidate, in that order.
                candidateHolder.candidateId = candidate.id
                candidateHolder.updateFollowState(candidate)
                // The card root gets its own debounced listener, separate from the one on the
                // follow button.
                setOnDebouncedClick(binding.root, NoOpClickListener)
                setOnDebouncedClick(binding.actonFollow, FollowClickListener(candidateHolder, candidate))
                binding.summary.text = detail.getSummary(binding.root.context)
                binding.about.text = detail.intro
                // Biography lines are cleared first, because the container is reused and would
                // otherwise pile up lines from earlier binds.
                binding.biographies.removeAllViews()
                for (content in detail.politicalContent()) {
                    // Each line is trimmed, blank ones are skipped, and the trimmed text is what
                    // is shown.
                    if (content.trim().isNotEmpty()) {
                        val biographyView = CandidateBiographyView(binding.root.context)
                        biographyView.setShowText(content.trim())
                        binding.biographies.addView(biographyView)
                    }
                }
                // The source note is formatted with detail.source, and tapping it goes through
                // OpenSourceUrlClickListener with this detail.
                binding.from.text = binding.root.context.getString(
                    R.string.App_All_The_Above_Information_Comes_From,
                    detail.source
                )
                setOnDebouncedClick(binding.from, OpenSourceUrlClickListener(detail))
            }

            is NewsModel.ElectionDiscussItem -> {
                (holder as ElectionNewsViewHolder).bind(item.news)
            }

            else -> {}
        }
    }

    /**
     * Builds one holder per view type, where the type is a layout id from getItemViewType. Layouts
     * that use ViewBindings.findChildViewById check each required child and throw a
     * NullPointerException naming the missing id before bind is called. Any unknown type,
     * including 0, falls through to the large news holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.item_news_style_compact -> {
                val view =
                    CompactNewsBinding.bind(
                        LayoutInflater.from(context).inflate(
                            R.layout.item_news_style_compact,
                            parent,
                            false
                        )
                    )
                // The compact layout is wrapped by NewsItemHolder together with both callbacks.
                NewsItemHolder(context, view, onItemClick, onFailLoadImage)
            }

            R.layout.item_news_style_small -> {
                val view =
                    ItemNewsSmallBinding.bind(
                        LayoutInflater.from(context).inflate(
                            R.layout.item_news_style_small,
                            parent,
                            false
                        )
                    )
                // The small layout goes to the SmallNewsViewHolder imported under that alias.
                SmallNewsViewHolder(context, view, onItemClick, onFailLoadImage)
            }

            R.layout.item_news_style_default -> {
                val view =
                    LargeNewsBinding.bind(
                        LayoutInflater.from(context).inflate(
                            R.layout.item_news_style_default,
                            parent,
                            false
                        )
                    )
                // The large layout goes to NewsItemViewHolder, the same holder the else branch
                // builds.
                NewsItemViewHolder(context, view, onItemClick, onFailLoadImage)
            }

            // The summary layout must contain the three party lists and their headers. Each lookup
            // throws if its id is missing, and the binding is only built after all of them pass.
            R.layout.item_election_candidate_summary -> {
                val root = LayoutInflater.from(context)
                    .inflate(R.layout.item_election_candidate_summary, parent, false)
                val democrat = ViewBindings.findChildViewById<RecyclerView>(root, R.id.democrat)
                    ?: throw missingViewException(root, R.id.democrat)
                ViewBindings.findChildViewById<LinearLayout>(root, R.id.democrat_candidate_header)
                    ?: throw missingViewException(root, R.id.democrat_candidate_header)
                ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.header)
                    ?: throw missingViewException(root, R.id.header)
                val neutral = ViewBindings.findChildViewById<RecyclerView>(root, R.id.neutral)
                    ?: throw missingViewException(root, R.id.neutral)
                ViewBindings.findChildViewById<LinearLayout>(root, R.id.neutral_candidate_header)
                    ?: throw missingViewException(root, R.id.neutral_candidate_header)
                ViewBindings.findChildViewById<LinearLayout>(root, R.id.public_candidate_header)
                    ?: throw missingViewException(root, R.id.public_candidate_header)
                val republic = ViewBindings.findChildViewById<RecyclerView>(root, R.id.republic)
                    ?: throw missingViewException(root, R.id.republic)
                val view = ElectionCandidateSummaryBinding.bind(root)
                // This holder takes only the item callback, not the image failure callback.
                ElectionCandidateDetailViewHolder(view, onItemClick)
            }

            // Inflated with the parent's context rather than the adapter's, unlike most other
            // layouts here.
            R.layout.item_follow_medias_header -> {
                val root = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_follow_medias_header, parent, false)
                // The nested media list must exist, since the first bind attaches an adapter to
                // it.
                val mediaList = ViewBindings.findChildViewById<RecyclerView>(root, R.id.media_list)
                    ?: throw missingViewException(root, R.id.media_list)
                val view = FollowMediaBinding.bind(root)
                ClickableHolder(view, onItemClick)
            }

            R.layout.item_hot_comment_news -> {
                val view = ItemNewsMostDiscussedBinding.bind(
                    LayoutInflater.from(context).inflate(
                        R.layout.item_hot_comment_news,
                        parent,
                        false
                    )
                )
                MostDiscussedNewsViewHolder(context, view, onItemClick, onFailLoadImage)
            }

            // Ad layouts are inflated straight through their generated binding, with no separate
            // child checks.
            R.layout.item_ad_style_normal -> {
                val view = AdNormalBinding.inflate(LayoutInflater.from(context), parent, false)
                val holder = AdBannerViewHolder(view)
                // Registering destroyAction here lets runRecycleCallbacks release every banner ad
                // built so far, including ones for rows no longer on screen.
                recycleCallbacks.add(holder.destroyAction)
                holder
            }

            R.layout.item_ad_style_small -> {
                val view = AdSmallBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                val holder = AdSlotViewHolder(view)
                // Small ad holders register the same way. onViewRecycled does not tear them down,
                // so their ads are released on the next bind of the holder or through
                // runRecycleCallbacks.
                recycleCallbacks.add(holder.destroyAction)
                holder
            }

            R.layout.item_bottom_common -> {
                val view = ItemBottomCommonBinding.inflate(LayoutInflater.from(context), parent, false)
                // Bottom footers bind nothing; the holder only carries the click callback.
                SimpleClickViewHolder(view, onItemClick)
            }

            R.layout.item_bottom_more -> {
                val root = LayoutInflater.from(context).inflate(
                    R.layout.item_bottom_more, parent, false
                )
                // requireNonNull throws with the message rootView if inflation gives null.
                Objects.requireNonNull(root, "rootView")
                val view = BottomMoreBinding.bind(root)
                ClickableViewHolder(
                    view,
                    onItemClick
                )
            }

            // The location prompt needs its buttons, its city name view, both animations and its
            // layout containers, each checked by id before binding.
            R.layout.item_foryou_location -> {
                val root = LayoutInflater.from(context).inflate(
                    R.layout.item_foryou_location, parent, false
                )
                ViewBindings.findChildViewById<LinearLayout>(root, R.id.btn_ll)
                    ?: throw missingViewException(root, R.id.btn_ll)
                val btnNo = ViewBindings.findChildViewById<TextView>(root, R.id.btn_no)
                    ?: throw missingViewException(root, R.id.btn_no)
                val btnYes = ViewBindings.findChildViewById<TextView>(root, R.id.btn_yes)
                    ?: throw missingViewException(root, R.id.btn_yes)
                ViewBindings.findChildViewById<LinearLayout>(root, R.id.ll_location)
                    ?: throw missingViewException(root, R.id.ll_location)
                ViewBindings.findChildViewById<LottieAnimationView>(root, R.id.lottie_location)
                    ?: throw missingViewException(root, R.id.lottie_location)
                ViewBindings.findChildViewById<LottieAnimationView>(root, R.id.lottie_ripple)
                    ?: throw missingViewException(root, R.id.lottie_ripple)
                ViewBindings.findChildViewById<RelativeLayout>(root, com.telrenia.android.localnews.kr.R.id.start)
                    ?: throw missingViewException(root, com.telrenia.android.localnews.kr.R.id.start)
                val tvCityName = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tv_city_name)
                    ?: throw missingViewException(root, R.id.tv_city_name)
                ViewBindings.findChildViewById<TextView>(root, R.id.tv_desc)
                    ?: throw missingViewException(root, R.id.tv_desc)
                val view = LocationBinding.bind(root)
                ActionViewHolder3(view, onItemClick)
            }

            // The tags list is required, since each bind attaches a layout manager and adapter to
            // it.
            R.layout.item_foryou_lable -> {
                val root = LayoutInflater.from(context).inflate(R.layout.item_foryou_lable, parent, false)
                val tags = ViewBindings.findChildViewById<RecyclerView>(root, R.id.tags)
                    ?: throw missingViewException(root, R.id.tags)
                val view = LabelBinding.bind(root)
                ActionViewHolder(view, onItemClick)
            }

            // The candidate detail layout is checked view by view, so a renamed or removed id
            // fails here, at creation, not later during bind.
            R.layout.item_election_candidate_detail -> {
                val root = LayoutInflater.from(context).inflate(
                    R.layout.item_election_candidate_detail,
                    parent,
                    false
                )
                val about = ViewBindings.findChildViewById<TextView>(root, R.id.about)
                    ?: throw missingViewException(root, R.id.about)
                val actonFollow = ViewBindings.findChildViewById<MaterialCardView>(root, R.id.acton_follow)
                    ?: throw missingViewException(root, R.id.acton_follow)
                val avatar = ViewBindings.findChildViewById<ShapeableImageView>(root, R.id.avatar)
                    ?: throw missingViewException(root, R.id.avatar)
                ViewBindings.findChildViewById<ShapeableImageView>(root, R.id.avatar_bg)
                    ?: throw missingViewException(root, R.id.avatar_bg)
                val biographies = ViewBindings.findChildViewById<LinearLayoutCompat>(root, R.id.biographies)
                    ?: throw missingViewException(root, R.id.biographies)
                val boarder = ViewBindings.findChildViewById<ShapeableImageView>(root, R.id.boarder)
                    ?: throw missingViewException(root, R.id.boarder)
                val decelerate = ViewBindings.findChildViewById<TextView>(root, R.id.decelerate)
                    ?: throw missingViewException(root, R.id.decelerate)
                val followFlg = ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.follow_flg)
                    ?: throw missingViewException(root, R.id.follow_flg)
                val followStatus = ViewBindings.findChildViewById<TextView>(root, R.id.follow_status)
                    ?: throw missingViewException(root, R.id.follow_status)
                val from = ViewBindings.findChildViewById<TextView>(root, R.id.from)
                    ?: throw missingViewException(root, R.id.from)
                ViewBindings.findChildViewById<Guideline>(root, R.id.guideline)
                    ?: throw missingViewException(root, R.id.guideline)
                ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.header)
                    ?: throw missingViewException(root, R.id.header)
                val name = ViewBindings.findChildViewById<TextView>(root, R.id.name)
                    ?: throw missingViewException(root, R.id.name)
                ViewBindings.findChildViewById<LinearLayoutCompat>(root, R.id.part_one)
                    ?: throw missingViewException(root, R.id.part_one)
                ViewBindings.findChildViewById<LinearLayoutCompat>(root, R.id.part_two)
                    ?: throw missingViewException(root, R.id.part_two)
                val profession = ViewBindings.findChildViewById<TextView>(root, R.id.profession)
                    ?: throw missingViewException(root, R.id.profession)
                val summary = ViewBindings.findChildViewById<TextView>(root, R.id.summary)
                    ?: throw missingViewException(root, R.id.summary)
                val view = ElectionCandidateBinding.bind(root)
                CandidateViewHolder(view, onItemClick)
            }

            R.layout.item_nor_post_default -> {
                val view = NorPostBinding.inflate(LayoutInflater.from(context), parent, false)
                // The post card holder gets both callbacks and a true flag.
                NewsCardViewHolder(context, view, onItemClick, onFailLoadImage, true)
            }

            R.layout.news_header_foryou -> {
                val view =
                    ForyouHeader2Binding.inflate(
                        LayoutInflater.from(parent.context),
                        parent
                    , false)
                // The first For You header type is built from ForyouHeader2Binding, so the type
                // names and binding names are crossed.
                NewsRowHolder(view, onItemClick, onFailLoadImage)
            }

            R.layout.news_header_foryou_2 -> {
                val view =
                    ForyouHeaderBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent
                    , false)

                // This holder needs the fragment given to the constructor. Creating this type
                // while fragment is null throws a NullPointerException at the !! check.
                ForYouHeaderHolder(fragment!!, view, onItemClick)
            }

            R.layout.item_election_discuss -> {
                val view = ElectionDiscussBinding.inflate(LayoutInflater.from(context), parent, false)

                // Election discussion rows get the item callback and a true flag.
                ElectionNewsViewHolder(view, onItemClick, true)
            }

            // The weather layout must contain the five forecast slots plus their icons,
            // temperatures and weekday labels. All are checked before the binding is built,
            // because the bind writes to every one of them.
            R.layout.news_header_weather -> {
                val root = LayoutInflater.from(parent.context)
                    .inflate(R.layout.news_header_weather, parent, false)
                ViewBindings.findChildViewById<LinearLayout>(root, R.id.item_view_weather_1)
                    ?: throw missingViewException(root, R.id.item_view_weather_1)
                ViewBindings.findChildViewById<LinearLayout>(root, R.id.item_view_weather_2)
                    ?: throw missingViewException(root, R.id.item_view_weather_2)
                ViewBindings.findChildViewById<LinearLayout>(root, R.id.item_view_weather_3)
                    ?: throw missingViewException(root, R.id.item_view_weather_3)
                ViewBindings.findChildViewById<LinearLayout>(root, R.id.item_view_weather_4)
                    ?: throw missingViewException(root, R.id.item_view_weather_4)
                val itemViewWeather5 = ViewBindings.findChildViewById<LinearLayout>(root, R.id.item_view_weather_5)
                    ?: throw missingViewException(root, R.id.item_view_weather_5)
                val ivWeather = ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.iv_weather)
                    ?: throw missingViewException(root, R.id.iv_weather)
                val ivWeather1 = ViewBindings.findChildViewById<ImageView>(root, R.id.iv_weather_1)
                    ?: throw missingViewException(root, R.id.iv_weather_1)
                val ivWeather2 = ViewBindings.findChildViewById<ImageView>(root, R.id.iv_weather_2)
                    ?: throw missingViewException(root, R.id.iv_weather_2)
                val ivWeather3 = ViewBindings.findChildViewById<ImageView>(root, R.id.iv_weather_3)
                    ?: throw missingViewException(root, R.id.iv_weather_3)
                val ivWeather4 = ViewBindings.findChildViewById<ImageView>(root, R.id.iv_weather_4)
                    ?: throw missingViewException(root, R.id.iv_weather_4)
                val ivWeather5 = ViewBindings.findChildViewById<ImageView>(root, R.id.iv_weather_5)
                    ?: throw missingViewException(root, R.id.iv_weather_5)
                val tvHightTemp1 = ViewBindings.findChildViewById<TextView>(root, R.id.tv_hight_temp_1)
                    ?: throw missingViewException(root, R.id.tv_hight_temp_1)
                val tvHightTemp2 = ViewBindings.findChildViewById<TextView>(root, R.id.tv_hight_temp_2)
                    ?: throw missingViewException(root, R.id.tv_hight_temp_2)
                val tvHightTemp3 = ViewBindings.findChildViewById<TextView>(root, R.id.tv_hight_temp_3)
                    ?: throw missingViewException(root, R.id.tv_hight_temp_3)
                val tvHightTemp4 = ViewBindings.findChildViewById<TextView>(root, R.id.tv_hight_temp_4)
                    ?: throw missingViewException(root, R.id.tv_hight_temp_4)
                val tvHightTemp5 = ViewBindings.findChildViewById<TextView>(root, R.id.tv_hight_temp_5)
                    ?: throw missingViewException(root, R.id.tv_hight_temp_5)
                val tvLowTemp1 = ViewBindings.findChildViewById<TextView>(root, R.id.tv_low_temp_1)
                    ?: throw missingViewException(root, R.id.tv_low_temp_1)
                val tvLowTemp2 = ViewBindings.findChildViewById<TextView>(root, R.id.tv_low_temp_2)
                    ?: throw missingViewException(root, R.id.tv_low_temp_2)
                val tvLowTemp3 = ViewBindings.findChildViewById<TextView>(root, R.id.tv_low_temp_3)
                    ?: throw missingViewException(root, R.id.tv_low_temp_3)
                val tvLowTemp4 = ViewBindings.findChildViewById<TextView>(root, R.id.tv_low_temp_4)
                    ?: throw missingViewException(root, R.id.tv_low_temp_4)
                val tvLowTemp5 = ViewBindings.findChildViewById<TextView>(root, R.id.tv_low_temp_5)
                    ?: throw missingViewException(root, R.id.tv_low_temp_5)
                val tvTemp = ViewBindings.findChildViewById<TextView>(root, R.id.tv_temp)
                    ?: throw missingViewException(root, R.id.tv_temp)
                val tvUnit = ViewBindings.findChildViewById<TextView>(root, R.id.tv_unit)
                    ?: throw missingViewException(root, R.id.tv_unit)
                val tvWeekday1 = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tv_weekday_1)
                    ?: throw missingViewException(root, R.id.tv_weekday_1)
                val tvWeekday2 = ViewBindings.findChildViewById<TextView>(root, R.id.tv_weekday_2)
                    ?: throw missingViewException(root, R.id.tv_weekday_2)
                val tvWeekday3 = ViewBindings.findChildViewById<TextView>(root, R.id.tv_weekday_3)
                    ?: throw missingViewException(root, R.id.tv_weekday_3)
                val tvWeekday4 = ViewBindings.findChildViewById<TextView>(root, R.id.tv_weekday_4)
                    ?: throw missingViewException(root, R.id.tv_weekday_4)
                val tvWeekday5 = ViewBindings.findChildViewById<TextView>(root, R.id.tv_weekday_5)
                    ?: throw missingViewException(root, R.id.tv_weekday_5)
                val viewWeather = ViewBindings.findChildViewById<ShapeableImageView>(root, R.id.view_weather)
                    ?: throw missingViewException(root, R.id.view_weather)
                val view = WeatherHeaderBinding.bind(root)
                CityLoadingViewHolder(view, onItemClick)
            }

            R.layout.item_election_schedule -> {
                val root = LayoutInflater.from(context).inflate(
                    R.layout.item_election_schedule,
                    parent, false
                )
                val card = ViewBindings.findChildViewById<MaterialCardView>(root, R.id.card)
                    ?: throw missingViewException(root, R.id.card)
                ViewBindings.findChildViewById<LinearLayout>(root, R.id.date)
                    ?: throw missingViewException(root, R.id.date)
                val day = ViewBindings.findChildViewById<TextView>(root, R.id.day)
                    ?: throw missingViewException(root, R.id.day)
                val desc = ViewBindings.findChildViewById<TextView>(root, R.id.desc)
                    ?: throw missingViewException(root, R.id.desc)
                val header = ViewBindings.findChildViewById<LinearLayout>(root, R.id.header)
                    ?: throw missingViewException(root, R.id.header)
                val line = ViewBindings.findChildViewById<View>(root, R.id.line)
                    ?: throw missingViewException(root, R.id.line)
                val month = ViewBindings.findChildViewById<TextView>(root, R.id.month)
                    ?: throw missingViewException(root, R.id.month)
                val scheduleName = ViewBindings.findChildViewById<TextView>(root, R.id.schedule_name)
                    ?: throw missingViewException(root, R.id.schedule_name)
                val status = ViewBindings.findChildViewById<TextView>(root, R.id.status)
                    ?: throw missingViewException(root, R.id.status)
                val view = ElectionScheduleBinding.bind(root)
                // Schedule holders take no callback here; clicks are set during bind.
                ScheduleViewHolder(view)
            }

            R.layout.item_bottom_election_schedule -> {
                val root = LayoutInflater.from(context)
                    .inflate(R.layout.item_bottom_election_schedule, parent, false)
                Objects.requireNonNull(root, "rootView")
                val view = BottomElectionBinding.bind(root)
                // The election footer is created but never bound, because onBindViewHolder has no
                // case for its entry type.
                ElectionPlaceholderViewHolder(view)
            }

            // The local services row must contain its horizontal list, which each bind decorates
            // and reattaches.
            R.layout.local_header -> {
                val root = LayoutInflater.from(parent.context)
                    .inflate(R.layout.local_header, parent, false)
                val localServiceList = ViewBindings.findChildViewById<HRecyclerView>(root, R.id.local_service_list)
                    ?: throw missingViewException(root, R.id.local_service_list)
                val view = LocalHeaderBinding.bind(root)
                CityItemViewHolder(view, onItemClick)
            }

            R.layout.item_local_expand -> {
                // This holder is built from the parent directly instead of a binding inflated
                // here.
                LocalCityStatusViewHolder(parent, onItemClick)
            }

            R.layout.item_news_notice -> {
                val view =
                    ItemNewsNoticeBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent, false
                    )
                // The constructor's from value is passed only to this notice holder.
                PermissionNoticeViewHolder(view, onItemClick, from)
            }

            R.layout.local_hint_more_city -> {
                val root = LayoutInflater.from(context).inflate(
                    R.layout.local_hint_more_city,
                    parent, false
                )
                val actionManageCity = ViewBindings.findChildViewById<TextView>(root, R.id.action_manage_city)
                    ?: throw missingViewException(root, R.id.action_manage_city)
                ViewBindings.findChildViewById<TextView>(root, R.id.tip)
                    ?: throw missingViewException(root, R.id.tip)
                val view = LocalHintBinding.bind(root)
                // The manage-city action and tip text are checked before the holder is built, and
                // the action is wired on bind.
                HeaderViewHolder(view)
            }

            else -> {
                // Fallback for types without a case, including 0. It inflates the large news
                // layout, so an entry type missing from both switches still gets a row instead of
                // a crash.
                val view =
                    LargeNewsBinding.bind(
                        LayoutInflater.from(context).inflate(
                            R.layout.item_news_style_default,
                            parent,
                            false
                        )
                    )
                NewsItemViewHolder(context, view, onItemClick, onFailLoadImage)
            }
        }
    }

    /**
     * Releases resources as a holder leaves the screen. The two news card holders clear their own
     * images, and the most-discussed holder has its five header images cleared and texts blanked.
     * Banner ads are destroyed here, and no other holder type is touched.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is NewsItemViewHolder) {
            holder.clearImages()
        } else if (holder is SmallNewsViewHolder) {
            holder.clearImages()
        } else if (holder is MostDiscussedNewsViewHolder) {
            // Glide is called with the application context so clearing works even after the
            // hosting screen has gone.
            try {
                GlideApp.with(NewsApplication.getApplication()).clear(holder.binding.ivHeader1)
                holder.binding.tvHeader1.text = ""
                GlideApp.with(NewsApplication.getApplication()).clear(holder.binding.ivHeader2)
                holder.binding.tvHeader2.text = ""
                GlideApp.with(NewsApplication.getApplication()).clear(holder.binding.ivHeader3)
                holder.binding.tvHeader3.text = ""
                GlideApp.with(NewsApplication.getApplication()).clear(holder.binding.ivHeader4)
                holder.binding.tvHeader4.text = ""
                GlideApp.with(NewsApplication.getApplication()).clear(holder.binding.ivHeader5)
                holder.binding.tvHeader5.text = ""
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (holder is AdBannerViewHolder) {
            // Same teardown that runRecycleCallbacks invokes, run early for this one banner. The
            // entry stays in recycleCallbacks, so a later run repeats it.
            holder.destroyAction.invoke()
        }
    }

    /**
     * Partial bind. Empty payloads mean a full bind through the two-argument overload. Otherwise
     * only parts of the row are refreshed for the entry types listed, and ads ignore payloads
     * entirely, so a partial change never re-requests an ad.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        if (payloads.isNotEmpty()) {
            val item = getItem(position)
            when (item) {
                is NewsModel.CommonNewsItem -> {
                    if (holder is NewsItemViewHolder) {
                        // Only the details part of the news card is refreshed; for the large and
                        // compact holders keyword highlighting from the full bind is not redone
                        // here.
                        holder.bindDetails(item.news)
                    } else if (holder is SmallNewsViewHolder) {
                        // The small holder has no partial method, so it gets its normal full bind.
                        holder.bind(item.news)
                    } else if (holder is NewsItemHolder) {
                        holder.bindDetails(item.news)
                    }
                }

                is NewsModel.HotCommentNewsItem -> {
                    (holder as MostDiscussedNewsViewHolder).bindMostDiscussed(item.news)
                }

                is NewsModel.NorPostItem -> {
                    if (holder is NewsCardViewHolder) {
                        // Post cards refresh only their read state on a partial bind.
                        holder.updateReadState(item.news)
                    } else if (holder is SmallNewsViewHolder) {
                        holder.bind(item.news)
                    } else if (holder is NewsItemHolder) {
                        holder.bindDetails(item.news)
                    }
                }

                is NewsModel.ExpandItem -> {
                    // Only the first payload is looked at, and only when it is a String; a
                    // non-String first payload leaves the row unchanged.
                    if (payloads[0] is String) {
                        // Example: local_expand_no_network shows a failure carrying the localised
                        // no-network text, local_expand_empty a failure with message empty, and
                        // any other string the NextPage failure used by the full bind.
                        when (payloads[0]) {
                            "local_expand_no_network" -> {
                                (holder as LocalCityStatusViewHolder)
                                    .bindState(Result.Failure(Exception(context.getString(R.string.App_No_NetWork))))
                            }

                            "local_expand_empty" -> {
                                (holder as LocalCityStatusViewHolder)
                                    .bindState(Result.Failure(Exception("empty")))
                            }

                            else -> {
                                (holder as LocalCityStatusViewHolder)
                                    .bindState(Result.Failure(Exception("NextPage")))
                            }
                        }
                    }
                }

                is NewsModel.BottomMoreItem -> {
                    val moreHolder = holder as ClickableViewHolder
                    // Same listener reset as the full bind, so a partial update can't leave a
                    // listener pointing at an old holder.
                    moreHolder.binding.root.setOnClickListener(BottomClickListener(moreHolder))
                }

                is NewsModel.ElectionDiscussItem -> {
                    // Discussion rows have no partial update, so any payload triggers the full
                    // bind.
                    onBindViewHolder(holder, position)
                }

                is NewsModel.AdItem -> {
                }

                is NewsModel.AdSmallItem -> {
                }

                else -> {}
            }
        } else {
            // No payloads: the two-argument overload does the full bind.
            onBindViewHolder(holder, position)
        }
    }

    // Same failure a generated view binding raises when a required child view is absent
    private fun missingViewException(view: View, id: Int): NullPointerException =
        NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

}
