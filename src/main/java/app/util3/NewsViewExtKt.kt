/*
 * Top-level helpers for news views: cover image binding and Glide loading with load-time tracking,
 * a whole-article copy menu, toasts and clipboard, WebView and app night mode, layout animations,
 * debounced clicks, and dp and screen-size conversion. Covers flow bindNewsImage → loadNewsImage →
 * loadNewsImageSimple. Both loaders prefer imgUrl unless the news id is in failedNewsIds. A first
 * failure stores partial elapsed time in NewsApplication.timestamps under "common_<id>", and a
 * later trackImageLoadTiming or trackImageLoadEnd call adds it into the counted duration.
 * Module-level timestamps and cached placeholders are shared by every caller, and isRapidClick and
 * isClickWithinOneSecond both update lastClickTime.
 */
@file:JvmName("NewsViewExtKt")

package app.util3

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import com.google.android.material.imageview.ShapeableImageView
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.ImageLoadBean
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.ObjTypeEnum
import com.telrenia.android.localnews.ui.share.ShareAppActivity
import com.tencent.mmkv.MMKV
import drawable.PlaceholderDrawable
import app.config.RemoteConfig
import com.telrenia.android.localnews.kr.databinding.ItemNewsBinding
import app.util3.DeviceUtils as DeviceUtil
import app.location.CityLocator
import app.toast.ToastBackground
import app.ui.base.ClickEvent
import app.network.NetworkUtils as NetworkUtil
import app.util.ToastUtil
import app.util.ToastView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Reloads a cover from news.orgImgUrl only, with LoadFailImageListener timing it from the moment
 * the coroutine starts; returns at once for a null news or view, or when scope is no longer
 * active.
 */
fun loadFailImage(news: News?, imageView: ImageView?, scope: LifecycleCoroutineScope) {
    news ?: return
    imageView ?: return
    if (scope.isActive) {
        // The request is built on the IO dispatcher, but into() must run on the main thread, hence
        // the switch before attaching it to imageView.
        scope.launch(Dispatchers.IO) {
            val time = System.currentTimeMillis()
            val builder = Glide.with(imageView.context)
                .load(news.orgImgUrl)
                .listener(LoadFailImageListener(time, news))
            builder.placeholder(PlaceholderDrawable(imageView.context))
            val request = builder.centerCrop()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .centerCrop()
            withContext(Dispatchers.Main) {
                request.into(imageView)
            }
        }
    }
}

/**
 * Sets cover visibility by news.contentType. Type 1 hides the cover and icon, and types 2, 3 and 5
 * load the image through loadNewsImage. Types 4 and 6 show a fixed cover with a video or audio
 * icon, unless browser mode is 2, which hides the cover. Any other contentType leaves the views as
 * the previous binding left them.
 */
fun bindNewsImage(
    news: News?,
    binding: ItemNewsBinding?,
    onFailLoadImage: (View, Any, ClickEvent) -> Unit
) {
    news ?: return
    binding ?: return
    // Browser mode comes from MMKV key browser_mode_key_jp; it is 1 when the key is missing and
    // when the read throws. getImagePlaceholder reads it the same way.
    val browserMode = try {
        MMKV.defaultMMKV().decodeInt("browser_mode_key_jp", 1)
    } catch (e: Exception) {
        e.toString()
        1
    }
    when (news.contentType) {
        1 -> {
            binding.newsImageView.visibility = View.GONE
            binding.imgVideo.visibility = View.GONE
        }
        2, 3, 5 -> {
            binding.newsImageView.visibility = View.VISIBLE
            // imgVideo's visibility and icon are decided inside the loader from isVideoNews and
            // isVoiceNews, not here.
            loadNewsImage(binding.ivCover, binding.ivCoverFront, binding.imgVideo, news, onFailLoadImage)
        }
        4 -> {
            if (browserMode == 2) {
                binding.newsImageView.visibility = View.GONE
            } else {
                binding.newsImageView.visibility = View.VISIBLE
                binding.imgVideo.visibility = View.VISIBLE
                binding.ivCover.setImageDrawable(PlaceholderDrawable(binding.newsImageView.context))
                binding.imgVideo.setImageResource(R.drawable.icon_video)
            }
        }
        6 -> {
            if (browserMode == 2) {
                binding.newsImageView.visibility = View.GONE
            } else {
                binding.newsImageView.visibility = View.VISIBLE
                binding.imgVideo.visibility = View.VISIBLE
                binding.ivCover.setImageResource(R.drawable.hear_background)
                binding.imgVideo.setImageResource(R.drawable.ic_audio_frequency_list)
            }
        }
    }
}

