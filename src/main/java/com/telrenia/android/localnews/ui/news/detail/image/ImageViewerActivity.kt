/*
 * Shows a news item's images full screen in a swipeable pager, with a page counter, a close button
 * and a download button that saves the current image to the public Pictures folder. The static
 * start method fills a shared image list and launches the activity; onPreCreate reads the
 * requested index, and init maps that index to a pager position and wires the adapter callbacks.
 * Load results reported by the adapter are kept per position and decide whether the download
 * button shows on each page. Saving goes through a Glide target and, after a storage permission
 * grant, through createImageOutputStream, which relies on currentBitmap having been set first.
 */
package com.telrenia.android.localnews.ui.news.detail.image

import app.news.adapter.ImageViewerAdapter
import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import android.util.LruCache
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import app.api.UserCenter
import app.ui.base.BaseBindingActivity
import app.ui.base.ClickEvent
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.ImageModel
import com.telrenia.android.localnews.model.News
import com.tencent.mmkv.MMKV
import com.telrenia.android.localnews.kr.databinding.ImageViewerBinding
import com.telrenia.android.localnews.GlideApp
import app.util3.DeviceUtils as KeyguardUtils
import app.imagesave.ImageLoadTarget
import app.imagesave.saveBitmapJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util3.UpEventUtils
import app.util3.setOnDebouncedClick
import app.util3.showToastText
import java.io.File
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID

class ImageViewerActivity : BaseBindingActivity<ImageViewerBinding>() {

    /**
     * 当前查看的图片位置 即查看大图，从哪一张图开始看
     */
    private var pagePosition = 0
    /**
     * Built in init; onDestroy calls its adViews, and the download click reads imageModels from
     * it.
     */
    var imageAdapter: ImageViewerAdapter? = null

    /**
     * 当前是第几个图片，需要处理广告占位
     */
    var currentPage = 0

    /**
     * Starts false and is set at most once, when the user drags past the last page, to whether the
     * user is VIP or the device has a secure lock screen.
     */
    private var vipUnlockRequired = false

    /**
     * 当前图片的Bitmap，给保存图片调用用
     */
    var currentBitmap: Bitmap? = null

    /**
     * 各位置图片的加载状态
     */
    private val loadedPositions = SparseArray<Boolean>()

    /**
     * The image list and bitmap cache are static, so they are shared by every instance and outlive
     * any single activity.
     */
    companion object {

        // Keys made in start are the launching activity's string form plus "_" and an index, so
        // passing that string clears one viewer session's entries. Iterating a snapshot copy lets
        // entries be removed from the live cache inside the loop, and each bitmap not yet recycled
        // is recycled before removal.
        fun removeMatching(contains: String) {
            val map = bitmapCache.snapshot() ?: return
            val iterator = map.iterator()
            while (iterator.hasNext()) {
                val (key, value) = iterator.next()
                if (key.contains(contains)) {
                    if (!(value?.isRecycled ?: true)) {
                        value?.recycle()
                    }
                    bitmapCache.remove(key)
                }
            }
        }

        // Filled by start before the activity launches and read by init and the page callbacks, so
        // start must run first.
        private val imageBeans = ArrayList<ImageModel>()

        // With needUpdateOrgPic and three content images the list holds indexes 0 (cover) to 3;
        // without it, content images still start at index 1. The list is cleared on each call, so
        // an open viewer would see the new contents.
        fun start(activity: Activity, currentIndex: Int, news: News, needUpdateOrgPic: Boolean) {
            imageBeans.clear()

            if (needUpdateOrgPic) {
                // 首个图片是 imageUrl，this is orgImgUrl
                imageBeans.add(
                    ImageModel.ImageBean(
                        index = 0, cacheKey = "${activity}_0",
                        isCover = true, imageUrl = news.orgImgUrl,
                        url = news.imgUrl, newsId = news.newsId
                    )
                )
            }

            // 其余图片是 imageContents
            news.imageContents?.forEachIndexed { index, imageUrl ->
                imageBeans.add(
                    ImageModel.ImageBean(
                        index = index + 1, cacheKey = "${activity}_${index + 1}",
                        isCover = false, imageUrl = imageUrl,
                        url = null, newsId = news.newsId
                    )
                )
            }

            // Only the index travels in the intent; the images themselves are passed through the
            // static list.
            activity.startActivity(Intent(activity, ImageViewerActivity::class.java).apply {
                putExtra(INTENT_CURRENT_INDEX, currentIndex)
            })
            activity.overridePendingTransition(R.anim.anim_image_in, R.anim.anim_image_out)
        }

        private const val INTENT_CURRENT_INDEX = "intent_current_index"
        // The budget is in KB, the same unit sizeOf returns, and is an eighth of the whole
        // heap size. With a 256 MB heap the budget is 32768 KB, and one 1080x1920 ARGB_8888
        // bitmap (8294400 bytes) costs 8100 KB of it.
        private val bitmapCache = object : LruCache<String, Bitmap>(
            /*maxSize = */(Runtime.getRuntime().maxMemory() / 1024 / 8).toInt()
        ) {
            override fun sizeOf(key: String, value: Bitmap?) =
                value?.byteCount?.div(1024) ?: super.sizeOf(key, value)
        }

        // A key that already holds a live bitmap is left alone. The cache stores a mutable copy,
        // so removeMatching recycling the cached copy leaves the caller's bitmap usable.
        fun putBitmap(key: String, bitmap: Bitmap?) {
            if (getBitmap(key) == null && bitmap != null) {
                bitmapCache.put(
                    key,
                    bitmap.copy(bitmap.config, true)
                )
            }
        }

        // Returns null for an empty cache, a missing key or a recycled entry; a recycled entry
        // stays in the cache until it is evicted or removed.
        fun getBitmap(key: String): Bitmap? {
            return if (bitmapCache.size() == 0) null else {  //如果缓存为空
                val bitmap = bitmapCache[key]
                if (bitmap?.isRecycled == true) null else bitmap
            }
        }

        // With no bitmap held yet, only the download icon is reset; otherwise the save work runs
        // on the IO dispatcher inside the activity's lifecycle scope, so it is cancelled when the
        // activity is destroyed.
        @JvmStatic
        fun retryLoad(activity: ImageViewerActivity) {
            val bitmap = activity.currentBitmap
            if (bitmap == null) {
                activity.updateDownloadIcon(false)
            } else {
                activity.lifecycleScope.launch(Dispatchers.IO) { saveBitmapJob(activity) }
            }
        }

        // Buckets the elapsed milliseconds: 800 ms logs "Lessthan1S", 2500 ms logs "1-3S", and
        // 3001 ms or more logs "Morethan3S".
        fun reportLoadTime(startTime: Long, index: Int, newsId: Long) {
            val costTime = System.currentTimeMillis() - startTime
            if (costTime < 1000L) {
                UpEventUtils.logEventParams(
                    "OriginalPicture_Load", "Times", "Lessthan1S",
                    "Location", "Follow_$index", "NewsID", newsId.toString()
                )
            } else if (costTime >= 1000L && costTime < 3001L) {
                UpEventUtils.logEventParams(
                    "OriginalPicture_Load", "Times", "1-3S",
                    "Location", "Follow_$index", "NewsID", newsId.toString()
                )
            } else {
                UpEventUtils.logEventParams(
                    "OriginalPicture_Load", "Times", "Morethan3S",
                    "Location", "Follow_$index", "NewsID", newsId.toString()
                )
            }
        }

    }

    override fun finish() {
        super.finish()
        // Called after super.finish so the exit animation replaces the default close transition.
        overridePendingTransition(0, R.anim.anim_image_out)
    }