var lastTapTime: Long = 0
/**
 * Returns true when called 1 to 100 ms after the last recorded tap; a true result leaves
 * lastTapTime unchanged, so the window counts from the last accepted tap. Example: accepted at
 * t=0, a call at 60 returns true, and a call at 150 returns false and records 150. A gap of 0 ms
 * returns false and re-records.
 */
fun isRapidTap(): Boolean {
    val currentTime = System.currentTimeMillis()
    val timeDifference = currentTime - lastTapTime

    return if (timeDifference in 1..100) {
        true
    } else {
        lastTapTime = currentTime
        false
    }
}

/**
 * Makes Copy after Select All put the whole article on the clipboard, title plus body, instead of
 * only the TextView's text. Installs nothing when news is null or DeviceUtil.isRestricted(context)
 * is true.
 */
fun TextView.setupTextCopyMenu(news: News?) {
    news ?: return
    // Captured by the callback: set by Select All and cleared in onDestroyActionMode, so it only
    // spans one selection session.
    var selectAllTapped = false
    if (DeviceUtil.isRestricted(context)) return
    customSelectionActionModeCallback = object : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean = true

        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean = true

        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
            var isActionConsumed = false
            if (item != null) {
                when (item.itemId) {
                    // isActionConsumed stays false here, so the TextView still performs its own
                    // select-all.
                    android.R.id.selectAll -> selectAllTapped = true
                    // Copy without an earlier Select All also returns false and falls through to
                    // the normal copy of the selection.
                    android.R.id.copy -> if (selectAllTapped) {
                        // Body choice: when fillFullContent() is true, contentWithoutImages is
                        // used. Otherwise Post uses realPostContent, Discuss uses
                        // realElectionContent, and other objTypes use news.content.
                        if (news.fillFullContent() == true) {
                            news.title + "\n" + NewsContentHelper.contentWithoutImages(news)
                        } else {
                            if (news.objType == ObjTypeEnum.Post.type) {
                                "${news.title}\n${news.realPostContent?.content}"
                            } else if (news.objType == ObjTypeEnum.Discuss.type) {
                                "${news.title}\n${news.realElectionContent?.content}"
                            } else {
                                "${news.title}\n${news.content}"
                            }
                        }.let { allContent ->
                            try {
                                val clipboard =
                                    context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

                                // The clip label is the context's toString().
                                val clip = ClipData.newPlainText(context.toString(), allContent)
                                clipboard.setPrimaryClip(clip)
                                mode?.finish()

                                clearFocus()
                                // Marking the action consumed keeps the TextView's own copy from
                                // running afterwards and replacing this clip with just the
                                // selection.
                                isActionConsumed = true
                            } catch (e: Exception) {
                                e.printStackTrace()
                                FirebaseCrashlytics.getInstance().log("setPrimaryClip crash")
                                FirebaseCrashlytics.getInstance().recordException(e)
                            }
                        }
                    }
                }
            }

            return isActionConsumed
        }

        override fun onDestroyActionMode(mode: ActionMode?) {
            selectAllTapped = false
        }
    }
}

var lastLoadTime: Long = 0
var lastActionTime: Long = 0
var lastEventTime: Long = 0
/**
 * Adds one load result to NewsApplication.pendingImageLoads. Results are bucketed by event name,
 * whole-second duration, city, network type and a boolean passed as false here, where
 * trackImageLoadTiming passes true. Does nothing when RemoteConfig.isPictureLoadEnabled() is
 * false.
 */
fun trackImageLoadEnd(
    time: Long,
    id: Long,
    type: String,
    isCover: Boolean
) {
    if (!RemoteConfig.isPictureLoadEnabled()) {
        return
    }
    // 埋点
    val eventName = if (isCover) "CoverPicture" else "DetailsPicture"
    // Network type 2 is reported as Wifi and every other value as Other.
    val networkType = if (NetworkUtil.getNetworkType(NewsApplication.getInstance()) == 2) "Wifi" else "Other"
    val city: String = CityLocator.store.getCityName()
    var diff = System.currentTimeMillis() - time
    // An id of 0 skips the merge, so no stored partial time is consumed.
    if (id != 0L) {
        // Time stored by an earlier failed attempt under "<type>_<id>" is added, then removed so
        // it is counted once.
        diff += NewsApplication.timestamps["${type}_${id}"] ?: 0L
        NewsApplication.timestamps.remove("${type}_${id}")
    }
    // Rounded up to whole seconds: 2300 ms gives 3, 0 ms gives 0, and 9001 ms gives 10 and so the
    // label Morethan 10.
    val duration = Math.ceil(diff.div(1000.0)).toInt()
    var durationStr: String = duration.toString()
    if (duration >= 10) {
        // 大于10s也算
        durationStr = "Morethan 10"
    }

    // Only the first matching bucket's count is raised; with no match, a new bucket starts at
    // count 1.
    val findList =
        NewsApplication.pendingImageLoads.filter { it.isUpEventSame(eventName, durationStr, city, false, networkType) }
    if (findList.isNotEmpty()){
        findList[0].count++
    }else{
        val item = ImageLoadBean(eventName, durationStr, 1, city, false, networkType)
        NewsApplication.pendingImageLoads.add(item)
    }
}