    @SuppressLint("SetTextI18n")
    override fun init() {
        // 统计原始图片查看次数
        UpEventUtils.logEvent2("ImageViewer_Show")

        // indexes maps each pager position to the 1-based count of image beans up to and including
        // it. For [bean, ad, bean] with pagePosition 1, the ad is counted because beanCount is 1 <
        // 2, so adCount is 1 and currentPage becomes 2, the second bean, shown as "2/2".
        var beanCount = 0 // 真实的数量
        var adCount = 0 // 当前图片之前的广告数量
        val indexes = SparseArray<Int>()
        imageBeans.forEachIndexed { index, model ->
            if (model is ImageModel.ImageBean) {
                beanCount++
            } else if (beanCount < pagePosition + 1 /* 继续直到beanCount到需要处理的图片上 */) {
                adCount++
            }
            indexes.put(index, beanCount)
        }
        // With no images there is nothing to show, so the activity closes before the adapter is
        // built.
        if (beanCount == 0) {
            finish()
            return
        }
        val posInTotal = pagePosition + 1
        binding.imageNum.text = "$posInTotal/${beanCount}"

        currentPage = pagePosition + adCount

        imageAdapter =
            ImageViewerAdapter(imageBeans,
                { view, url ->
                    if (!TextUtils.isEmpty(url)) {
                        // Loading runs on the IO dispatcher; empty URLs are skipped, so those
                        // views get no load.
                        lifecycleScope.launch(Dispatchers.IO) { loadImage(url, this@ImageViewerActivity, view) }
                    }
                },
                { view, extra, eventType ->
                    when (eventType) {
                        ClickEvent.IMAGE_LOADED -> {
                            (extra as? Int)?.let {
                                // Failures are marked false, so the flag records that a load
                                // succeeded.
                                loadedPositions.put(it, true)
                                // The download button reacts only when the event concerns the page
                                // on screen; other pages pick up their flag in onPageSelected.
                                if (it == currentPage) {
                                    binding.actionDownload.visibility = View.VISIBLE
                                }
                            }
                        }
                        ClickEvent.IMAGE_LOAD_FAIL -> { //加载图片失败
                            (extra as? Int)?.let {
                                loadedPositions.put(it, false)
                                if (it == currentPage) {
                                    binding.actionDownload.visibility = View.GONE
                                }
                            }
                        }
                        ClickEvent.IMAGE_CLICK_TYPE_CLOSE -> finish()
                        else -> {}
                    }
                }, currentPage, this
            )

        binding.viewPager.adapter = imageAdapter
        // Jumps straight to the start page without a smooth scroll.
        binding.viewPager.setCurrentItem(currentPage, false)

        // Holds the previous scroll state, so onPageScrollStateChanged can see a drag that ended
        // in idle.
        var scrollState = 0
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            @SuppressLint("SetTextI18n")
            override fun onPageSelected(position: Int) {
                // On the first move away from the start page, the guide flag is stored and the
                // "hide_guide" payload is sent to the old page. This must run before currentPage
                // is reassigned below, or the payload would go to the new page. MMKV errors count
                // as not yet warned.
                if (position != currentPage) {
                    var isWarnedUser = try {
                        MMKV.defaultMMKV().decodeBool("guide_view_next_image", false)
                    } catch (e: Exception) {
                        e.toString()
                        false
                    }
                    if (!isWarnedUser) {
                        try {
                            MMKV.defaultMMKV().encode("guide_view_next_image", true)
                        } catch (e: Exception) {
                            e.toString()
                        }
                        imageAdapter?.notifyItemChanged(currentPage, "hide_guide")
                    }
                }

                if (imageBeans.isEmpty()) return

                val beanItem = imageBeans[position]
                currentPage = position

                // Ad pages are marked not loaded, so the download button stays hidden there, and
                // they get an "update_ad" payload to refresh the ad.
                if (beanItem is ImageModel.ImageAd) {
                    loadedPositions.put(position, false)
                    binding.actionDownload.visibility = View.GONE
                    imageAdapter?.notifyItemChanged(position, "update_ad")
                } else { // 图片：显示索引和下载按钮
                    binding.imageNum.text = "${indexes.get(position)}/${beanCount}"

                    // Only a recorded success shows the button; a failure or a page not yet
                    // reported (null) hides it.
                    val loaded = loadedPositions.get(currentPage)
                    if (loaded == true) {
                        binding.actionDownload.visibility = View.VISIBLE
                    } else {
                        binding.actionDownload.visibility = View.GONE
                    }

                    // Resets the download icon and spinner, so a save result or spinner from the
                    // previous page does not carry over.
                    binding.run {
                        icLoad.setImageResource(R.drawable.icon_download)
                        loading.visibility = View.GONE
                        icLoad.visibility = View.VISIBLE
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                if (imageBeans.size >= 1) {
                    // Fires when a drag ends in idle on the last position, i.e. the user pulls
                    // past the end with no page change. The check is skipped once
                    // vipUnlockRequired is true.
                    if (!vipUnlockRequired && currentPage >= imageBeans.size - 1
                        && scrollState == ViewPager2.SCROLL_STATE_DRAGGING && state == ViewPager2.SCROLL_STATE_IDLE
                    ) {
                        vipUnlockRequired =
                            UserCenter.getUserPower()?.isVip() == true || KeyguardUtils.isDeviceSecure(
                                NewsApplication.appContext
                            )/*系统锁屏解锁*/
                    }
                }
                scrollState = state
            }
        })
    }

    override fun onDestroy() {
        imageAdapter?.run {
            // Each adViews entry is cast to a no-argument function and invoked to release that ad,
            // whatever the number of ads.
            adViews.forEach { (it as () -> Unit)() } // 广告统一释放, 不分 ad 数量
        }
        val isWarnedUser = try {
            MMKV.defaultMMKV().decodeBool("guide_view_next_image", false)
        } catch (e: Exception) {
            e.toString()
            false
        }
        // Closing a multi-image viewer also counts as having seen the swipe guide, even with no
        // swipe.
        if (isWarnedUser == false && imageBeans.size > 1) {
            try {
                MMKV.defaultMMKV().encode("guide_view_next_image", true)
            } catch (e: Exception) {
                e.toString()
            }
        }
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Runs only when storage was among the requested permissions; the first result
            // decides. An empty result array throws inside the try and is handled as a failure.
            // The stream returned by createImageOutputStream, or null, is then closed by the run
            // block.
            10000 -> try {
                var os: OutputStream? = null
                if (permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    os = if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        createImageOutputStream()
                    } else {
                        showToastText(getString(R.string.App_Save_Image_Fail))
                        updateDownloadIcon(false)
                        null
                    }
                }
                os
            } catch (e: Exception) {
                e.printStackTrace()
                showToastText(getString(R.string.App_Save_Image_Fail))
                updateDownloadIcon(false)
                null
            }.run {
                try {
                    this?.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Same as 10000, but a denial also stores the "req_write_store_special" flag, and an
            // exception resets the icon without a toast.
            10001 -> try {
                var os: OutputStream? = null
                if (permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    os = if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        createImageOutputStream()
                    } else {
                        try {
                            MMKV.defaultMMKV().encode("req_write_store_special", true)
                        } catch (e: Exception) {
                            e.toString()
                        }
                        showToastText(getString(R.string.App_Save_Image_Fail))
                        updateDownloadIcon(false)
                        null
                    }
                }
                os
            } catch (e: Exception) {
                updateDownloadIcon(false)
                e.printStackTrace()
                null
            }.run {
                try {
                    this?.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun usesToolbar() = false

    override fun createBinding(parent: ViewGroup?): ImageViewerBinding {
        val view = layoutInflater.inflate(R.layout.activity_image_viewer, parent, false)
        // id always holds the last ID looked up, so on failure the exception names the first
        // required view that was not found. icon_back is checked but not kept.
        var id = R.id.action_close
        val actionClose = ViewBindings.findChildViewById<ConstraintLayout>(view, id)
        if (actionClose != null) {
            id = R.id.action_download
            val actionDownload = ViewBindings.findChildViewById<LinearLayout>(view, id)
            if (actionDownload != null) {
                id = R.id.ic_load
                val icLoad = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
                if (icLoad != null) {
                    id = R.id.icon_back
                    if (ViewBindings.findChildViewById<AppCompatImageView>(view, id) != null) {
                        id = R.id.image_num
                        val imageNum = ViewBindings.findChildViewById<TextView>(view, id)
                        if (imageNum != null) {
                            id = R.id.loading
                            val loading = ViewBindings.findChildViewById<CircularProgressIndicator>(view, id)
                            if (loading != null) {
                                id = R.id.view_pager
                                val viewPager = ViewBindings.findChildViewById<ViewPager2>(view, id)
                                if (viewPager != null) {
                                    return ImageViewerBinding.bind(view)
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun setupContent() {
        binding.actionClose.setOnDebouncedClick { finish() }  //关闭
        // Only image pages download; ad pages do nothing. The spinner replaces the icon until
        // updateDownloadIcon runs, and the original imageUrl is fetched again through Glide, using
        // the disk cache, into ImageLoadTarget.
        binding.actionDownload.setOnDebouncedClick {
            val adapter = imageAdapter ?: return@setOnDebouncedClick
            val model = adapter.imageModels[currentPage]
            if (model is ImageModel.ImageBean) {
                val logoUrl = model.imageUrl
                binding.run {
                    loading.visibility = View.VISIBLE
                    icLoad.visibility = View.GONE
                }
                // 原始图下载点击
                UpEventUtils.logEvent2("ImageViewer_Download_Click")
                GlideApp.with(NewsApplication.appContext)
                    .load(logoUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ImageLoadTarget(this))
            }
        }
    }

    /**
     * 创建保存图片的文件输出流
     */
    fun createImageOutputStream(): OutputStream {
        // Writes a PNG named from generateFileName into the public Pictures directory. The quality
        // argument is ignored by the PNG encoder, which is lossless. When currentBitmap is null
        // the file is still created but left empty, and no toast is shown. The caller must close
        // the returned stream.
        val dir = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES
        ).toString()
        val filename = generateFileName()
        val name = filename + ".png"
        val file = File(dir, name)
        val out = file.outputStream()
        if (currentBitmap != null) {
            currentBitmap?.compress(Bitmap.CompressFormat.PNG, 100, out)
            // From Android 10 (Q) on, the scan broadcast is not sent.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                val uri = Uri.fromFile(file)
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                intent.data = uri
                sendBroadcast(intent)//这个广播的目的就是更新图库，发了这个广播进入相册就可以找到你保存的图片了！
            }
            showToastText(getString(R.string.App_SaveToGallery))
            updateDownloadIcon(true)
        }

        return out
    }

    // 日期+UUID
    fun generateFileName(): String {
        // Gives fourteen timestamp digits followed by a 36-character random UUID, so two saves in
        // the same second still get different names.
        val dateFormat = SimpleDateFormat("yyyyMMddhhmmss")
        val date = Date()
        return dateFormat.format(date) + UUID.randomUUID()
    }

    override fun onPreCreate() {
        // Runs before init, which needs pagePosition; a missing extra means the first image.
        pagePosition = intent?.getIntExtra(INTENT_CURRENT_INDEX, 0) ?: 0
    }

    /**
     * true shows the done icon and false the download icon; both hide the spinner.
     */
    fun updateDownloadIcon(result: Boolean) {
        binding.run {
            loading.visibility = View.GONE
            if (result) {
                icLoad.setImageResource(R.drawable.icon_line_determine)
            } else {
                icLoad.setImageResource(R.drawable.icon_download)
            }
            icLoad.visibility = View.VISIBLE
        }
    }
}