/**
 * With start true, stores the elapsed milliseconds under "<type>_<id>", replacing any earlier
 * value, and records no event. With start false, counts the load like trackImageLoadEnd but with
 * its boolean set to true. Example: a first attempt fails after 1200 ms, storing common_42 = 1200;
 * a retry for id 42 succeeds 2500 ms after its own start, giving 3700 ms, which rounds up to
 * bucket 4.
 */
fun trackImageLoadTiming(time: Long, start: Boolean, id: Long, type: String, isCover: Boolean) {
    if (!RemoteConfig.isPictureLoadEnabled()) {
        return
    }
    // 埋点
    val eventName = if (isCover) "CoverPicture" else "DetailsPicture"
    val networkType = if (NetworkUtil.getNetworkType(NewsApplication.getInstance()) == 2) "Wifi" else "Other"
    val city: String = CityLocator.store.getCityName()
    var diff = System.currentTimeMillis() - time
    if (start) {
        Math.ceil(diff.div(1000.0))
        NewsApplication.timestamps["${type}_${id}"] = diff
    } else {
        // loadNewsImage's success path passes 0, so its duration runs only from its own start and
        // any stored entry stays.
        if (id != 0L) {
            diff += NewsApplication.timestamps["${type}_${id}"] ?: 0L
            Math.ceil(diff.div(1000.0))
            NewsApplication.timestamps.remove("${type}_${id}")
        }
        val duration = Math.ceil(diff.div(1000.0)).toInt()
        var durationStr: String = duration.toString()
        if (duration >= 10) {
            // 大于10s也算
            durationStr = "Morethan 10"
        }

        val findList =
            NewsApplication.pendingImageLoads.filter { it.isUpEventSame(eventName, durationStr, city, true, networkType) }
        if (findList.isNotEmpty()){
            findList[0].count++
        }else{
            val item = ImageLoadBean(eventName, durationStr, 1, city, true, networkType)
            NewsApplication.pendingImageLoads.add(item)
        }
    }
}

/**
 * Placeholders are built once and reused for every later call, so their size comes from the first
 * call's screen width and density.
 */
var largePlaceholder: LayerDrawable? = null
var smallPlaceholder: LayerDrawable? = null
/**
 * Builds a rounded c1_1 rectangle with a loading icon inset into its middle. Browser mode 1 uses a
 * 138dp base and icon_picture_loading_small; other modes use screen width minus 32dp and
 * icon_picture_loading. Returns null, without caching, for a null context or an icon that cannot
 * be loaded.
 */
fun getImagePlaceholder(context: Context?): LayerDrawable? {
    context ?: return null
    val browserMode = try {
        MMKV.defaultMMKV().decodeInt(
            "browser_mode_key_jp",
            1
        )
    } catch (e: Exception) {
        e.toString()
        1
    }

    val layerDrawable = if (browserMode == 1) {
        largePlaceholder ?: run {
            val icFailLoad = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.icon_picture_loading_small) ?: return null
            val height = 138.dp
            val shape = GradientDrawable().apply {
                setColor(androidx.core.content.ContextCompat.getColor(context, R.color.c1_1))
                cornerRadius = 2.dp
            }
            // height serves as the width, and cX is the matching height at a 1.5333 aspect ratio;
            // both insets leave a 50dp square for the icon. At density 3: 414 px wide, cX 270, top
            // and bottom insets 60, left and right insets 132, leaving 150 px.
            val cX = height / 1.5333f
            val rect = (cX - 50.dp) / 2f
            val rect1 = (height - 50.dp) / 2f
            LayerDrawable(arrayOf(shape, icFailLoad))
                .apply {
                    // setLayerInset takes left, top, right, bottom, so rect1 pads the sides and
                    // rect pads top and bottom.
                    setLayerInset(1, rect1.toInt(), rect.toInt(), rect1.toInt(), rect.toInt())
                }.also { largePlaceholder = it }
        }
    } else {
        smallPlaceholder ?: run {
            val icFailLoad = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.icon_picture_loading) ?: return null
            // Same layout at a 1.7826 ratio with an 80dp icon area. On a 1080 px screen at density
            // 3: width 984, cX 552, top and bottom insets 156, side insets 372, leaving 240 px.
            val height = context.getScreenSize().x - 32.dp
            val shape = GradientDrawable().apply {
                setColor(androidx.core.content.ContextCompat.getColor(context, R.color.c1_1))
                cornerRadius = 4.dp
            }
            val cX = height / 1.7826f
            val rect = (cX - 80.dp) / 2f
            val rect1 = (height - 80.dp) / 2f
            LayerDrawable(arrayOf(shape, icFailLoad))
                .apply {
                    setLayerInset(1, rect1.toInt(), rect.toInt(), rect1.toInt(), rect.toInt())
                }.also { smallPlaceholder = it }
        }
    }
    return layerDrawable
}

fun SwipeRefreshLayout.isRefreshIndicatorVisible(): Boolean {
    // Only the two caught exceptions give false; any other failure, such as the cast of a null
    // field value, reaches the caller.
    try {
        // Reads SwipeRefreshLayout's spinner view, its package-private field "mCircleView", by
        // reflection. Returns false when the field is missing or not accessible.
        val fieldCircleView = SwipeRefreshLayout::class.java.getDeclaredField("mCircleView")
        fieldCircleView.isAccessible = true
        val value = fieldCircleView.get(this)
        return (value as View).visibility == View.VISIBLE
    } catch (e: NoSuchFieldException) {
        e.printStackTrace()
    } catch (e: IllegalAccessException) {
        e.printStackTrace()
    }
    return false
}

// 封装设置状态栏颜色的函数
fun setStatusBarColorCompat(activity: FragmentActivity, @ColorInt color: Int) {
    // The window only paints statusBarColor when it draws system bar backgrounds and the
    // translucent-status flag is off, so both flags change before the color is set.
    activity.window.apply {
        // 移除半透明状态栏
        clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        statusBarColor = color
    }
}

/**
 * Copies the view's whole text and shows the App_Copyed toast; any exception is printed and no
 * toast appears. A null context or view does nothing.
 */
fun copyTextToClipboard(context: Context?, view: TextView?) {
    view ?: return
    context ?: return
    try {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(context.toString(), view.text.toString())
        clipboard.setPrimaryClip(clip)
        context.getString(R.string.App_Copyed).showToastText()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Each call replaces the background of the shared ToastUtil.toastView before showing, which
 * requires that view to be a ToastView; otherwise the cast throws.
 */
fun showToastRes(@StringRes res: Int) {
    // 70dp converted to whole pixels for ToastBackground.
    val dp = 70.dp.toInt()
    (ToastUtil.toastView as ToastView).background = ToastBackground(ToastUtil.context, dp)
    ToastUtil.showRes(res)
}

/**
 * Same as showToastRes but for literal text; copyTextToClipboard shows its toast this way.
 */
fun CharSequence.showToastText() {
    val dp = 70.dp.toInt()
    (ToastUtil.toastView as ToastView).background = ToastBackground(ToastUtil.context, dp)
    ToastUtil.showText(this)
}

/**
 * Loads the cover blurred into imageView and, once it is ready, the same URL unblurred into
 * frontView on top. Covers with no known size or a landscape size go to loadNewsImageSimple
 * instead. Every Throwable is swallowed, leaving the views as they are.
 */
fun loadNewsImage(
    imageView: ShapeableImageView?,
    frontView: ShapeableImageView?,
    iconView: AppCompatImageView?,
    news: News?,
    onFailLoadImage: ((View, Any, ClickEvent) -> Unit)?
) {
    imageView ?: return
    news ?: return
    try {
        val newSize = news.coverImageSize ?: run {
            loadNewsImageSimple(imageView, iconView, news, onFailLoadImage)
            return
        }
        // Only width greater than height counts as landscape: 800x600 goes to the simple loader,
        // while 600x800 and 600x600 take the blurred path.
        if (newSize.x > newSize.y) {
            loadNewsImageSimple(imageView, iconView, news, onFailLoadImage)
            return
        }
        if (news.isVideoNews) {
            iconView?.visibility = View.VISIBLE
            iconView?.setImageResource(R.drawable.icon_video)
        } else if (news.isVoiceNews) {
            iconView?.visibility = View.VISIBLE
            iconView?.setImageResource(R.drawable.ic_audio_frequency_list)
        } else {
            iconView?.visibility = View.GONE
        }

        if (news.orgImgUrl.isEmpty()) {
            // An empty orgImgUrl shows the PlaceholderDrawable drawable and loads nothing, even when
            // imgUrl is set.
            imageView.setImageDrawable(PlaceholderDrawable(imageView.context))
            return
        }

        var useIr = false
        var imgUrl = news.orgImgUrl
        // imgUrl is preferred unless this newsId failed before; a failure with imgUrl adds the id
        // to failedNewsIds, so later binds fall back to orgImgUrl.
        if (news.imgUrl.isNotEmpty() && !failedNewsIds.contains(news.newsId)) {
            useIr = true
            imgUrl = news.imgUrl
        }

        //记录图片加载起始时间戳
        val easaTime = System.currentTimeMillis()

        val builder = Glide.with(imageView.context)
            .load(imgUrl)
        builder.placeholder(PlaceholderDrawable(imageView.context))
        builder.centerCrop()
            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
            .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(jp.wasabeef.glide.transformations.BlurTransformation(25, 3)))
            .listener(object : com.bumptech.glide.request.RequestListener<Drawable> {
                // Only the first failure per news.id, while no timer entry exists, stores a
                // partial time and calls onFailLoadImage with LOAD_CACHE_IMAGE; repeats before
                // that entry is cleared do neither. Returning true keeps Glide from setting an
                // error drawable.
                override fun onLoadFailed(e: GlideException?, model: Any?, target: com.bumptech.glide.request.target.Target<Drawable>?, isFirstResource: Boolean): Boolean {
                    val needLoad = useIr
                    if (needLoad) {
                        failedNewsIds.add(news.newsId)
                    }
                    if (!NewsApplication.timestamps.containsKey("common" + "_${news.id}")) {
                        trackImageLoadTiming(easaTime, true, news.id, "common", true)
                        onFailLoadImage?.invoke(imageView, news, ClickEvent.LOAD_CACHE_IMAGE)
                    }
                    return true
                }

                // Success is recorded with id 0, so the time counts only from easaTime and any
                // stored entry for this news is kept.
                override fun onResourceReady(resource: Drawable, model: Any?, target: com.bumptech.glide.request.target.Target<Drawable>?, dataSource: com.bumptech.glide.load.DataSource?, isFirstResource: Boolean): Boolean {
                    trackImageLoadTiming(easaTime, false, 0, "common", true)
                    frontView?.let {
                        val rawUrl = imgUrl
                        it.visibility = View.VISIBLE
                        // A second request for the same URL without the blur; frontView is made
                        // visible before it finishes.
                        Glide.with(imageView.context).load(rawUrl).into(it)
                    }
                    // false lets Glide put the blurred drawable into imageView.
                    return false
                }
            })
            .into(imageView)
    } catch (_: Throwable) {
    }
}

/**
 * Same URL choice, icon handling, failure handling and tracking as loadNewsImage, but without the
 * blur or a front view, and for any ImageView.
 */
fun loadNewsImageSimple(
    imageView: ImageView?,
    iconView: ImageView?,
    news: News?,
    onFailLoadImage: ((View, Any, ClickEvent) -> Unit)?
) {
    imageView ?: return
    news ?: return
    try {
        if (news.isVideoNews) {
            iconView?.visibility = View.VISIBLE
            iconView?.setImageResource(R.drawable.icon_video)
        } else if (news.isVoiceNews) {
            iconView?.visibility = View.VISIBLE
            iconView?.setImageResource(R.drawable.ic_audio_frequency_list)
        } else {
            iconView?.visibility = View.GONE
        }

        if (news.orgImgUrl.isEmpty()) {
            imageView.setImageDrawable(PlaceholderDrawable(imageView.context))
            return
        }
        var useIr = false
        var imgUrl = news.orgImgUrl
        if (news.imgUrl.isNotEmpty() && !failedNewsIds.contains(news.newsId)) {
            useIr = true
            imgUrl = news.imgUrl
        }

        //记录图片加载起始时间戳
        val easaTime = System.currentTimeMillis()

        val builder = Glide.with(imageView.context)
            .load(imgUrl)
        builder.placeholder(PlaceholderDrawable(imageView.context))
        builder.centerCrop()
            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
            .listener(object : com.bumptech.glide.request.RequestListener<Drawable> {
                // As in loadNewsImage, the id joins failedNewsIds only when imgUrl was tried, and
                // only the first failure per news.id calls onFailLoadImage.
                override fun onLoadFailed(e: GlideException?, model: Any?, target: com.bumptech.glide.request.target.Target<Drawable>?, isFirstResource: Boolean): Boolean {
                    val needLoad = useIr
                    if (needLoad) {
                        failedNewsIds.add(news.newsId)
                    }
                    if (!NewsApplication.timestamps.containsKey("common" + "_${news.id}")) {
                        trackImageLoadTiming(easaTime, true, news.id, "common", true)
                        onFailLoadImage?.invoke(imageView, news, ClickEvent.LOAD_CACHE_IMAGE)
                    }
                    return true
                }

                override fun onResourceReady(resource: Drawable, model: Any?, target: com.bumptech.glide.request.target.Target<Drawable>?, dataSource: com.bumptech.glide.load.DataSource?, isFirstResource: Boolean): Boolean {
                    trackImageLoadTiming(easaTime, false, 0, "common", true)
                    return false
                }
            })
            .into(imageView)
    } catch (_: Throwable) {
    }
}

/**
 * Warms Glide's caches with the bitmap for url, but only when the network type is 2, the value
 * tracking reports as Wifi. It uses the application context, so the request is tied to no screen's
 * lifecycle, and runs on a new IO scope with CoroutineErrorHandler.
 */
fun preloadImage(url: String?) {
    url ?: return

    CoroutineScope(Dispatchers.IO + CoroutineErrorHandler).launch {
        if (NetworkUtil.getNetworkType(NewsApplication.getInstance()) == 2) {
            val application = NewsApplication.getInstance()
            Glide.with(application)
                .asBitmap()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .load(url)
                .preload()
        }
    }
}

/**
 * Matches WebView darkening to the activity's night-mode configuration: day or undefined turns it
 * off, night turns it on, and any other value changes nothing. ALGORITHMIC_DARKENING is preferred,
 * and FORCE_DARK is used when only that is supported. If the check or call throws, setForceDark is
 * tried directly, and only a second failure is printed.
 */
fun applyWebDarkMode(activity: FragmentActivity, view: WebView?) {
    view ?: return
    val mode = activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
    if (mode == Configuration.UI_MODE_NIGHT_NO || mode == Configuration.UI_MODE_NIGHT_UNDEFINED) {
        try {
            if (androidx.webkit.WebViewFeature.isFeatureSupported("ALGORITHMIC_DARKENING")) {
                androidx.webkit.WebSettingsCompat.setAlgorithmicDarkeningAllowed(view.settings, false)
            } else if (androidx.webkit.WebViewFeature.isFeatureSupported("FORCE_DARK")) {
                androidx.webkit.WebSettingsCompat.setForceDark(view.settings, WebSettings.FORCE_DARK_OFF)
            }
        } catch (e: Throwable){
            try {
                androidx.webkit.WebSettingsCompat.setForceDark(view.settings, WebSettings.FORCE_DARK_OFF)
            } catch (e: Throwable){
                e.printStackTrace()
            }
        }
    } else if (mode == Configuration.UI_MODE_NIGHT_YES) {
        try {
            if (androidx.webkit.WebViewFeature.isFeatureSupported("ALGORITHMIC_DARKENING")) {
                androidx.webkit.WebSettingsCompat.setAlgorithmicDarkeningAllowed(view.settings, true)
            } else if (androidx.webkit.WebViewFeature.isFeatureSupported("FORCE_DARK")) {
                androidx.webkit.WebSettingsCompat.setForceDark(view.settings, WebSettings.FORCE_DARK_ON)
            }
        } catch (e: Throwable){
            try {
                androidx.webkit.WebSettingsCompat.setForceDark(view.settings, WebSettings.FORCE_DARK_ON)
            } catch (e: Throwable){
                e.printStackTrace()
            }
        }
    }
}

/**
 * Applies the saved DAY_NIGHT_MODE flag app-wide, using AppCompatDelegate's MODE_NIGHT_YES (2) and
 * MODE_NIGHT_NO (1). Skipped within 300 ms of a previous accepted click, and the isRapidClick call
 * itself updates the shared lastClickTime.
 */
fun applyDayNightMode() {
    if (isRapidClick()) return
    val isNightMode = try {
        MMKV.defaultMMKV().decodeBool("DAY_NIGHT_MODE", false)
    } catch (e: Exception) {
        e.toString()
        false
    }
    try {
        val currentMode = androidx.appcompat.app.AppCompatDelegate.getDefaultNightMode()
        // setDefaultNightMode is only called on a change, since a call can recreate running
        // activities.
        if (isNightMode) {
            if (currentMode != 2) {
                androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(2)
            }
        } else if (currentMode != 1) {
            androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(1)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Sets and schedules a layout animation that plays on the next layout pass. Position 0 and any
 * unknown value use layout_animation_from_bottom, 1 uses layout_animation_alpha, and -1 does
 * nothing.
 */
fun runLayoutAnimation(viewGroup: ViewGroup, position: Int) {
    if (position == -1) return
    val context = viewGroup.context
    val animation = when (position) {
        0 -> AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_from_bottom)
        1 -> AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_alpha)
        else -> AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_from_bottom)
    }
    viewGroup.layoutAnimation = animation
    viewGroup.scheduleLayoutAnimation()
}

/**
 * The JvmName keeps this extension, which compiles to runLayoutAnimation(ViewGroup, int), from
 * clashing with the function above; the paired wrappers further down carry JvmName for the same
 * reason.
 */
@JvmName("runLayoutAnimationOn")
fun ViewGroup.runLayoutAnimation(position: Int) = runLayoutAnimation(this, position)

/**
 * Order is kept, and every element is checked against all of otherList, so the cost grows with
 * both sizes. Example: [1, 2, 3] with otherList [2] becomes [1, 3].
 */
fun <T> MutableCollection<T>.retainMatching(otherList: List<T>, isSame: (T, T) -> Boolean) {
    // 只保留在 otherList 中没有相同项的元素
    val matchingElements = filterNot { list ->
        otherList.any { isSame(list, it) }
    }
    clear()
    addAll(matchingElements)
}

/**
 * Appends the otherList elements that match nothing already in this collection. The filter runs
 * before any add, so duplicates inside otherList are all appended: [1] with [2, 2] becomes [1, 2,
 * 2].
 */
fun <T> MutableCollection<T>.addAllAbsent(otherList: List<T>, isSame: (T, T) -> Boolean) {
    addAll(otherList.filterNot { elem1 ->
        any { elem2 ->
            isSame(elem1, elem2)
        }
    })
}

/**
 * Opens ShareAppActivity with news.id under EXTRA_KEY_AUTO_ID. Android requires
 * FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context.
 */
fun Context?.openShareApp(news: News?) {
    this ?: return
    news ?: return
    val intent = Intent(this, ShareAppActivity::class.java)
    intent.putExtra("EXTRA_KEY_AUTO_ID", news.id)
    if (this !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    this.startActivity(intent)
}

fun RecyclerView.scrollRecyclerViewTo(position: Int) {
    // Posted so AnimateItemRunnable runs on the UI thread after work already queued for this view.
    post(AnimateItemRunnable(this, position))
}

var lastRefreshTime: Long = 0

/**
 * True when called 1 to 9999 ms after the last recorded refresh; otherwise records now and returns
 * false. Example: recorded at 0, a call at 5000 gives true, and a call at 12000 gives false and
 * records 12000.
 */
fun isRefreshWithinTenSeconds(): Boolean {
    val currentTime = System.currentTimeMillis()
    val timeDifference = currentTime - lastRefreshTime

    return if (timeDifference in 1 until 10000) {
        true
    } else {
        lastRefreshTime = currentTime
        return false
    }
}

var lastClickTime: Long = 0
/**
 * True within 1 to 299 ms of the last accepted click, and a true result does not move the window;
 * a false result records the current time.
 */
fun isRapidClick(): Boolean {
    val currentTime = System.currentTimeMillis()
    val timeDifference = currentTime - lastClickTime

    return if (timeDifference in 1 until 300) {
        true
    } else {
        lastClickTime = currentTime
        false
    }
}

/**
 * Same as isRapidClick with a 1 to 1000 ms window, and both share lastClickTime. After
 * isRapidClick accepts a click at t=0, this returns true at t=500, and a call at t=1200 moves
 * lastClickTime for both.
 */
fun isClickWithinOneSecond(): Boolean {
    val currentTime = System.currentTimeMillis()
    val timeDifference = currentTime - lastClickTime

    return if (timeDifference in 1..1000) {
        true
    } else {
        lastClickTime = currentTime
        false
    }
}

/**
 * Span that calls callback on tap and draws its text in color t6 with an underline, reading the
 * color from the given context each time it is drawn.
 */
fun createClickableLinkSpan(context: Context, callback: (view: View) -> Unit): ClickableSpan {
    return object : ClickableSpan() {
        override fun onClick(widget: View) {
            callback(widget)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = androidx.core.content.ContextCompat.getColor(context, R.color.t6) // 设置链接颜色为高亮样式
            ds.isUnderlineText = true

        }
    }
}

/**
 * Returns an unstarted 700 ms linear animator of the view's backgroundColor from c5_6 to c1,
 * interpolated as ARGB colors. With a null view, the colors come from the application context.
 */
fun createHighlightAnimator(view: View?): ObjectAnimator {
    val context = view?.context ?: NewsApplication.getInstance()
    val animator = ObjectAnimator.ofArgb(
        view,
        "backgroundColor",
        androidx.core.content.ContextCompat.getColor(context, R.color.c5_6),
        androidx.core.content.ContextCompat.getColor(context, R.color.c1)
    )
    animator.interpolator = LinearInterpolator()
    animator.duration = 700L
    return animator
}

/**
 * Text size is baseSize plus 2 sp per level above 1: with base 16, level 1 gives 16 sp and level 3
 * gives 20 sp. Line spacing is added as extra sp, converted with system display metrics, with a
 * multiplier of 1.
 */
fun setNewsTextSize(view: TextView, level: Int, baseSize: Int, lineSpacing: Int) {
    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, ((level - 1) * 2 + baseSize).toFloat())
    view.setLineSpacing(
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            lineSpacing.toFloat(),
            Resources.getSystem().displayMetrics
        ),
        1.0f
    )
}

// 按屏幕宽度（左右各留 16dp）等比缩放图片
fun scaleBitmapToScreenWidth(imageView: ImageView, resource: Bitmap): BitmapDrawable? {
    // Returns null when the bitmap or the target size has a zero side. Example at density 3 on a
    // 1080 px screen: the target width is 984 px, and a 1000x500 bitmap becomes 984x492, scaled
    // without filtering.
    var drawable: BitmapDrawable? = null
    if (resource.height > 0 && resource.width > 0) {
        val ratio = resource.height.toFloat() / resource.width
        val width = imageView.context.getScreenSize().x - 16.dp * 2.0f
        val height = (ratio * width).toInt()
        if (width.toInt() > 0 && height > 0) {
            val bitmap = Bitmap.createScaledBitmap(resource, width.toInt(), height, false)
            drawable = BitmapDrawable(imageView.context.resources, bitmap)
        }
    }
    return drawable
}

/**
 * From API 30 this is the current window's bounds; before that, it is the display's real size
 * including system bars. With no WindowManager, the point stays 0x0.
 */
fun Context.getScreenSize(): Point {
    val size = Point()
    try {
        val windowManager = androidx.core.content.ContextCompat.getSystemService(this, WindowManager::class.java) ?: return size
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val metrics = windowManager.currentWindowMetrics
            val bounds = metrics.bounds
            size.x = bounds.width()
            size.y = bounds.height()
        } else {
            val display = windowManager.defaultDisplay
            display?.getRealSize(size)
        }
    } catch (e: Exception) {
        size.x = 1080 // 设置一个默认宽度
        size.y = 1920 // 设置一个默认高度
    }
    return size
}

/**
 * Converts with the system display metrics, not a context's, and returns float pixels: 16.dp at
 * density 2.75 is 44.0.
 */
val Number.dp: Float
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        toFloat(),
        Resources.getSystem().displayMetrics
    )

/**
 * Each listener keeps its own lastClickTime, separate from the global one, and replaces any
 * listener already set. A click runs only when more than threshold ms have passed since the last
 * run: with 500, clicks at 0, 400 and 600 run the first and third.
 */
fun View.setOnDebouncedClick(threshold: Long = 500L, action: (view: View) -> Unit) {
    var lastClickTime = 0L
    this.setOnClickListener {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime > threshold) {
            lastClickTime = currentTime
            action(it)
        }
    }
}

@JvmName("setOnDebouncedClickAction")
fun View.setOnDebouncedClick(action: (view: View) -> Unit) = setOnDebouncedClick(500L, action)

fun setOnDebouncedClick(view: View, action: (view: View) -> Unit) = view.setOnDebouncedClick(500L, action)

@JvmName("numberDpToPx")
fun Number.dpToPx(): Float = dp

fun dpToPx(value: Number): Float = value.dp

@JvmName("showToastTextOf")
fun showToastText(text: CharSequence) = text.showToastText()

@JvmName("setupTextCopyMenuOf")
fun setupTextCopyMenu(view: TextView, news: News?) = view.setupTextCopyMenu(news)

@JvmName("intShowToastRes")
fun Int.showToastRes() = showToastRes(this)

@JvmName("getScreenSizeOf")
fun getScreenSize(context: Context): Point = context.getScreenSize()

@JvmName("isRefreshIndicatorVisibleOf")
fun isRefreshIndicatorVisible(refreshLayout: SwipeRefreshLayout) = refreshLayout.isRefreshIndicatorVisible()

@JvmName("openShareAppOf")
fun openShareApp(context: Context?, news: News?) = context.openShareApp(news)

fun TextView.setTextSizeAndSpacing(level: Int, baseSize: Int, lineSpacing: Int) = setNewsTextSize(this, level, baseSize, lineSpacing)

fun colorToHex(context: Context, @ColorRes colorRes: Int) = context.colorHex(colorRes)

/**
 * Drops the alpha byte and prints six uppercase hex digits: a color of 0x80FF8800 gives "#FF8800".
 */
fun Context.colorHex(@ColorRes colorRes: Int): String =
    String.format("#%06X", 0xFFFFFF and androidx.core.content.ContextCompat.getColor(this, colorRes))
